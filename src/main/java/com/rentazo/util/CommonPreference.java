/*
 * Extends the mPoint library's preference wrapper with encrypted string storage.
 * putEncryptedString encrypts with AES-GCM under a fresh random 12-byte IV, prepends the IV and
 * Base64-encodes the result; getDecryptedString splits that layout apart again. Both build their
 * Cipher through cipher, whose key comes from the package name and the device id, so a value
 * written on one device does not decrypt on another and is read back as null.
 */
package com.rentazo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;

/**
 * The app's preferences (file MPointConstants.PREF_NAME), with AES-encrypted entries.
 */
public class CommonPreference extends mpoint.com.mpointintegration.networking.CommonPreference {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public CommonPreference(Context context) {
        super(context);
    }

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(MPointConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static CommonPreference getInstance(Context context) {
        return new CommonPreference(context);
    }

    /** Stores Base64(IV + AES-GCM ciphertext); nothing is stored if encryption fails. */
    public void putEncryptedString(String key, String value) {
        try {
            // GCM needs a new IV for every encryption under one key; the 12-byte size must match
            // the 12 bytes split off in getDecryptedString.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(UTF8));
            // Layout is the IV, then the ciphertext with GCM's 16-byte tag appended; a 5-byte
            // value gives 12 + 5 + 16 = 33 bytes before Base64.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            putString(key, Base64.encodeToString(out, Base64.NO_WRAP));
        } catch (Exception e) {
            // The failure is only logged, so the caller cannot tell the write was skipped, and any
            // earlier value under the key stays.
            MPointUtils.addLog(MPointConstants.ERROR, "CommonPreference", "encryption failed");
        }
    }

    /** Null when the key is missing or the value cannot be decrypted on this device. */
    public String getDecryptedString(String key) {
        String stored = getString(key);
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            byte[] iv = new byte[12];
            // Input shorter than 12 bytes makes arraycopy throw, and a failed tag check throws
            // too; the catch turns both into null.
            System.arraycopy(in, 0, iv, 0, iv.length);
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, iv.length, in.length - iv.length), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key is derived from the package name and the device's ANDROID_ID. */
    private Cipher cipher(int mode, byte[] iv) throws Exception {
        // SHA-256 yields 32 bytes, and only the first 16 are used, giving an AES-128 key.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + ":" + MPointUtils.getUDID(context)).getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
