/*
 * Fetches and shows a member's details before activation. onActivityCreated reads the member id
 * from the OTP_DATA argument and posts it to the member-details endpoint with this fragment as
 * listener, keeping Continue disabled. onResponse stores the profile, fills the summary text and
 * enables Continue. onClick then passes the stored profile to ActivateMemberFragment in the same
 * container. Because Continue stays disabled until a successful response, profile is set before
 * onClick can run.
 */
package com.rentazo.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.account.models.ProfileDetailModel;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;

import org.json.JSONObject;

/**
 * Activation step after the OTP: shows the member's details from the server, and Continue opens
 * ActivateMemberFragment with them as MEMBER_DATA.
 */
public class PersonalInfoFragment extends Fragment implements View.OnClickListener,
        Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>, Response.ErrorListener {
    /**
     * Static, so every instance uses the layout id from the latest getInstance call; it is the
     * container the next step loads into.
     */
    private static int reuseLayoutID;
    private BaseActivity activity;
    private TextView tvDetails;
    private Button btnContinue;
    private ProfileDetailModel profile;

    public static Fragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new PersonalInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        tvDetails = (TextView) getView().findViewById(R.id.text_personal_info);
        btnContinue = (Button) getView().findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);
        // Kept off until onResponse has a profile to pass on.
        btnContinue.setEnabled(false);
        try {
            SendOTPModal otpData = (SendOTPModal) getArguments().getSerializable(UserConstant.OTP_DATA);
            JSONObject request = new JSONObject().put("MemberId", otpData.getMemberID());
            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_MEMBER_DETAILS_BY_MEMBER_ID,
                    new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
                    }.getType(), request, this, activity);
        } catch (Exception e) {
            // Catches a missing argument as well as JSON errors; the screen then stays with
            // Continue disabled.
            activity.showToast(getString(R.string.error_text));
        }
    }

    @Override
    public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
        // A failed call and a success without data both stop here. The server's message is shown
        // on failure, and a generic message when data is missing.
        if (response.getSucceeded() != 1 || response.getData() == null) {
            activity.showToast(response.getSucceeded() == 1 ? getString(R.string.error_text) : response.getMessage());
            return;
        }
        profile = response.getData();
        // The full name is built from first, middle and last name with blank parts skipped, so
        // "A", null and "B" give "A B". If all three are blank, the single Name field is used.
        String name = join(join(profile.getFirstName(), profile.getMiddleName()), profile.getLastName());
        tvDetails.setText(getString(R.string.personal_info_format, name.isEmpty() ? join(profile.getName(), "") : name,
                join(profile.getMembershipNo(), ""), join(profile.getMobile(), ""), join(profile.getEmailID(), "")));
        btnContinue.setEnabled(true);
    }

    /** a and b joined by a space, a null or blank part left out. */
    private static String join(String a, String b) {
        a = a == null ? "" : a.trim();
        b = b == null ? "" : b.trim();
        // For example, (" x ", "y") gives "x y", (null, "y") gives "y", and (null, null) gives "".
        return a.isEmpty() || b.isEmpty() ? a + b : a + " " + b;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(getString(R.string.error_text));
    }

    @Override
    public void onClick(View v) {
        // The same static layout id is passed on, so the next step replaces this one in the same
        // container.
        Fragment fragment = ActivateMemberFragment.getInstance(reuseLayoutID);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA, profile);
        fragment.setArguments(bundle);
        activity.loadFragment(fragment, reuseLayoutID);
    }
}
