/*
 * Lets a user recover a forgotten user ID by proving identity through one of several tabs. Each
 * tab is switched on by an integer string resource. The submit button asks the currently visible
 * tab for its JSON request and posts it. ValidateForgotUserID then reads the reply's flag. Flag 1
 * shows a dialog first, flag 3 goes straight on, and both end in openOTPFragment. That method
 * loads OTPFragment into the container id saved statically by getInstance.
 */
package com.rentazo.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.RewardzActivity;
import com.rentazo.customviews.InfoDialogSignIn;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.adapter.RegistrationPagerTabAdapter;
import com.rentazo.user.fragments.AccountNumberTabFragment;
import com.rentazo.user.fragments.CreditCardTabFragment;
import com.rentazo.user.fragments.CustomerIdTabFragment;
import com.rentazo.user.fragments.DebitCardTabFragment;
import com.rentazo.user.fragments.OTPFragment;
import com.rentazo.user.model.ForgotUserIDAndPasswordModel;
import com.rentazo.user.model.RegistrationTabPagerFragmentModal;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

public class ForgotUserIDFragment extends Fragment implements View.OnClickListener {
    private BaseActivity activity;
    private ViewPager pager;
    private TabLayout tabLayout;
    private RegistrationPagerTabAdapter pagerTabAdapter;
    private Button btnSubmit;
    /**
     * Static, so the most recent getInstance call decides the container for every instance.
     */
    private static int resuseLayoutID;
    /**
     * A tab resource whose parsed value equals this is shown; 0 or any other number hides it.
     */
    private final int ENABLE = 1;

