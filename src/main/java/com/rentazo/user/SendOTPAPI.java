/*
 * Posts a send-OTP request and, on success, opens a caller-supplied fragment with the returned OTP
 * data as its arguments. The constructor fixes the host activity, the target fragment and its
 * container. callSendOTPAPI records the type, which onResponse later copies into the model. This
 * object is both the success and the error listener for the request. Failures appear only as
 * toasts.
 */
package com.rentazo.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SendOTPAPI implements Response.Listener<CommonJsonObjectModel<SendOTPModal>>,Response.ErrorListener {

    private BaseActivity activity;
    private Fragment nextFragment;
    private int fragmentLayoutID;
    /**
     * Set per request, so callSendOTPAPI must run before its response arrives.
     */
    private int type;


    public SendOTPAPI(BaseActivity activity, Fragment nextFragment, int fragmentLayoutID) {
        this.activity = activity;
        this.fragmentLayoutID = fragmentLayoutID;
        this.nextFragment = nextFragment;
    }


    public void callSendOTPAPI(JSONObject request, int type) {

        this.type = type;
        Type responseModelType = new TypeToken<CommonJsonObjectModel<SendOTPModal>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.SEND_OTP, responseModelType, request, this, activity);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.showToast(activity.getStringFromResource(R.string.error_text));
    }

    @Override
    public void onResponse(CommonJsonObjectModel<SendOTPModal> response) {
        // A null payload or any other exception here, including from openFragment, falls to the
        // generic error toast.
        try {
            // Only a succeeded value of 1 counts as success; any other value shows the server's
            // message.
            if (response.getSucceeded() == 1) {
                openFragment(response.getData());
            } else {
                activity.showToast(response.getMessage());
            }
        } catch (Exception e) {
            activity.showToast(activity.getStringFromResource(R.string.error_text));

        }

    }

    private void openFragment(SendOTPModal sendOTPModal) {
        Bundle bundle = new Bundle();
        // The request type is stamped onto the server model so the next screen knows which flow it
        // is in.
        sendOTPModal.setType(type);
        bundle.putSerializable(UserConstant.OTP_DATA,sendOTPModal);
        // Fragment.setArguments throws once the fragment is added; repeating a call with the same
        // fragment then lands in the catch above.
        nextFragment.setArguments(bundle);
        activity.loadFragment(nextFragment, fragmentLayoutID);
    }



}
