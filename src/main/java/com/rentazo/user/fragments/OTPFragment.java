/*
 * Shows the one-time-password screen: it reads a SendOTPModal from its arguments to learn the
 * member ID and flow type, lets the user ask for a new code or submit a six-digit code, and moves
 * to the next screen when the server accepts it. Resend and verify each post a JSONObject through
 * CommonAPIRequestHelper and get the answer in an inner listener class that shows toasts or
 * navigates. While the fragment is started it registers an SMS receiver, and setOTP copies the
 * first six-digit run of a message into the input field. The container ID for every later fragment
 * swap is a static field set by getInstance.
 */
package com.rentazo.user.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.account.fragment.ChangePassword;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.IncomingSMS;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.model.ResetPasswordRequestModel;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.model.VerifyOTPModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * This represents an OTPFragment Screen.
 *
 */
public class OTPFragment extends Fragment implements View.OnClickListener {

    /**
     * Container ID for fragment swaps; because it is static, it holds the value from the most
     * recent getInstance call for all instances.
     */
    private static int resuseLayoutID;
    private EditText etOTP;
    private TextInputLayout inputOTP;
    private TextView tvResendOTP, tvOtpMsg;
    private Button btnVerifyOTP;
    private BaseActivity activity;

    /**
     * Member ID
     */
    private long memberId;

    /**
     * Flow Type:
     * Activate Account = 1
     * Forget Password= 2
     * Unlock User = 3
     */
    private int flowType;
    /**
     * Arguments kept after initView so openPersonalInfoFragment can pass the same bundle, plus an
     * isOtp flag, to the next screen.
     */
    private Bundle bundle;

    /**
     * Created along with the fragment; it is registered in onStart and unregistered in onStop, so
     * it only gets broadcasts while the fragment is started.
     */
    private IncomingSMS incomingSMSBroadcastReceiver = new IncomingSMS(this);

    /**
     * Factory method to create the instance of this class
     *
     * @param layoutID : Layout ID
     * @return : this instance
     */
    public static Fragment getInstance(int layoutID) {
        // Sets the shared container ID before returning a new instance; the instance gets no
        // layout ID argument of its own.
        resuseLayoutID = layoutID;
        return new OTPFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity; it is cached before initView because click handlers and
        // response listeners use it for toasts, hiding the keyboard and loading fragments.
        activity = (BaseActivity) getActivity();
        initView();
    }

