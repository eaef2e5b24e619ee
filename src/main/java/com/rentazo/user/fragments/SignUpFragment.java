/*
 * Drives the registration screen: it builds one ViewPager tab per enabled identification method
 * (debit card, credit card, customer ID, account number), and on submit asks the visible tab for a
 * JSON request that it posts to the validate-for-activation endpoint. The nested response listener
 * then routes on the returned flag to mobile-number selection, an OTP send, the OTP screen, a
 * missing-queue form, an info dialog or a toast. Tab setup needs the host activity from onAttach
 * and the views found in initView, so those steps must complete before initTabs runs. Member data
 * and the OTP request are handed to later screens through UserConstant's static state and its
 * shared member request model.
 */
package com.rentazo.user.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.SendOTPAPI;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.adapter.RegistrationPagerTabAdapter;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.model.RegistrationTabPagerFragmentModal;
import com.rentazo.user.model.SendOTPModal;
import com.rentazo.user.model.ValidateMemberModal;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

/**
 * UserRegistration screen , containing Tab View pager
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {
    private static String resp = "{\n" +
            "  \"Code\": 100,\n" +
            "  \"Message\": \"Request Succeeded.\",\n" +
            "  \"Succeeded\": 1,\n" +
            "  \"Data\": {\n" +
            "    \"ETL_ProfileIDForEmail\": [\n" +
            "      24021,\n" +
            "      41678\n" +
            "    ],\n" +
            "    \"ETL_ProfileIDForMobile\": [\n" +
            "      41678,\n" +
            "      41678\n" +
            "    ],\n" +
            "    \"Flag\": 1,\n" +
            "    \"MaskedEmailID\": [\n" +
            "      \"usxxxx.xxxxxx@exxxxxx.example\",\n" +
            "      \"usxxx.x@exxxxxx.example\"\n" +
            "    ],\n" +
            "    \"MaskedMobileNo\": [\n" +
            "      \"00XXXXXX00\",\n" +
            "      \"00XXXXXX00\"\n" +
            "    ],\n" +
            "    \"MemberID\": 26701,\n" +
            "    \"MemberShipNo\": 0,\n" +
            "    \"Message\": \"Valid\",\n" +
            "    \"MissingQueueID\": null,\n" +
            "    \"UserName\": \"\"\n" +
            "  }\n" +
            "}";
    /**
     * Host set in onAttach; every toast, dialog, string lookup and fragment load in this class
     * goes through it.
     */
    UserActivity activity;
    private ViewPager pager;
    private RegistrationPagerTabAdapter pagerTabAdapter;
    private ArrayList<RegistrationTabPagerFragmentModal> tabFragmentList;
    private TabLayout tabLayout;
    private Button btnSubmit;
    /**
     * ENABLE is compared with the numeric flags parsed from string resources, while ACTIVATION is
     * sent as the OTP type; both happen to be 1.
     */
    private final int ENABLE = 1, ACTIVATION = 1;
    /**
     * Holds the dialog shown for an already activated member so openSignInFragment can dismiss it
     * before navigating.
     */
    private InfoDialog dialog;
    /**
     * Set to true once a debit card tab builds a request and stays true for this fragment
     * instance.
     */
    private boolean isDebitCardVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the container's layout params are not applied to the
        // root view; the fragment manager attaches it later.
        return inflater.inflate(R.layout.fragment_user_registration, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because initTabs ends in setPagerAdapter, which uses the pager
        // and tabLayout fields found there.
        initView();
        initTabs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // UserActivity.
        activity = (UserActivity) context;
    }

    /**
     * getView() is only non-null after onCreateView, which is why this is called from
     * onActivityCreated.
     */
    private void initView() {
        pager = (ViewPager) getView().findViewById(R.id.pager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        btnSubmit = (Button) getView().findViewById(R.id.button_submit);
        btnSubmit.setOnClickListener(this);
    }

    private void initTabs() {
        tabFragmentList = new ArrayList<>();

        // For the two CBOI programs exactly one card tab is added, matching the program, and the
        // card resource flags are ignored.
        if (CommonController.PROGRAM_ID == CommonController.CBOI_DC || CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
            if (CommonController.PROGRAM_ID == CommonController.CBOI_DC) {
                RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
                tabModal.setFragment(DebitCardTabFragment.getInstance());
                tabModal.setTabTitle(activity.getStringFromResource(R.string.debit_card));
                tabFragmentList.add(tabModal);
            } else {
                RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
                tabModal.setFragment(CreditCardTabFragment.getInstance());
                tabModal.setTabTitle(activity.getStringFromResource(R.string.credit_card));
                tabFragmentList.add(tabModal);
            }
        } else {
            // For every other program each card tab is added independently when its resource flag
            // parses to 1, so zero, one or both card tabs may appear.
            if (getIntValue(R.string.debit_card_tab) == ENABLE) {
                RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
                tabModal.setFragment(DebitCardTabFragment.getInstance());
                tabModal.setTabTitle(activity.getStringFromResource(R.string.debit_card));
                tabFragmentList.add(tabModal);
            }

            if (getIntValue(R.string.credit_card_tab) == ENABLE) {
                RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
                tabModal.setFragment(CreditCardTabFragment.getInstance());
                tabModal.setTabTitle(activity.getStringFromResource(R.string.credit_card));
                tabFragmentList.add(tabModal);
            }
        }

        // Customer ID and account number tabs are decided by resource flags for all programs; list
        // order here is the tab order in the pager.
        if (getIntValue(R.string.customer_id_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(CustomerIdTabFragment.getInstance());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.cust_id));
            tabFragmentList.add(tabModal);
        }

        if (getIntValue(R.string.account_number_tab) == ENABLE) {
            RegistrationTabPagerFragmentModal tabModal = new RegistrationTabPagerFragmentModal();
            tabModal.setFragment(AccountNumberTabFragment.getInstance());
            tabModal.setTabTitle(activity.getStringFromResource(R.string.account_numb));
            tabFragmentList.add(tabModal);
        }

        setPagerAdapter();
    }

    private void setPagerAdapter() {
        // With an empty list no adapter is set and the pager stays blank.
        if (tabFragmentList != null && tabFragmentList.size() > 0) {
            pagerTabAdapter = new RegistrationPagerTabAdapter(getChildFragmentManager(), tabFragmentList);
            pager.setAdapter(pagerTabAdapter);
            tabLayout.setupWithViewPager(pager);

            // A single tab needs no tab strip, so it is hidden and the pager shows that one page
            // alone.
            if (tabFragmentList.size() == 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    private int getIntValue(int resourceId) {
        // The resource must hold a plain integer such as "1"; anything non-numeric throws
        // NumberFormatException.
        return Integer.parseInt(getResources().getString(resourceId));
    }

    private void callValidateMemberAPI() {
        JSONObject request = getValidateMemberRequest();
        // A null request means the visible tab produced nothing to send, so no network call is
        // made.
        if (request != null) {
            // The anonymous TypeToken subclass keeps the full generic type
            // CommonJsonObjectModel<ValidateMemberModal> so the response can be deserialized into
            // it.
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ValidateMemberModal>>() {
            }.getType();
            ValidateMemberResp validateMemberResp = new ValidateMemberResp();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_FOR_ACTIVATION, responseModelType, request, validateMemberResp, activity);
        }
    }

    private JSONObject getValidateMemberRequest() {
        JSONObject request = null;
        // The pager's current index is used directly as an index into tabFragmentList, which works
        // because the adapter was built from this same list.
        RegistrationTabPagerFragmentModal tabModal = tabFragmentList.get(pager.getCurrentItem());
        Fragment fragment = tabModal.getFragment();

        // Marks the shared flow as registration before the tab builds its request.
        UserConstant.isRegistration = true;

        if (fragment instanceof DebitCardTabFragment) {
            isDebitCardVisible = true;
            request = ((DebitCardTabFragment) fragment).getDebitCardRequest();
        } else if (fragment instanceof CreditCardTabFragment) {
            request = ((CreditCardTabFragment) fragment).getCreditCardRequest();
        } else if (fragment instanceof CustomerIdTabFragment) {
            request = ((CustomerIdTabFragment) fragment).getCustIDRequest();
        } else if (fragment instanceof AccountNumberTabFragment) {
            request = ((AccountNumberTabFragment) fragment).getAccountNumberRequest();
        }
        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                //Call Validate member API by passing request
                callValidateMemberAPI();
                break;
        }
    }

    private void sendOTP(ValidateMemberModal memberModal) {
        try {
            // The OTP fragment is created and given the member data up front, then handed to
            // SendOTPAPI together with the container it should be loaded into.
            Fragment fragment = OTPFragment.getInstance(R.id.container_user_fragment);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserConstant.MEMBER_DATA, memberModal);
            fragment.setArguments(bundle);
            SendOTPAPI sendOTPAPI = new SendOTPAPI(activity, fragment, R.id.container_user_fragment);

            JSONObject request = new JSONObject();

            // Zero is sent for either profile ID when the response gives no entry for it.
            int emailProfileId = 0;
            int mobileProfileId = 0;

            // Only the first ID is used; for example a list [7, 9] yields 7, while a null or empty
            // list leaves 0.
            if (memberModal.getETL_ProfileIDForEmail() != null && memberModal.getETL_ProfileIDForEmail().size() > 0) {
                emailProfileId = memberModal.getETL_ProfileIDForEmail().get(0);
            }

            if (memberModal.getETL_ProfileIDForMobile() != null && memberModal.getETL_ProfileIDForMobile().size() > 0) {
                mobileProfileId = memberModal.getETL_ProfileIDForMobile().get(0);
            }

            //Set profile id to request model to verify otp
            ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
            // The same IDs are stored on the shared member request model so the later OTP
            // verification uses the values sent here.
            model.setETL_ProfileIDForMobile(mobileProfileId);
            model.setETL_ProfileIDForEmail(emailProfileId);

            request.put("EMailProfileID", emailProfileId);
            request.put("MemberID", memberModal.getMemberID());
            request.put("MessageType", 0);
            request.put("MobileProfileID", mobileProfileId);
            request.put("Type", ACTIVATION);
            request.put("ValidityMinutes", 0);
            // The request is kept in shared static state after being built, so later screens can
            // see exactly what was sent.
            UserConstant.sendOTPRequest = request;
            sendOTPAPI.callSendOTPAPI(request, ACTIVATION);
        } catch (Exception e) {
            // Any failure while building the request, including JSONException from put, ends in a
            // generic error toast and no OTP call.
            activity.showToast(getString(R.string.error_text));
        }
    }

    private void openOTPFragment(ValidateMemberModal memberModel) {
        Fragment fragment = OTPFragment.getInstance(R.id.container_user_fragment);
        SendOTPModal sendOTPModal = new SendOTPModal();
        sendOTPModal.setMessage(memberModel.getMessage());
        sendOTPModal.setType(ACTIVATION);
        // Appending "" turns the long member ID into the String the model stores.
        sendOTPModal.setMemberID(memberModel.getMemberID()+"");

        ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
        // Profile IDs are reset to 0 and the stored OTP request cleared so values from an earlier
        // member do not carry into this OTP screen.
        model.setETL_ProfileIDForMobile(0);
        model.setETL_ProfileIDForEmail(0);

        UserConstant.sendOTPRequest = null;

        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.OTP_DATA, sendOTPModal);
        fragment.setArguments(bundle);
        // Unlike sendOTP, no OTP is requested here; the OTP screen is loaded straight away with
        // the message, type and member ID.
        activity.loadFragment(fragment, R.id.container_user_fragment);
    }

    /**
     * Receives both the parsed success body and network errors for the validate call started in
     * callValidateMemberAPI.
     */
    class ValidateMemberResp implements Response.Listener<CommonJsonObjectModel<ValidateMemberModal>>, Response.ErrorListener {
        /**
         * Values of the response Data Flag; each selects one branch in onResponse.
         */
        private final int MISSING_QUEUE = 4, MISSING_QUEUE_ALREADYEXIST = 5, VALID = 1, INVALID_BIN = 2, ACTIVATED = 3;

        ValidateMemberResp() {
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network and parse errors from the request produce only the generic error toast.
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ValidateMemberModal> response) {
            try {
                // Only Succeeded 1 is inspected further; any other value shows the top-level
                // message.
                if (response.getSucceeded() == 1) {
                    //If flag is 1 means request is valid for activation
                    if (response.getData().getFlag() == VALID) {
                        //If response contains mobile number then send OTP
                        if (response.getData().getETL_ProfileIDForMobile() != null) {
                            //If more than one mobile number, then show mobile number list
                            if (response.getData().getETL_ProfileIDForMobile().size() > 1) {
                                // With two or more mobile profile IDs the user picks a number
                                // first; a list of size 0 or 1 goes to sendOTP, where size 0 sends
                                // mobile profile ID 0.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(UserConstant.MEMBER_DATA, response.getData());
                                Fragment fragment = new SelectMobileNumberForOTPFragment();
                                fragment.setArguments(bundle);
                                activity.loadFragment(fragment, true);
                            } else {
                                //In case of single mobile number send otp to the number
                                sendOTP(response.getData());
                            }
                        } else {
                            //If no mobile number is available in response then open OTP Screen
                            openOTPFragment(response.getData());
                        }
                    } else if (response.getData().getFlag() == MISSING_QUEUE) {
                        //Show MissingQueue form on this
                        if (Integer.parseInt(getString(R.string.show_missing_queue_form)) == ENABLE) {
                            // The form is given the top-level response message, while the dialog
                            // branch below shows the message inside Data.
                            MissingQueueFormFragment fragment = new MissingQueueFormFragment(response.getMessage());
                            activity.loadFragment(fragment, R.id.container_user_fragment);
                        } else {
                            // The Data message is treated as HTML and reduced to plain text before
                            // being shown; closing the dialog restarts at the home screen.
                            String htmlTextStr = Html.fromHtml(response.getData().getMessage()).toString();
                            activity.showInfoDialog(activity, htmlTextStr,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openHomeActivity();
                                        }
                                    });
                        }
                    } else if (response.getData().getFlag() == MISSING_QUEUE_ALREADYEXIST) {
                        //Show MissingQueue form alreay exist on this
                            activity.showInfoDialog(activity, response.getData().getMessage(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openHomeActivity();
                                        }
                                    });
                    } else if (response.getData().getFlag() == INVALID_BIN) {
                        activity.showToast(response.getData().getMessage());
                    } else if (response.getData().getFlag() == ACTIVATED) {
                        // The dialog is kept in the field so openSignInFragment can dismiss it.
                        dialog = activity.showInfoDialog(activity, response.getData().getMessage(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openSignInFragment();
                                    }
                                });
                    } else {
                        // Any flag outside 1 to 5 just shows the Data message.
                        activity.showToast(response.getData().getMessage());
                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                // Any exception while reading the response, such as a null Data object, falls back
                // to the generic error toast.
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    private void openSignInFragment() {
        // Relies on dialog having been set by the ACTIVATED branch, which is the only caller
        // through its click listener.
        dialog.dismiss();
        Fragment fragment = SignInFragment.getInstance(R.id.container_user_fragment);
        activity.loadFragment(fragment, R.id.container_user_fragment);
    }

    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so Back cannot
        // return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
