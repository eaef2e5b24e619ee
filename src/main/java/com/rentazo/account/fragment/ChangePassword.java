/*
 * Validates the form from top to bottom and stops at the first failing field. It then hashes the
 * passwords with UserConstant.hashPassword and posts either a reset or a change request, whose
 * typed reply comes back to onResponse on this fragment. The mode is fixed in onActivityCreated by
 * whether the arguments carry a ResetPasswordRequestModel; reset mode hides the old-password row
 * and sends MemberID and OTP instead of the old password. On success an info dialog is shown, and
 * its button decides where the user goes next.
 */
package com.rentazo.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.model.ForgotUserIDAndPasswordModel;
import com.rentazo.user.model.ResetPasswordRequestModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.Util;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

/**
 * With a ResetPasswordRequestModel under MEMBER_DATA (forgot password, after the OTP): new and
 * confirm password, RESET_PASSWORD, then sign-in. Without arguments (logged in): old, new and
 * confirm password, CHANGE_PASSWORD, then back. Success is Succeeded 1 with Data.Flag 1.
 */
public class ChangePassword extends Fragment implements View.OnClickListener,
        Response.Listener<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>, Response.ErrorListener {
    /**
     * This is set in onActivityCreated and used by the click and response handlers, so the host
     * must be a BaseActivity.
     */
    private BaseActivity activity;
    private ResetPasswordRequestModel resetModel;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    /**
     * The dialog is kept in a field so that its own button listener can dismiss it.
     */
    private InfoDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (getArguments() != null) {
            // If the key is absent this stays null and the fragment runs in change mode.
            resetModel = (ResetPasswordRequestModel) getArguments().getSerializable(UserConstant.MEMBER_DATA);
        }
        View view = getView();
        etOldPassword = (EditText) view.findViewById(R.id.edit_old_password);
        etNewPassword = (EditText) view.findViewById(R.id.edit_new_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.edit_confirm_new_password);
        if (resetModel != null) {
            // The old-password field's parent layout is hidden, so the whole row disappears rather
            // than just the text box.
            Util.getParentLayout(etOldPassword).setVisibility(View.GONE);
        }
        // Only the new and confirm fields get the length cap. parseInt throws if the resource
        // string is not a number.
        InputFilter[] maxLength = {new InputFilter.LengthFilter(Integer.parseInt(getString(R.string.max_password_length)))};
        etNewPassword.setFilters(maxLength);
        etConfirmPassword.setFilters(maxLength);
        ((TextView) view.findViewById(R.id.text_change_password_policy)).setText("Note:" + getString(policyText(true)));
        view.findViewById(R.id.btn_change_password).setOnClickListener(this);
    }

    /** The policy note (true) or error message (false) of R.string.password_policy (1 or 3). */
    private int policyText(boolean note) {
        // Any policy value other than 3 selects the alphanumeric-only texts. For example, "1" with
        // note true gives alpha_numeric_password_policy.
        boolean special = Integer.parseInt(getString(R.string.password_policy)) == 3;
        if (note)
            return special ? R.string.alpha_numeric_special_char_password_policy : R.string.alpha_numeric_password_policy;
        return special ? R.string.alpha_numeric_special_char_password_msg : R.string.alpha_numeric_password_msg;
    }

    @Override
    public void onClick(View v) {
        activity.hide_keyboard();
        String oldPassword = etOldPassword.getText().toString(), password = etNewPassword.getText().toString();
        // The old password is required only in change mode.
        if (resetModel == null && Util.isEmpty(oldPassword)) {
            activity.showErrorTextInputLayout(etOldPassword, getString(R.string.old_password_empty));
        } else if (Util.isEmpty(password)) {
            activity.showErrorTextInputLayout(etNewPassword, getString(R.string.password_empty));
        } else if (password.length() < Integer.parseInt(getString(R.string.min_password_length))
                || !Util.validatePassword(password, Integer.parseInt(getString(R.string.password_policy)))) {
            activity.showErrorTextInputLayout(etNewPassword, getString(policyText(false)));
        } else if (Util.isEmpty(etConfirmPassword.getText().toString())) {
            activity.showErrorTextInputLayout(etConfirmPassword, getString(R.string.confirm_password_empty));
        } else if (!password.equals(etConfirmPassword.getText().toString())) {
            activity.showErrorTextInputLayout(etConfirmPassword, getString(R.string.password_not_match));
        } else {
            try {
                // Passwords leave the device only in hashed form, and the old password gets the
                // same hashing as the new one.
                JSONObject request = new JSONObject().put("NewPassword", UserConstant.hashPassword(activity, password));
                if (resetModel != null) {
                    // Long.parseLong throws on a non-numeric member id, and the catch below turns
                    // that into the generic error toast.
                    request.put("MemberID", Long.parseLong(resetModel.getMemberID())).put("OTP", resetModel.getOTP());
                } else {
                    request.put("OldPassword", UserConstant.hashPassword(activity, oldPassword));
                }
                // The type token lets the helper parse the reply into the generic model that
                // onResponse receives.
                CommonAPIRequestHelper.callPostRequest(resetModel != null ? CommonAPI.RESET_PASSWORD : CommonAPI.CHANGE_PASSWORD,
                        new TypeToken<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>() {
                        }.getType(), request, this, activity);
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    @Override
    public void onResponse(CommonJsonObjectModel<ForgotUserIDAndPasswordModel> response) {
        ForgotUserIDAndPasswordModel data = response.getData();
        if (response.getSucceeded() != 1 || data == null || data.getFlag() != 1) {
            // When Succeeded is 1 and Data is present but Flag is not 1, the message from Data is
            // shown; otherwise the top-level message is shown.
            activity.showToast(response.getSucceeded() == 1 && data != null ? data.getMessage() : response.getMessage());
            return;
        }
        // The event is tracked only after a confirmed success, before the dialog appears.
        UsageTracker.trackEvent(activity, EventHelper.PasswordChange_Successful, EventHelper.getHashMap(new HashMap<String, Object>(), activity));
        dialog = activity.showInfoDialog(activity, data.getMessage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reset mode opens UserActivity with USER_ACTIVITY set to 1 and finishes this
                // activity, so Back cannot return to the reset form.
                if (resetModel != null) {
                    Intent intent = new Intent(activity, UserActivity.class);
                    intent.putExtra(UserConstant.USER_ACTIVITY, 1);
                    startActivity(intent);
                    activity.finish();
                } else if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network or parsing failure shows only a generic toast, and the form keeps its input
        // so the user can retry.
        activity.showToast(getString(R.string.error_text));
    }
}