    private void initView() {
        this.etOTP = (EditText) getView().findViewById(R.id.edit_otp);
        this.tvResendOTP = (TextView) getView().findViewById(R.id.text_resend_otp);
        this.btnVerifyOTP = (Button) getView().findViewById(R.id.btn_verify_otp);
        this.tvOtpMsg = (TextView) getView().findViewById(R.id.text_otp_msg);
        this.inputOTP = (TextInputLayout) getView().findViewById(R.id.input_otp);

        // Arguments must be non-null and hold a SendOTPModal under UserConstant.OTP_DATA; if that
        // entry is absent, memberId and flowType stay 0 and no click listener is attached, so both
        // controls do nothing.
        bundle = getArguments();
        SendOTPModal data = (SendOTPModal) bundle.getSerializable(UserConstant.OTP_DATA);
        if (data != null) {
            // The member ID arrives as a string; Long.parseLong throws NumberFormatException if it
            // is not numeric.
            memberId = Long.parseLong(data.getMemberID());
            flowType = data.getType();
            this.tvOtpMsg.setText(data.getMessage());
            this.tvResendOTP.setOnClickListener(this);
            this.btnVerifyOTP.setOnClickListener(this);

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listen for incoming SMS so the OTP can be filled in automatically
        getActivity().registerReceiver(incomingSMSBroadcastReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(incomingSMSBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before dispatching on the view ID.
        activity.hide_keyboard();
        switch (v.getId()) {
            case R.id.text_resend_otp:
                resendOTP();
                break;
            case R.id.btn_verify_otp:
                callVerifyOTPAPI();
                break;
        }
    }

    /**
     * Calling Send OTP API
     *
     * @param request : request parameters
     */
    public void callSendOTPAPI(JSONObject request) {
        // The anonymous TypeToken subclass captures the full generic type so the response can be
        // parsed into CommonJsonObjectModel<SendOTPModal>.
        Type responseModelType = new TypeToken<CommonJsonObjectModel<SendOTPModal>>() {
        }.getType();
        ResendOTPResponse mOTPResponse = new ResendOTPResponse();
        // One listener object serves as both the success and the error callback.
        CommonAPIRequestHelper.callPostRequest(CommonAPI.SEND_OTP, responseModelType, request, mOTPResponse, activity);
    }

    private void resendOTP() {
        // Flow type picks the request: 1 reuses UserConstant.sendOTPRequest when another screen
        // has stored one, so the resend keeps its chosen profile IDs; 2 and 3 build a fresh
        // request with that type; any other value sends nothing.
        switch (flowType) {
            case 1:

                UsageTracker.trackEvent(getContext(), "OTP_Resend", EventHelper.getHashMap(new HashMap<String, Object>() {

                },getContext()));

                if (UserConstant.sendOTPRequest == null) {
                    callSendOTPAPI(RequestOTP(1));
                } else {
                    callSendOTPAPI(UserConstant.sendOTPRequest);
                }

                break;
            case 2:
                callSendOTPAPI(RequestOTP(2));
                break;

            case 3:
                callSendOTPAPI(RequestOTP(3));
                break;
        }
    }

    private JSONObject RequestOTP(int type) {
        JSONObject request = new JSONObject();
        try {
            request.put("MemberID", memberId);
            request.put("Type", type);
            // Both requests built in this class send ValidityMinutes as 0.
            request.put("ValidityMinutes", 0);
        } catch (Exception e) {
            // JSONObject.put throws JSONException; on failure a toast is shown and the partly
            // filled request is still returned and sent.
            activity.showToast(getString(R.string.error_text));
        }
        return request;
    }

    private void callVerifyOTPAPI() {
        activity.hide_keyboard();
        // Submit tracking runs only for flow type 1 and before validation, so it is recorded even
        // when the code is rejected locally.
        if(flowType==1)
        {
            UsageTracker.trackEvent(getContext(), "OTP_Submit_Click", EventHelper.getHashMap(new HashMap<String, Object>() {

            },getContext()));
        }

        if (validate()) {
            JSONObject request = new JSONObject();
            try {
                request.put("MemberID", memberId);
                // The OTP is sent trimmed, and Type repeats the flow type read from the arguments.
                request.put("OTP", this.etOTP.getText().toString().trim());
                request.put("Type", flowType);
                request.put("ValidityMinutes", 0);

                Type responseModelType = new TypeToken<CommonJsonObjectModel<VerifyOTPModal>>() {
                }.getType();
                VerifyOTPResponse mOTPResponse = new VerifyOTPResponse();
                CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_OTP, responseModelType, request, mOTPResponse, activity);
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));

            }
        }

    }

