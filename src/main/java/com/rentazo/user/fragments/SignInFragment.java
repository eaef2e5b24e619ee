/*
 * Handles sign-in and the two recovery links on one screen; onClick reads the user id once and
 * branches on the tapped view. Sign-in posts the id and the hashed password to SIGN_IN_API with
 * SignInResp as listener. On success, SignInResp saves the login data and auth key in
 * SessionManager and then moves on. Forgot user id opens ForgotUserIDFragment directly, while
 * forgot password needs a user id and posts it to FORGOT_PASSWORD, and ForgotPasswordResp then
 * opens the OTP screen. nextFragment and reuseLayoutID are static and set by getInstance, so every
 * instance shares the values from the latest call.
 */
package com.rentazo.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.activity.ForgotUserIDFragment;
import com.rentazo.user.model.ForgotUserIDAndPasswordModel;
import com.rentazo.user.model.LoginModel;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.SessionManager;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * Sign-in: user id + password. On success the session is saved, then the given next fragment is
 * loaded into the given layout, or (without one) the host is finished back to home.
 */
public class SignInFragment extends Fragment implements View.OnClickListener {
    /** Static like the other screens' getInstance values: the latest call decides. */
    private static Fragment nextFragment;
    /**
     * Container id for every fragment this screen loads, including the two recovery screens.
     */
    private static int reuseLayoutID;
    private BaseActivity activity;
    private EditText etUserId, etPassword;

    public static Fragment getInstance(Fragment next, int layoutId) {
        nextFragment = next;
        reuseLayoutID = layoutId;
        return new SignInFragment();
    }

    /**
     * Without a next fragment, a successful sign-in finishes the host activity.
     */
    public static Fragment getInstance(int layoutId) {
        return getInstance(null, layoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        View view = getView();
        etUserId = (EditText) view.findViewById(R.id.edit_signin_user_id);
        etPassword = (EditText) view.findViewById(R.id.edit_signin_password);
        view.findViewById(R.id.btn_sign_in).setOnClickListener(this);
        view.findViewById(R.id.text_forgot_user_id).setOnClickListener(this);
        view.findViewById(R.id.text_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, and the user id is read once here because both
        // sign-in and forgot password need it.
        activity.hide_keyboard();
        String userId = etUserId.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_sign_in:
                if (userId.isEmpty()) {
                    activity.showErrorTextInputLayout(etUserId, getString(R.string.signin_user_id_empty));
                } else if (etPassword.getText().toString().trim().isEmpty()) {
                    activity.showErrorTextInputLayout(etPassword, getString(R.string.password_empty));
                } else {
                    try {
                        JSONObject request = new JSONObject().put("LoginID", userId)
                                .put("Password", UserConstant.hashPassword(activity, etPassword.getText().toString()));
                        CommonAPIRequestHelper.callPostRequest(CommonAPI.SIGN_IN_API,
                                new TypeToken<CommonJsonObjectModel<LoginModel>>() {
                                }.getType(), request, new SignInResp(), activity);
                    } catch (Exception e) {
                        // Reached if building the JSON or starting the request throws.
                        activity.showToast(getString(R.string.error_text));
                    }
                }
                break;
            case R.id.text_forgot_user_id:
                // No check here: forgot user id opens even when no id has been typed.
                activity.loadFragment(ForgotUserIDFragment.getInstance(reuseLayoutID), reuseLayoutID);
                break;
            case R.id.text_forgot_password:
                if (userId.isEmpty()) {
                    activity.showErrorTextInputLayout(etUserId, getString(R.string.signin_user_id_empty));
                    // Leaves the switch without tracking the event or calling the server.
                    break;
                }
                // The event is tracked before the request, so it counts attempts even when the
                // call later fails.
                UsageTracker.trackEvent(activity, EventHelper.ForgotPassword_Initiated, EventHelper.getHashMap(new HashMap<String, Object>(), activity));
                try {
                    CommonAPIRequestHelper.callPostRequest(CommonAPI.FORGOT_PASSWORD,
                            new TypeToken<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>() {
                            }.getType(), new JSONObject().put("LoginID", userId), new ForgotPasswordResp(), activity);
                } catch (Exception e) {
                    activity.showToast(getString(R.string.error_text));
                }
                break;
        }
    }

    class SignInResp implements Response.Listener<CommonJsonObjectModel<LoginModel>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<LoginModel> response) {
            LoginModel model = response.getData();
            // Success needs all three conditions: Succeeded equal to 1, non-null data, and Flag
            // equal to 1. When the call itself succeeded with data, for example Succeeded 1 with
            // Flag 0, the data's message is shown; otherwise the envelope's message is shown.
            if (response.getSucceeded() != 1 || model == null || model.getFlag() != 1) {
                activity.showToast(response.getSucceeded() == 1 && model != null ? model.getMessage() : response.getMessage());
                return;
            }
            // Marked as logged in before it is stored, so the saved application data carries the
            // flag.
            model.setIsLogedin(true);
            SessionManager sessionManager = SessionManager.getInstance(activity);
            sessionManager.setApplicationData(model);
            // With no auth key in the response, setAuthkey is not called.
            if (model.getAuthkey() != null)
                sessionManager.setAuthkey(model.getAuthkey());
            UsageTracker.trackEvent(activity, EventHelper.SignIn_Successful, EventHelper.getHashMap(new HashMap<String, Object>(), activity));
            // nextFragment comes from the latest getInstance call, not from anything stored on
            // this instance.
            if (nextFragment != null) {
                activity.loadFragment(nextFragment, reuseLayoutID);
            } else {
                // With no next fragment, sign-in ends by closing the host activity.
                activity.finish();
            }
        }
    }

    /** Flag 1: the server sent an OTP, so the OTP screen opens in flow 2 (forgot password). */
    class ForgotPasswordResp implements Response.Listener<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ForgotUserIDAndPasswordModel> response) {
            ForgotUserIDAndPasswordModel data = response.getData();
            // Same three-part success test as sign-in: Succeeded equal to 1, non-null data, and
            // Flag equal to 1, with the message chosen the same way.
            if (response.getSucceeded() != 1 || data == null || data.getFlag() != 1) {
                activity.showToast(response.getSucceeded() == 1 && data != null ? data.getMessage() : response.getMessage());
                return;
            }
            SendOTPModal otpData = new SendOTPModal();
            // The server's message and member id travel with the type in OTP_DATA, the same
            // argument key PersonalInfoFragment reads its member id from.
            otpData.setType(2);
            otpData.setMessage(data.getMessage());
            otpData.setMemberID(data.getMemberID());
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserConstant.OTP_DATA, otpData);
            Fragment fragment = OTPFragment.getInstance(reuseLayoutID);
            fragment.setArguments(bundle);
            activity.loadFragment(fragment, reuseLayoutID);
        }
    }
}
