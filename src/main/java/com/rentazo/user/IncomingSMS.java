package com.rentazo.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.rentazo.user.fragments.OTPFragment;

/**
 * SMS_RECEIVED receiver of the OTP screen: the message body goes to the fragment's setOTP, which
 * puts its first 6-digit code into the OTP field.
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
            if (fragment.isAdded()) {
                fragment.setOTP(body.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
