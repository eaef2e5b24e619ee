package com.rentazo.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.rentazo.user.fragments.OTPFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS_RECEIVED receiver of the OTP screen: the first 6-digit code of the message goes into the
 * fragment's OTP field. Messages without such a code are ignored.
 */
public class IncomingSMS extends BroadcastReceiver {
    private final OTPFragment fragment;

    public IncomingSMS(OTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            StringBuilder body = new StringBuilder();
            for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                body.append(part.getMessageBody());
            }
            Matcher matcher = Pattern.compile("\\d{6}").matcher(body);
            if (matcher.find() && fragment.isAdded()) {
                fragment.setOTP(matcher.group());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