    //Tab Array List
    private ArrayList<RegistrationTabPagerFragmentModal> tabFragmentList;


    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new ForgotUserIDFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.activity_forgot_user_id, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for toasts, string lookups and loadFragment; the host must be a BaseActivity or
        // this cast throws.
        activity = (BaseActivity) getActivity();
        initView();
        initTabs();
    }

    private void initView() {
        pager = (ViewPager) getView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        btnSubmit = (Button) getView().findViewById(R.id.button_submit);
        btnSubmit.setOnClickListener(this);
        // The title is set on whichever of the two known host types is present; any other host
        // keeps its title.
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_user_id));
        } else if (getActivity() instanceof RewardzActivity) {
            ((RewardzActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_user_id));
        }
    }

    private void initTabs() {
        tabFragmentList = new ArrayList<>();
        // The resource must parse as an integer, or Integer.parseInt throws NumberFormatException.
        if (getIntValue(R.string.debit_card_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new DebitCardTabFragment());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.debit_card));
            tabFragmentList.add(tabModal);
        }

        if (getIntValue(R.string.credit_card_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new CreditCardTabFragment());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.credit_card));
            tabFragmentList.add(tabModal);
        }

        if (getIntValue(R.string.customer_id_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new CustomerIdTabFragment());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.cust_id));
            tabFragmentList.add(tabModal);
        }

        // The account-number tab needs its flag on and also a program id other than SIB.
        if (getIntValue(R.string.account_number_tab) == ENABLE && CommonController.PROGRAM_ID != CommonController.SIB) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(new AccountNumberTabFragment());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.account_numb));
            tabFragmentList.add(tabModal);
        }

        // The list is complete before the adapter sees it, so the adapter and tab layout get the
        // final tab count.
        setPagerAdapter();

    }

    private void setPagerAdapter() {
        // With all tabs disabled, no adapter is set and the pager stays empty.
        if (tabFragmentList != null && tabFragmentList.size() > 0) {
            pagerTabAdapter = new RegistrationPagerTabAdapter(getChildFragmentManager(), tabFragmentList);
            pager.setAdapter(pagerTabAdapter);
            // With at most four tabs, a limit of 4 pages on each side keeps every tab page loaded
            // while the user switches tabs.
            pager.setOffscreenPageLimit(4);
            tabLayout.setupWithViewPager(pager);
        }
    }

    private void callVaildateForgotUserIDAPI() {
        JSONObject request = getValidateMemberRequest();
        // A null request means the current tab produced nothing to send, so no call is made.
        if (request != null) {
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>() {
            }.getType();
            ValidateForgotUserID validateForgotUserID = new ValidateForgotUserID();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_FORGOT_USER_ID, responseModelType, request, validateForgotUserID, activity);
        }
    }

    private JSONObject getValidateMemberRequest() {
        JSONObject request = null;
        // The pager index is used directly in the list; with no tabs enabled, get(0) throws
        // IndexOutOfBoundsException.
        RegistrationTabPagerFragmentModal tabModal = tabFragmentList.get(pager.getCurrentItem());
        Fragment fragment = tabModal.getFragment();
        // This shared static flag is cleared before the tab builds its request, marking the flow
        // as not registration.
        UserConstant.isRegistration = false;
        if (fragment instanceof DebitCardTabFragment) {
            request = ((DebitCardTabFragment) fragment).getDebitCardRequest();
        } else if (fragment instanceof CreditCardTabFragment) {
            request = ((CreditCardTabFragment) fragment).getCreditCardRequest();
        } else if (fragment instanceof CustomerIdTabFragment) {
            request = ((CustomerIdTabFragment) fragment).getCustIDRequest();
        } else if (fragment instanceof AccountNumberTabFragment) {
            request = ((AccountNumberTabFragment) fragment).getAccountNumberRequest();
        }

        // Stays null when the tab's builder returns null or the fragment is none of the four
        // types.
        return request;
    }

    private int getIntValue(int resourceId) {
        // For example, a resource string of "1" gives 1 and enables the tab.
        return Integer.parseInt(getResources().getString(resourceId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                callVaildateForgotUserIDAPI();
                break;
        }
    }

    /**
     * Inner class, so it reaches the fragment's activity and openOTPFragment; it handles both
     * success and failure of the validate call.
     */
    class ValidateForgotUserID implements Response.Listener<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>, Response.ErrorListener {

        private int UpdateSuccess = 1;
        private int ValidateOTP = 3;
        InfoDialogSignIn dialog;

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));
        }



        @Override
        public void onResponse(CommonJsonObjectModel<ForgotUserIDAndPasswordModel> response) {
            try {
                // Flag values are read only when succeeded is 1. Flag 1 confirms first, 3 opens
                // OTP at once, and anything else shows the payload's message.
                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == UpdateSuccess) {
                        showDialog(response.getData().getMessage(), response.getData());
                    } else if (response.getData().getFlag() == ValidateOTP) {
                       openOTPFragment(response.getData());
                    } else {
                        activity.showToast(response.getData().getMessage());
                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        private void showDialog(String msg, final ForgotUserIDAndPasswordModel forgotUserIDAndPasswordModel) {
            dialog = new InfoDialogSignIn(activity, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the OTP screen opens, so it is not left over
                    // the new fragment.
                    dialog.dismiss();
                   openOTPFragment(forgotUserIDAndPasswordModel);
                }
            });
            dialog.show();
        }

    }

    /**
     * Builds a new SendOTPModal from the validation reply instead of calling the send-OTP API.
     * Type 3 and the member id tell OTPFragment which account and flow to verify.
     */
    private void openOTPFragment(ForgotUserIDAndPasswordModel forgotUserIDModel) {
        Fragment otpFragment = OTPFragment.getInstance(resuseLayoutID) ;
        SendOTPModal sendOTPModal = new SendOTPModal();
        sendOTPModal.setMessage(forgotUserIDModel.getMessage());
        sendOTPModal.setType(3);
        sendOTPModal.setMemberID(forgotUserIDModel.getMemberID());
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.OTP_DATA,sendOTPModal);
        otpFragment.setArguments(bundle);
        activity.loadFragment(otpFragment, resuseLayoutID);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