    private boolean validate() {
        boolean flag = false;
        // Emptiness is checked on trimmed text but the length check uses the raw text, so "123456"
        // passes while " 123456" (length 7) shows the invalid-OTP toast.
        if ("".equals(this.etOTP.getText().toString().trim())) {
            activity.showToast(getString(R.string.otp_number_empty));
        } else if (this.etOTP.getText().length() != 6) {
            activity.showToast(getString(R.string.otp_number_invalid));
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Handles the API Response of Send OTP API
     */
    class ResendOTPResponse implements Response.Listener<CommonJsonObjectModel<SendOTPModal>>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));


        }

        @Override
        public void onResponse(CommonJsonObjectModel<SendOTPModal> response) {
            try {
                // Succeeded == 1 shows the message from the data object, any other value shows the
                // top-level message, and a null data object falls into the catch and shows the
                // generic error.
                if (response.getSucceeded() == 1) {

                    activity.showToast(response.getData().getMessage());


                } else {
                    activity.showToast(response.getMessage());


                }
            } catch (Exception e) {
                activity.showToast(activity.getStringFromResource(R.string.error_text));

            }
        }
    }

    /**
     * Handles the API Response of Verify OTP API
     */
    class VerifyOTPResponse implements Response.Listener<CommonJsonObjectModel<VerifyOTPModal>>, Response.ErrorListener {
        /**
         * Flag value in the response data that marks the OTP as accepted.
         */
        private final int OTP_SUCCESS = 1;


        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));

        }

        @Override
        public void onResponse(CommonJsonObjectModel<VerifyOTPModal> response) {
            try {

                // Two checks must pass before navigation: the request must succeed and the data
                // flag must equal OTP_SUCCESS.
                if (response.getSucceeded() == 1) {

                    if (response.getData().getFlag() == OTP_SUCCESS) {

                        // 1 opens personal info, 2 opens change password, 3 and 4 show a dialog
                        // whose button leads to login or home; any other value does nothing.
                        switch (flowType) {
                            case 1:

                                UsageTracker.trackEvent(getContext(), "OTP_Correct", EventHelper.getHashMap(new HashMap<String, Object>() {

                                },getContext()));
                                openPersonalInfoFragment();
                                break;
                            case 2:

                                UsageTracker.trackEvent(getContext(), "Password_OTP_Correct", EventHelper.getHashMap(new HashMap<String, Object>() {

                                },getContext()));
                                openChangePasswordFragment();
                                break;
                            case 3:
                                // The dialog shows the server message; its button, relabelled
                                // "Sign In", starts UserActivity and then finishes this activity.
                                activity.showInfoDialog(getActivity(), response.getData().getMessage(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OpenLoginActivity();
                                    }
                                }).setButtonText("Sign In");


                                break;

                            case 4:
                                activity.showInfoDialog(getActivity(), response.getData().getMessage(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openHomeActivity();
                                    }
                                });


                                break;
                        }
                    } else {

                        activity.showToast(response.getData().getMessage());


                        if (flowType == 1) {
                            UsageTracker.trackEvent(getContext(), "OTP_Incorrect", EventHelper.getHashMap(new HashMap<String, Object>() {

                            },getContext()));
                        }
                    }

                } else {
                    activity.showToast(response.getMessage());

                }
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        private void openHomeActivity() {
            Intent intentHome = new Intent(getActivity(), HomeActivity.class);
            // NEW_TASK combined with CLEAR_TASK clears the current task, so home becomes the only
            // activity and Back cannot return here.
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentHome);
        }

        public void OpenLoginActivity() {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            // Passes 1 under UserConstant.USER_ACTIVITY; finishing afterwards removes this screen
            // from the back stack.
            intent.putExtra(UserConstant.USER_ACTIVITY, 1);
            startActivity(intent);
            getActivity().finish();
        }
    }

    public void setOTP(String message) {
        try {
            // Any exception while filling the field, such as a null message reaching the matcher,
            // clears the field instead.
            String otp = extractDigits(message);
            this.etOTP.setText(otp);
            // Moves the cursor to the end of the inserted code.
            this.etOTP.setSelection(otp.length());
        } catch (Exception e) {
            this.etOTP.setText("");
        }
    }

    private String extractDigits(String in) {
        // Finds the first run of six digits anywhere in the text: "Code 482913 expires" gives
        // "482913", "12345678" gives "123456", and text without six consecutive digits gives an
        // empty string.
        Pattern pSixDigitPattern = Pattern.compile("(\\d{6})");
        Matcher mSixDigitMatcher = pSixDigitPattern.matcher(in);
        if (mSixDigitMatcher.find()) {
            return mSixDigitMatcher.group(0);
        } else {
            return "";
        }
    }

    /**
     * Method to open Personal Information Fragment
     */
    private void openPersonalInfoFragment() {
        Fragment newPersonalInfoScreen = PersonalInfoFragment.getInstance(resuseLayoutID);

        //Adding above Bundle values which contains the member modal
        bundle.putBoolean("isOtp", true);
        // Reuses this fragment's own arguments bundle, so every entry it holds also reaches
        // PersonalInfoFragment.
        newPersonalInfoScreen.setArguments(bundle);
        activity.loadFragment(newPersonalInfoScreen, resuseLayoutID);
    }

    /**
     * Replacing the current fragment with new Change Password Fragment
     */
    private void openChangePasswordFragment() {
        ChangePassword fragment = new ChangePassword();
        ResetPasswordRequestModel requestModal = new ResetPasswordRequestModel();
        requestModal.setMemberID(String.valueOf(memberId));
        // Member ID and the entered OTP go to ChangePassword in a fresh bundle under MEMBER_DATA,
        // so the reset request can carry the code that was just verified.
        requestModal.setOTP(etOTP.getText().toString().trim());
        Bundle extras = new Bundle();
        extras.putSerializable(UserConstant.MEMBER_DATA, requestModal);
        fragment.setArguments(extras);
        activity.loadFragment(fragment, resuseLayoutID);


    }
}
