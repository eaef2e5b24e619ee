package com.rentazo.user.utility;

import android.content.Context;

import com.rentazo.R;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.util.AeSimpleSHA;

import org.json.JSONObject;

/**
 * Keys and state shared by the sign-in, sign-up and OTP screens.
 */
public class UserConstant {
    /** Intent extra of UserActivity: 1 sign-in, 2 sign-up. */
    public static final String USER_ACTIVITY = "UserActivity";
    public static final String OTP_DATA = "OTPData";
    public static final String MEMBER_DATA = "MemberData";
    /** true while a sign-up tab builds its request, false for forgot user id. */
    public static boolean isRegistration;
    /** The activation send-OTP body, repeated by a resend on the OTP screen. */
    public static JSONObject sendOTPRequest;
    private static final ActivateMemberRequestModel memberRequestModel = new ActivateMemberRequestModel();

    public static ActivateMemberRequestModel getMemberRequestModel() {
        return memberRequestModel;
    }

    /** The password as sent to the server: SHA1(password + salt) when password_encrypt is 1. */
    public static String hashPassword(Context context, String password) throws Exception {
        if (Integer.parseInt(context.getString(R.string.password_encrypt)) == 1) {
            return AeSimpleSHA.SHA1(password + context.getString(R.string.salt));
        }
        return password.trim();
    }
}
