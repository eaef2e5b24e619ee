/*
 * Shows a member's profile on one screen and lets the member edit and save it. Per-field array
 * resources, read through the base fragment, decide which fields appear, which can be edited,
 * their color and whether they are mandatory. The screen then fetches the profile, fills the
 * fields, and from that reply requests the state/city list and the security questions. Taps on
 * picker fields open list dialogs or calendars, and their callbacks write the chosen text and ID
 * into fields such as StateID, CityID, PreferedCategoryId and securityQuestID. On submit, the
 * visible values are copied back into the loaded profile model, checked in a fixed order and
 * posted; the reply either closes the screen or shows an info dialog.
 */
package com.rentazo.account.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.account.activity.AccountBaseFragment;
import com.rentazo.account.models.PreferedCategoryModel;
import com.rentazo.account.models.ProfileDetailModel;
import com.rentazo.account.models.ProfileResponseModel;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.common.model.BaseResponseModel;
import com.rentazo.common.model.StateCityResponseModel;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.user.adapter.AdapterSecurityQuestionListSpinner;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.model.SecurityQuestionsListModel;
import com.rentazo.user.model.SecurityQuestionsModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.CommonDatePickerListner;
import com.rentazo.util.CommonSpinnerInterface;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

/**
 * Acts as its own callback for the profile fetch, view taps, list pickers and calendar picks.
 * Separate inner listeners handle the state list, the security questions and the save reply.
 */
public class ProfileViewFragment extends AccountBaseFragment implements
        Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>,
        Response.ErrorListener, View.OnClickListener, CommonSpinnerInterface, CommonDatePickerListner {

    private ActivateMemberRequestModel memberRequestModel;
    private CustomActionBar actionBar;
    private BaseActivity activity;
    private RadioGroup rgGender;
    private LinearLayout ll_gender;
    private EditText etPreferredCategory, etEmail, etMobile, etPhone, etCompany, etGender, etAddress, etAddress1, etAddress2, etAddress3, etAddress4, etName,
            etWorkPhone, etMiddleName, etFirstName, etlastName, etSelectSecurityQuest, etSecurityAns;
    private EditText etUserID;
    private EditText etState;
    /**
     * StateID and PreferedCategoryId use -1 for nothing chosen. StateID takes the profile's state
     * ID only when both the state and city fields are visible, or takes the ID of a state picked
     * from the list.
     */
    private Integer StateID = -1, PreferedCategoryId = -1;
    private EditText etCity, etPin, etDOB, etDesignation, etSpouseName, etAnniversary;
    /**
     * CityID follows the same -1 rule and is reset to -1 whenever a new state is picked.
     * StatePosition is the index in StateCityList of the current state, and the city picker reads
     * it.
     */
    private Integer CityID = -1, StatePosition;
    private String strGender;
    /**
     * Holds the model returned by the profile fetch. getProfileDetails writes edited values into
     * this same object, so hidden fields keep their server values when it is saved; the address
     * lines are the exception and are overwritten every time.
     */
    private ProfileDetailModel profileDetails;
    private Button btnSubmit;
    private ApplicationDataModel applicationDataModel;
    /**
     * State entries, each carrying its own city list. The whole list is replaced when the
     * state/city response arrives.
     */
    private ArrayList<StateCityResponseModel> StateCityList;
    private AdapterSecurityQuestionListSpinner spnrAdapter;
    /**
     * Built once a non-empty question list arrives, and shown when the security question field is
     * tapped.
     */
    private AlertDialog securityAlertDialog;
    private ArrayList<SecurityQuestionsModel> questionList;
    /**
     * Stays -1 until a question is picked or the profile's saved question is found in the loaded
     * list. It is sent on save and checked by validateProfileDetails.
     */
    private int securityQuestID = -1;
    /**
     * Labels for the gender picker. onCustomSpinnerClick indexes this array with the dialog
     * position, so it has to match the array passed to the dialog; both come from
     * R.array.gender_array.
     */
    private String[] genderArray;
    /**
     * Set by SaveProfileDetails when the server returns flag 2, so that listnerOkButton can
     * dismiss that dialog.
     */
    InfoDialog dialog;
    /**
     * OK handler for that info dialog. It dismisses the dialog and closes the hosting activity, so
     * the screen ends the same way as after a flag 1 save.
     */
    View.OnClickListener listnerOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            dialog.dismiss();
            getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.activity_profile, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These calls depend on their order. initialize binds every view that the later steps use.
        // setProfileVisibility also looks up rgGender, which setProfileEditing loops over. The
        // profile request goes out only after the views are set up, so its callback can fill them.
        initialize();
        setProfileVisibility();
        setProfileEditing();
        callProfileDetails();
        setTextColor();

        // For the three fields below, the mandatory flag decides the floating hint. A mandatory
        // field gets a trailing asterisk and an optional one has its asterisks stripped, so one
        // string resource serves both cases.
        if (getMandatory(R.array.FirstName)) {
            Util.getParentLayout(etFirstName).setHint(setHintTextEdit(getString(R.string.hint_first_name)));
        } else {
            Util.getParentLayout(etFirstName).setHint(removeHintTextEdit(getString(R.string.hint_first_name)));
        }

        if (getMandatory(R.array.Pin)) {
            Util.getParentLayout(etPin).setHint(setHintTextEdit(getString(R.string.hint_pin)));
        } else {
            Util.getParentLayout(etPin).setHint(removeHintTextEdit(getString(R.string.hint_pin)));
        }

        if (getMandatory(R.array.MobileNo)) {

            Util.getParentLayout(etMobile).setHint(setHintTextEdit(getString(R.string.hint_mobile_no)));
        } else {

            Util.getParentLayout(etMobile).setHint(removeHintTextEdit(getString(R.string.hint_mobile_no)));
        }

    }

    /**
     * Appends a single asterisk unless one is already present anywhere in the text. For example,
     * "First Name" becomes "First Name*", and "First Name*" is returned unchanged.
     */
    public String setHintTextEdit(String textStr) {
        String hintText = textStr;
        if (!hintText.contains("*"))
            hintText = hintText + "*";
        return hintText;
    }

    /**
     * Removes every asterisk in the text, not only a trailing one. For example, "Pin*" becomes
     * "Pin"; text without an asterisk is returned as given.
     */
    public String removeHintTextEdit(String textStr) {
        String hintText = textStr;
        if (hintText.contains("*"))
            hintText = hintText.replace("*", "");
        return hintText;
    }

    /**
     * Applies each field's visibility flag from the base fragment. Later steps test getVisibility,
     * so these flags also decide which values are copied back on save and whether the state list
     * is fetched.
     */
    private void setProfileVisibility() {

        etUserID.setVisibility(getApplicableVisibilty(R.array.UserID));
        etName.setVisibility(getApplicableVisibilty(R.array.Name));
        etEmail.setVisibility(getApplicableVisibilty(R.array.Email));
        etMobile.setVisibility(getApplicableVisibilty(R.array.MobileNo));
        etPhone.setVisibility(getApplicableVisibilty(R.array.HomePhoneNo));
        etCompany.setVisibility(getApplicableVisibilty(R.array.Company));
        etAddress.setVisibility(getApplicableVisibilty(R.array.Address));
        etAddress1.setVisibility(getApplicableVisibilty(R.array.AddressLine1));
        etAddress2.setVisibility(getApplicableVisibilty(R.array.AddressLine2));
        etState.setVisibility(getApplicableVisibilty(R.array.State));
        etCity.setVisibility(getApplicableVisibilty(R.array.City));
        etPin.setVisibility(getApplicableVisibilty(R.array.Pin));
        etDOB.setVisibility(getApplicableVisibilty(R.array.DOB));
        etDesignation.setVisibility(getApplicableVisibilty(R.array.Designation));
        etSpouseName.setVisibility(getApplicableVisibilty(R.array.SpouceName));
        etAnniversary.setVisibility(getApplicableVisibilty(R.array.AnniversayDate));
        etAddress.setVisibility(getApplicableVisibilty(R.array.Address));
        etFirstName.setVisibility(getApplicableVisibilty(R.array.FirstName));
        etlastName.setVisibility(getApplicableVisibilty(R.array.LastName));
        etAddress3.setVisibility(getApplicableVisibilty(R.array.AddressLine3));
        etAddress4.setVisibility(getApplicableVisibilty(R.array.AddressLine4));
        etMiddleName.setVisibility(getApplicableVisibilty(R.array.MiddleName));
        etGender.setVisibility(getApplicableVisibilty(R.array.Gender));
        // The gender text field and the radio group's container share the Gender flag. On save,
        // the visibility of ll_gender decides whether the radio selection is sent.
        ll_gender.setVisibility(getApplicableVisibilty(R.array.Gender));
        etWorkPhone.setVisibility(getApplicableVisibilty(R.array.WorkPhoneNo));
        // rgGender is looked up here rather than in initialize. setProfileEditing and
        // setProfileDetails both use it, so this method has to run before them.
        rgGender = (RadioGroup) getView().findViewById(R.id.radio_gender);
        // The question and the answer share one flag, so they are shown or hidden together.
        etSelectSecurityQuest.setVisibility(getApplicableVisibilty(R.array.securityQuestion));
        etSecurityAns.setVisibility(getApplicableVisibilty(R.array.securityQuestion));

    }

    /**
     * Sets each field's text color from its array resource. The preferred category field is
     * colored here, although only the profile response decides whether it is visible.
     */
    private void setTextColor() {

        etUserID.setTextColor(getTextColor(R.array.UserID));
        etName.setTextColor(getTextColor(R.array.Name));
        etEmail.setTextColor(getTextColor(R.array.Email));
        etMobile.setTextColor(getTextColor(R.array.MobileNo));
        etPhone.setTextColor(getTextColor(R.array.HomePhoneNo));
        etCompany.setTextColor(getTextColor(R.array.Company));
        etAddress1.setTextColor(getTextColor(R.array.AddressLine1));
        etAddress2.setTextColor(getTextColor(R.array.AddressLine2));
        etState.setTextColor(getTextColor(R.array.State));
        etCity.setTextColor(getTextColor(R.array.City));
        etPin.setTextColor(getTextColor(R.array.Pin));
        etDOB.setTextColor(getTextColor(R.array.DOB));
        etDesignation.setTextColor(getTextColor(R.array.Designation));
        etSpouseName.setTextColor(getTextColor(R.array.SpouceName));
        etAnniversary.setTextColor(getTextColor(R.array.AnniversayDate));
        etAddress.setTextColor(getTextColor(R.array.Address));
        etFirstName.setTextColor(getTextColor(R.array.FirstName));
        etlastName.setTextColor(getTextColor(R.array.LastName));
        etAddress3.setTextColor(getTextColor(R.array.AddressLine3));
        etAddress4.setTextColor(getTextColor(R.array.AddressLine4));
        etMiddleName.setTextColor(getTextColor(R.array.MiddleName));
        etGender.setTextColor(getTextColor(R.array.Gender));
        etWorkPhone.setTextColor(getTextColor(R.array.WorkPhoneNo));
        etPreferredCategory.setTextColor(getTextColor(R.array.PrefferedCategory));

    }

    /**
     * Turns each field's editability flag into focusability. A field that cannot take focus can
     * still be tapped, so the picker fields below are handled separately.
     */
    private void setProfileEditing() {

        etUserID.setFocusable(getEditability(R.array.UserID));
        etName.setFocusable(getEditability(R.array.Name));
        etEmail.setFocusable(getEditability(R.array.Email));
        etMobile.setFocusable(getEditability(R.array.MobileNo));
        // The mobile field is also enabled or disabled, not just made unfocusable.
        etMobile.setEnabled(getEditability(R.array.MobileNo));
        etPhone.setFocusable(getEditability(R.array.HomePhoneNo));
        etCompany.setFocusable(getEditability(R.array.Company));
        etAddress1.setFocusable(getEditability(R.array.AddressLine1));
        etAddress2.setFocusable(getEditability(R.array.AddressLine2));
        etState.setFocusable(getEditability(R.array.State));
        etCity.setFocusable(getEditability(R.array.City));
        etPin.setFocusable(getEditability(R.array.Pin));
        etDOB.setFocusable(getEditability(R.array.DOB));
        etDesignation.setFocusable(getEditability(R.array.Designation));
        etSpouseName.setFocusable(getEditability(R.array.SpouceName));
        etAnniversary.setFocusable(getEditability(R.array.AnniversayDate));
        etAddress.setFocusable(getEditability(R.array.Address));
        etFirstName.setFocusable(getEditability(R.array.FirstName));
        etlastName.setFocusable(getEditability(R.array.LastName));
        etAddress3.setFocusable(getEditability(R.array.AddressLine3));
        etAddress4.setFocusable(getEditability(R.array.AddressLine4));
        etMiddleName.setFocusable(getEditability(R.array.MiddleName));
        etWorkPhone.setFocusable(getEditability(R.array.WorkPhoneNo));

        // The date fields never take focus, so they cannot be typed into. When editable they stay
        // clickable, so onClick opens the calendar. When not editable they are also disabled, so
        // taps do nothing.
        if (!getEditability(R.array.AnniversayDate)) {
            etAnniversary.setClickable(false);
            etAnniversary.setFocusable(false);
            etAnniversary.setEnabled(false);

        } else {
            etAnniversary.setClickable(true);
            etAnniversary.setFocusable(false);

        }
        if (!getEditability(R.array.DOB)) {
            etDOB.setClickable(false);
            etDOB.setFocusable(false);
            etDOB.setEnabled(false);
        } else {
            etDOB.setFocusable(false);
            etDOB.setClickable(true);
        }

        // Gender follows the same pattern as the dates. When it is not editable, each radio button
        // is disabled one by one, because on Android disabling a ViewGroup does not disable its
        // children.
        if (!getEditability(R.array.Gender)) {
            etGender.setFocusable(false);
            etGender.setClickable(false);
            etGender.setEnabled(false);
            for (int i = 0; i < rgGender.getChildCount(); i++) {

                rgGender.getChildAt(i).setEnabled(false);
            }
        } else {
            etGender.setFocusable(false);
            etGender.setClickable(true);
            rgGender.setClickable(true);
            rgGender.setFocusable(true);
        }

        // The question and answer fields are locked or unlocked together. Unlike the date and
        // category pickers, the question field is left focusable when it is editable.
        if (!getEditability(R.array.securityQuestion)) {

            etSelectSecurityQuest.setClickable(false);
            etSelectSecurityQuest.setFocusable(false);
            etSelectSecurityQuest.setEnabled(false);
            etSecurityAns.setClickable(false);
            etSecurityAns.setFocusable(false);
            etSecurityAns.setEnabled(false);

        } else {

            etSelectSecurityQuest.setClickable(true);
            etSelectSecurityQuest.setFocusable(true);
            etSecurityAns.setClickable(true);
            etSecurityAns.setFocusable(true);

        }

        // Preferred category is a picker. When editable it is clickable but not focusable, so its
        // value can only come from the category dialog.
        if (!getEditability(R.array.PrefferedCategory)) {
            etPreferredCategory.setClickable(false);
            etPreferredCategory.setFocusable(false);
            etPreferredCategory.setEnabled(false);

        } else {
            etPreferredCategory.setFocusable(false);
            etPreferredCategory.setClickable(true);
        }
    }

    /**
     * Requests the full state list, each state with its cities, using an empty JSON body;
     * GetStateListResponse receives the reply. Any exception while building or sending the request
     * is printed and swallowed, and StateCityList stays as it was.
     */
    private void callGetStateAPI() {
        try {
            Type type = new TypeToken<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>() {
            }.getType();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_STATE_CITY_LIST, type, new JSONObject(), new GetStateListResponse(), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty body for the security questions. GetSecurityQuestionList fills the picker and
     * selects the profile's saved question, which is why this request is only sent from the
     * profile response.
     */
    private void getSecurityQuestionList() {
        Type type = new TypeToken<CommonJsonObjectModel<SecurityQuestionsListModel>>() {
        }.getType();
        GetSecurityQuestionList securityQuestionList = new GetSecurityQuestionList();
        JSONObject jsonObject = new JSONObject();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_SECURITY_QUESTION, type, jsonObject, securityQuestionList, activity);
    }

    /**
     * Sends the profile fetch with an empty ProfileDetailModel wrapped in a CommonRequest. This
     * fragment's own onResponse and onErrorResponse receive the reply.
     */
    private void callProfileDetails() {
        CommonRequest<ProfileDetailModel> commonRequest = new CommonRequest<>(new ProfileDetailModel());
        Type type = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_PROFILE_DETAILS, type, commonRequest.getObject(), this, getActivity());
    }

    /**
     * Binds the views, reads session data and registers this fragment as the click listener for
     * every picker field and the submit button. It has to run first in onActivityCreated, because
     * every other setup step uses these fields.
     */
    private void initialize() {

        activity = (BaseActivity) getActivity();
        // The title is set on the hosting activity's action bar, so that activity's layout needs a
        // view with R.id.action_bar.
        actionBar = (CustomActionBar) getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle("My Profile");
        // The session's application data supplies the user name shown in etUserID.
        applicationDataModel = SessionManager.getInstance(getActivity()).getApplicationData();
        memberRequestModel = UserConstant.getMemberRequestModel();

        genderArray = activity.getStringArrayResource(R.array.gender_array);

        etEmail = (EditText) getView().findViewById(R.id.etEmail);
        etMobile = (EditText) getView().findViewById(R.id.etMobile);
        etPhone = (EditText) getView().findViewById(R.id.etPhone);
        etCompany = (EditText) getView().findViewById(R.id.etCompany);
        etAddress1 = (EditText) getView().findViewById(R.id.etAddress1);
        etAddress2 = (EditText) getView().findViewById(R.id.etAddress2);
        etState = (EditText) getView().findViewById(R.id.etState);
        etCity = (EditText) getView().findViewById(R.id.etCity);
        etPin = (EditText) getView().findViewById(R.id.etPin);
        ll_gender = (LinearLayout) getView().findViewById(R.id.ll_gender);
        etDOB = (EditText) getView().findViewById(R.id.etDOB);
        etDesignation = (EditText) getView().findViewById(R.id.etDesignation);
        etSpouseName = (EditText) getView().findViewById(R.id.etSpouseName);
        etAnniversary = (EditText) getView().findViewById(R.id.etAnniversary);
        btnSubmit = (Button) getView().findViewById(R.id.btnSubmit);
        etAddress = (EditText) getView().findViewById(R.id.etAddress);
        etFirstName = (EditText) getView().findViewById(R.id.etFirstName);
        etlastName = (EditText) getView().findViewById(R.id.etLastName);
        etAddress3 = (EditText) getView().findViewById(R.id.etAddress3);
        etAddress4 = (EditText) getView().findViewById(R.id.etAddress4);
        etName = (EditText) getView().findViewById(R.id.etName);
        etMiddleName = (EditText) getView().findViewById(R.id.etMiddleName);
        etGender = (EditText) getView().findViewById(R.id.etGender);
        etWorkPhone = (EditText) getView().findViewById(R.id.etWorkPhone);
        etUserID = (EditText) getView().findViewById(R.id.etUserID);
        etPreferredCategory = (EditText) getView().findViewById(R.id.etPreferredCategory);
        etSelectSecurityQuest = (EditText) getView().findViewById(R.id.edit_security_question);
        etSecurityAns = (EditText) getView().findViewById(R.id.edit_security_ans);

        // Starts empty so the state picker has a list to show before the state/city response
        // arrives.
        StateCityList = new ArrayList<>();

        etState.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        etAnniversary.setOnClickListener(this);
        etGender.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etSelectSecurityQuest.setOnClickListener(this);
        etPreferredCategory.setOnClickListener(this);
        // A placeholder until the profile reply replaces it. The security question callback reads
        // this field, but that callback is only requested after the replacement.
        profileDetails = new ProfileDetailModel();
    }


    /**
     * A failed profile fetch is only printed, and the form stays unfilled.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("" + error);
    }

    @Override
    public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {

        // Any succeeded value other than 1 is ignored. Nothing is filled, and no state or question
        // list is requested.
        if (response.getSucceeded() == 1) {

            // Preferred category is shown only when the profile has a non-blank value other than
            // "0". For example, "6" shows the field, while "0" or an empty value hides it.
            if (Utils.validateNotBlank(response.getData().getPreferredCategory()) && !response.getData().getPreferredCategory().equalsIgnoreCase("0")) {
                etPreferredCategory.setVisibility(View.VISIBLE);

            } else {
                etPreferredCategory.setVisibility(View.GONE);

            }
            // Stored before setProfileDetails and the question request, because the question
            // callback and later saves read this field.
            this.profileDetails = response.getData();
            setProfileDetails(response.getData());
            getSecurityQuestionList();

        }
    }

    /**
     * Copies the fetched model into the fields and resolves the IDs the pickers need. Most values
     * are written whether or not the field is visible; email and pin are written only when they
     * pass validation.
     */
    private void setProfileDetails(ProfileDetailModel profileDetails) {

        // Util.getMobileTenDigit gives the number to show, and an empty result clears the field.
        String MobileNo = Util.getMobileTenDigit(profileDetails.getMobile());
        if (MobileNo.length() > 0) {
            etMobile.setText(MobileNo);
        } else {
            etMobile.setText("");
        }
        // The user ID comes from session data, not from the profile response.
        etUserID.setText(applicationDataModel.getUserName());

        // Email is shown only when present and accepted by Utils.validateIsEmail. An invalid email
        // clears the field, and an empty one leaves the field as it was.
        if (!TextUtils.isEmpty(profileDetails.getEmailID())) {
            if (Utils.validateIsEmail(profileDetails.getEmailID())) {
                etEmail.setText("" + profileDetails.getEmailID());
            } else {
                etEmail.setText("");
            }
        }
        // etPhone is the home number (R.array.HomePhoneNo). String concatenation shows a null value
        // as the text "null".
        etPhone.setText("" + profileDetails.getHomeNumber());
        etCompany.setText("" + profileDetails.getCompany());
        etState.setText("" + profileDetails.getState());
        etCity.setText("" + profileDetails.getCity());
        // Pin code follows the same rule as email, using Utils.validateIsPincode.
        if (!TextUtils.isEmpty(profileDetails.getPinCode())) {
            if (Utils.validateIsPincode(profileDetails.getPinCode())) {
                etPin.setText("" + profileDetails.getPinCode());
            } else {
                etPin.setText("");
            }
        }
        // Dates are converted with the dd-MM-yyyy pattern, the same pattern the calendar pickers
        // and getProfileDetails use. A shown date can therefore be parsed back on save.
        etDOB.setText("" + Util.getDate("dd-MM-yyyy", profileDetails.getDateOfBirth()));
        etDesignation.setText("" + profileDetails.getDesignation());
        etSpouseName.setText("" + profileDetails.getSpousename());
        etAnniversary.setText("" + Util.getDate("dd-MM-yyyy", profileDetails.getAnniversarydate()));
        etFirstName.setText("" + profileDetails.getFirstName());
        etlastName.setText("" + profileDetails.getLastName());
        // After trimming and ignoring case, any gender other than "Female", or none, is shown as
        // Male.
        if (profileDetails.getGender() != null && "Female".equalsIgnoreCase(profileDetails.getGender().trim())) {
            rgGender.check(R.id.radio_female);
            strGender = "Female";
        } else {
            strGender = "Male";
            rgGender.check(R.id.radio_male);
        }

        String strAddress = "";
        if (Util.isNotblank(profileDetails.getAddressLine1())) {
            strAddress += profileDetails.getAddressLine1();
        }

        if (Util.isNotblank(profileDetails.getAddressLine2())) {
            strAddress += " " + profileDetails.getAddrLine2();
        }
        if (Util.isNotblank(profileDetails.getAddressLine3())) {
            strAddress += " " + profileDetails.getAddressLine3();
        }
        if (Util.isNotblank(profileDetails.getAddressLine4())) {
            strAddress += " " + profileDetails.getAddressLine4();
        }

        String strFullName = "";
        if (Utils.validateNotBlank(profileDetails.getFirstName())) {
            strFullName += profileDetails.getFirstName();
        }
        if (Utils.validateNotBlank(profileDetails.getMiddleName())) {
            strFullName += " " + profileDetails.getMiddleName();
        }
        if (Utils.validateNotBlank(profileDetails.getLastName())) {
            strFullName += " " + profileDetails.getLastName();
        }
        etAddress.setText(profileDetails.getAddress());
        etAddress1.setText(profileDetails.getAddress());
        etAddress2.setText("");
        etAddress3.setText("");
        etAddress4.setText("");
        etName.setText(profileDetails.getName());
        etMiddleName.setText("" + profileDetails.getMiddleName());
        etGender.setText("" + profileDetails.getGender());
        etWorkPhone.setText("" + profileDetails.getWorkPhone());

        // Finds the category whose ID equals the profile value parsed as an int. For example, "7"
        // selects RETAIL and sets PreferedCategoryId to 7. With no match, the field and the ID are
        // left unchanged.
        for (int i = 0; i < getPreferedCategory().size(); i++) {
            if (profileDetails.getPreferredCategory() != null && !profileDetails.getPreferredCategory().isEmpty() && getPreferedCategory().get(i).getID() == Integer.parseInt(profileDetails.getPreferredCategory())) {
                etPreferredCategory.setText("" + getPreferedCategory().get(i).getType());
                PreferedCategoryId = getPreferedCategory().get(i).getID();
                break;
            }
        }
        // The state and city IDs are taken, and the state list fetched, only when both fields are
        // visible. Otherwise StateID and CityID stay -1 and StatePosition stays unset.
        if (etState.getVisibility() == View.VISIBLE && etCity.getVisibility() == View.VISIBLE) {
            StateID = profileDetails.getStateID();
            CityID = profileDetails.getCityID();
            callGetStateAPI();
        }
    }

    /**
     * Writes the current field values into profileDetails, mostly only for visible fields, and
     * returns that same object. Text is trimmed, except the security answer, which is taken as
     * typed.
     */
    private ProfileDetailModel getProfileDetails() {
        if (etEmail.getVisibility() == View.VISIBLE) {
            profileDetails.setEmailID("" + etEmail.getText().toString().trim());
        }
        if (etMobile.getVisibility() == View.VISIBLE) {
            profileDetails.setMobile("" + etMobile.getText().toString().trim());
        }
        if (etPhone.getVisibility() == View.VISIBLE) {
            profileDetails.setHomeNumber("" + etPhone.getText().toString().trim());
        }
        if (etCompany.getVisibility() == View.VISIBLE) {
            profileDetails.setCompany("" + etCompany.getText().toString().trim());

        }
        if (etAddress.getVisibility() == View.VISIBLE) {
            profileDetails.setAddress("" + etAddress.getText().toString().trim());
        }

        profileDetails.setAddressLine1("" + etAddress.getText().toString().trim());
        profileDetails.setAddressLine2("");
        profileDetails.setAddressLine3("");
        profileDetails.setAddressLine4("");

        // The saved state and city names travel with the IDs chosen through the pickers. When
        // nothing was picked, the IDs are those from the profile.
        if (etState.getVisibility() == View.VISIBLE) {
            profileDetails.setState("" + etState.getText().toString().trim());
            profileDetails.setStateID(StateID);
        }
        if (etCity.getVisibility() == View.VISIBLE) {
            profileDetails.setCity("" + etCity.getText().toString().trim());
            profileDetails.setCityID(CityID);
        }
        if (etPin.getVisibility() == View.VISIBLE) {
            profileDetails.setPinCode("" + etPin.getText().toString().trim());
        }
        // Util.formatDate parses the dd-MM-yyyy text written by the calendar callback back into
        // the model's date field.
        if (etDOB.getVisibility() == View.VISIBLE) {
            profileDetails.setDateOfBirth(Util.formatDate("dd-MM-yyyy", etDOB.getText().toString().trim()));
        }
        if (etDesignation.getVisibility() == View.VISIBLE) {
            profileDetails.setDesignation("" + etDesignation.getText().toString().trim());
        }
        if (etSpouseName.getVisibility() == View.VISIBLE) {
            profileDetails.setSpousename("" + etSpouseName.getText().toString().trim());
        }
        if (etAnniversary.getVisibility() == View.VISIBLE) {
            profileDetails.setAnniversarydate(Util.formatDate("dd-MM-yyyy", etAnniversary.getText().toString().trim()));
        }
        if (etFirstName.getVisibility() == View.VISIBLE) {
            profileDetails.setFirstName("" + etFirstName.getText().toString().trim());
        }
        if (etlastName.getVisibility() == View.VISIBLE) {
            profileDetails.setLastName("" + etlastName.getText().toString().trim());
        }
        if (etName.getVisibility() == View.VISIBLE) {
            profileDetails.setName("" + etName.getText().toString().trim());
        }
        if (etMiddleName.getVisibility() == View.VISIBLE) {
            profileDetails.setMiddleName("" + etMiddleName.getText().toString().trim());
        }
        if (etName.getVisibility() == View.VISIBLE) {
            profileDetails.setName("" + etName.getText().toString().trim());
        }
        if (etWorkPhone.getVisibility() == View.VISIBLE) {
            profileDetails.setWorkPhone("" + etWorkPhone.getText().toString().trim());
        }
        // The category is sent as text. If nothing was matched or picked, the value sent is "-1".
        if (etPreferredCategory.getVisibility() == View.VISIBLE) {
            profileDetails.setPreferredCategory("" + PreferedCategoryId);
        }
        // securityQuestID is -1 here unless a question was picked or matched from the profile.
        if (etSelectSecurityQuest.getVisibility() == View.VISIBLE) {
            profileDetails.setSecurityQuestionID(securityQuestID);
        }
        if (etSecurityAns.getVisibility() == View.VISIBLE) {
            profileDetails.setSecurityAnswer(etSecurityAns.getText().toString());
        }
        // Gender is read from the radio group, not from etGender. Any state other than the male
        // button being checked, including nothing checked, saves "Female".
        if (ll_gender.getVisibility() == View.VISIBLE) {
            if (rgGender.getCheckedRadioButtonId() == R.id.radio_male) {
                profileDetails.setGender("Male");
            } else {
                profileDetails.setGender("Female");
            }
        }
        return profileDetails;
    }

    /**
     * Wraps the edited model in a CommonRequest and posts it; SaveProfileDetails handles the
     * reply.
     */
    private void saveProfileDetails(ProfileDetailModel profileDetailModel) {
        CommonRequest<ProfileDetailModel> commonRequest = new CommonRequest<>(new ProfileDetailModel());
        commonRequest.setData(profileDetailModel);
        Type type = new TypeToken<CommonJsonObjectModel<ProfileResponseModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_SAVE_PROFILE_DETAILS, type, commonRequest.getObject(), new SaveProfileDetails(), getActivity());
    }

    @Override
    public void onClick(View v) {

        // Routes taps from the submit button and the picker fields registered in initialize. Each
        // picker passes the field's own view ID, so the matching callback can tell which field the
        // choice belongs to.
        switch (v.getId()) {

            case R.id.btnSubmit:
                Util.hideKeyboard(getContext());

                // For this one program ID, the submit button only closes the activity, without
                // gathering, validating or saving anything.
                if (CommonController.PROGRAM_ID == CommonController.CANARA) {
                    activity.finish();
                } else if (validateProfileDetails(getProfileDetails())) {
                    saveProfileDetails(profileDetails);
                }
                break;
            case R.id.etGender:
                Util.showCustomDialogArray(getContext(), this, etGender.getId(), activity.getStringArrayResource(R.array.gender_array));
                break;
            case R.id.etState:
                // States come from StateCityList, which is still the empty starting list until the
                // state/city response arrives.
                Util.showCustomDialogList(getContext(), this, etState.getId(), StateCityList);
                break;
            case R.id.etCity:
                // CityID starts at -1 and is only ever given an int. StatePosition stays null until
                // the state list has loaded and matches the state, or a state is picked.
                if (CityID != null && StatePosition != null) {
                    // The list shown is the city list nested under the state at StatePosition.
                    Util.showCustomDialogList(getContext(), this, etCity.getId(), StateCityList.get(StatePosition).getCity());
                }
                break;

            case R.id.etAnniversary:
                // The calendar reports back through onsetDateClick with the field's ID.
                Util.showCalender(getContext(), this, etAnniversary.getId(), "dd-MM-yyyy", 0);
                break;
            case R.id.etDOB:
                Util.showCalender(getContext(), this, etDOB.getId(), "dd-MM-yyyy", 0);
                break;
            case R.id.etPreferredCategory:
                // The category dialog is built from a fresh fixed list. onCustomSpinnerClick
                // rebuilds the same list to read the chosen entry by position.
                Util.showCustomDialogList(getContext(), this, etPreferredCategory.getId(), getPreferedCategory());
                break;

            case R.id.edit_security_question:
                // The dialog exists only after a non-empty question list has arrived; until then,
                // the tap does nothing.
                if (spnrAdapter != null)
                    securityAlertDialog.show();
                break;


        }

    }

    /**
     * Returns a new list of five fixed categories, with non-consecutive IDs, in the same order on
     * every call. Positions from the picker and IDs from the profile both resolve against this
     * list.
     */
    public ArrayList<PreferedCategoryModel> getPreferedCategory() {

        ArrayList<PreferedCategoryModel> preferedCategoryModels = new ArrayList<>();
        preferedCategoryModels.add(getPreferedCategoryModel("APPAREL", 1));
        preferedCategoryModels.add(getPreferedCategoryModel("FOOD & BEVERAGE", 3));
        preferedCategoryModels.add(getPreferedCategoryModel("LIFESTYLE", 6));
        preferedCategoryModels.add(getPreferedCategoryModel("RETAIL", 7));
        preferedCategoryModels.add(getPreferedCategoryModel("TRAVEL", 9));
        return preferedCategoryModels;
    }


    public PreferedCategoryModel getPreferedCategoryModel(String type, int id) {

        PreferedCategoryModel preferedCategoryModel = new PreferedCategoryModel();
        preferedCategoryModel.setID(id);
        preferedCategoryModel.setType(type);

        return preferedCategoryModel;
    }


    @Override
    public void onCustomSpinnerClick(Integer viewId, Integer position) {
        switch (viewId) {
            case R.id.etGender:
                etGender.setText(genderArray[position]);
                break;
            case R.id.etState:
                // Picking a state records its index and ID, then clears the city text and sets
                // CityID to -1, so a city from the previous state is not saved with the new one.
                etState.setText(StateCityList.get(position).getState().getName());
                StatePosition = position;
                StateID = StateCityList.get(position).getState().getID();
                etCity.setText("");
                CityID = -1;
                break;
            case R.id.etCity:

                // position indexes the city list of the state at StatePosition, the same list
                // onClick showed.
                CityID = StateCityList.get(StatePosition).getCity().get(position).getID();
                etCity.setText("" + StateCityList.get(StatePosition).getCity().get(position).getName());
                break;

            case R.id.etPreferredCategory:

                ArrayList<PreferedCategoryModel> preferedCategoryModels = getPreferedCategory();
                etPreferredCategory.setText(preferedCategoryModels.get(position).getType());
                PreferedCategoryId = preferedCategoryModels.get(position).getID();
                break;


        }
    }


    @Override
    public void onsetDateClick(Integer id, String date) {
        switch (id) {
            case R.id.etAnniversary:
                etAnniversary.setText("" + date);
                break;
            case R.id.etDOB:
                etDOB.setText("" + date);
                break;
        }

    }

    /**
     * Builds the question adapter and a list dialog over questionList. SecurityQuestSpnrDialog
     * handles the tap in the list, and onClick shows the dialog.
     */
    private void setSecurityQuestAdapter() {

        spnrAdapter = new AdapterSecurityQuestionListSpinner(activity, questionList);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setAdapter(spnrAdapter, new SecurityQuestSpnrDialog());
        securityAlertDialog = builderSingle.create();

    }

    /**
     * Checks run in a fixed order, and only the first failing field shows an error. The method
     * returns true only when every check passes.
     */
    public boolean validateProfileDetails(ProfileDetailModel profileDetailModel) {

        // Stays false unless the final else branch is reached.
        boolean isValid = false;

        if (validateBlank("" + profileDetailModel.getName(), getMandatory(R.array.Name))) {
            activity.showErrorTextInputLayout(etName, getString(R.string.error_enter_name));
        } else if (validateBlank("" + profileDetailModel.getFirstName(), getMandatory(R.array.FirstName))) {
            activity.showErrorTextInputLayout(etFirstName, getString(R.string.error_enter_first_name));
        } else if (validateBlank("" + profileDetailModel.getLastName(), getMandatory(R.array.LastName))) {
            activity.showErrorTextInputLayout(etlastName, getString(R.string.error_enter_last_name));
        } else if (validateBlank("" + profileDetailModel.getMiddleName(), getMandatory(R.array.MiddleName))) {
            activity.showErrorTextInputLayout(etMiddleName, getString(R.string.error_enter_middle_name));
        } else if (validateBlank("" + profileDetailModel.getGender(), getMandatory(R.array.Gender))) {
            activity.showErrorTextInputLayout(etGender, getString(R.string.error_enter_gender));
        } else if (validateBlank("" + profileDetailModel.getEmailID(), getMandatory(R.array.Email))) {
            activity.showErrorTextInputLayout(etEmail, getString(R.string.error_enter_email));
        } else if (validateMobile("" + profileDetailModel.getMobile(), getMandatory(R.array.MobileNo))) {
            activity.showErrorTextInputLayout(etMobile, getString(R.string.error_enter_mobile));
        } else if (validatePhone("" + profileDetailModel.getHomeNumber(), getMandatory(R.array.HomePhoneNo))) {
            activity.showErrorTextInputLayout(etPhone, getString(R.string.error_enter_phone));
        } else if (validatePhone("" + profileDetailModel.getWorkPhone(), getMandatory(R.array.WorkPhoneNo))) {
            activity.showErrorTextInputLayout(etWorkPhone, getString(R.string.error_enter_phone));
        } else if (validateBlank("" + profileDetailModel.getAddressLine1(), getMandatory(R.array.Address))) {
            activity.showErrorTextInputLayout(etAddress1, getString(R.string.error_enter_address));
        } else if (validateBlank("" + profileDetailModel.getAddressLine2(), getMandatory(R.array.AddressLine2))) {
            activity.showErrorTextInputLayout(etAddress2, getString(R.string.error_enter_addressline2));
        } else if (validateBlank("" + profileDetailModel.getAddressLine3(), getMandatory(R.array.AddressLine3))) {
            activity.showErrorTextInputLayout(etAddress3, getString(R.string.error_enter_addressline3));
        } else if (validateBlank("" + profileDetailModel.getAddressLine4(), getMandatory(R.array.AddressLine4))) {
            activity.showErrorTextInputLayout(etAddress4, getString(R.string.error_enter_addressline4));
        } else if (validateBlank("" + profileDetailModel.getState(), getMandatory(R.array.State))) {
            activity.showErrorTextInputLayout(etState, getString(R.string.error_enter_state));
        } else if (validateCity(getMandatory(R.array.City), StateID, CityID)) {
            activity.showErrorTextInputLayout(etCity, getString(R.string.error_enter_city));
        } else if (validatePin("" + profileDetailModel.getPinCode(), getMandatory(R.array.Pin))) {
            activity.showErrorTextInputLayout(etPin, getString(R.string.error_enter_pincode));
        } else if (validateBlank("" + profileDetailModel.getDesignation(), getMandatory(R.array.Designation))) {
            activity.showErrorTextInputLayout(etDesignation, getString(R.string.error_enter_designation));
        } else if (validateBlank("" + profileDetailModel.getSpousename(), getMandatory(R.array.SpouceName))) {
            activity.showErrorTextInputLayout(etSpouseName, getString(R.string.error_enter_spoucename));
        } else if (validateBlank("" + profileDetailModel.getAnniversarydate(), getMandatory(R.array.AnniversayDate))) {
            activity.showErrorTextInputLayout(etAnniversary, getString(R.string.error_enter_anniversarydate));
        } else if (validateBlank("" + profileDetailModel.getCompany(), getMandatory(R.array.Company))) {
            activity.showErrorTextInputLayout(etCompany, getString(R.string.error_enter_company));
        } else if (validateBlank("" + profileDetailModel.getDateOfBirth(), getMandatory(R.array.DOB))) {
            activity.showErrorTextInputLayout(etDOB, getString(R.string.error_enter_dob));
        } else if (validateSecurityQuestion(securityQuestID, getMandatory(R.array.securityQuestion))) {
            activity.showToast(getString(R.string.error_select_security_question));
        } else if (validateSecurityAnswer(etSecurityAns.getText().toString(), getMandatory(R.array.securityQuestion))) {
            activity.showErrorTextInputLayout(etSecurityAns, getString(R.string.error_enter_security_answer));
        } else {
            isValid = true;
        }


        return isValid;
    }

    /**
     * Handles a tap in the security question dialog. which is the tapped position in questionList,
     * the list the adapter was built from, and the tap sets both the shown text and
     * securityQuestID.
     */
    class SecurityQuestSpnrDialog implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {


            etSelectSecurityQuest.setText(questionList.get(which).getQuestion());
            securityQuestID = questionList.get(which).getQuestionID();
        }
    }

    /**
     * Receives the security question list that is requested after the profile loads.
     */
    class GetSecurityQuestionList implements Response.Listener<CommonJsonObjectModel<SecurityQuestionsListModel>>,
            Response.ErrorListener {

        /**
         * Errors are ignored, so the question picker stays unavailable.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {


        }

        @Override
        public void onResponse(CommonJsonObjectModel<SecurityQuestionsListModel> response) {

            try {
                if (response.getSucceeded() == 1) {
                    // The list is kept even when it is empty, but the adapter and dialog are built
                    // only for a non-empty list.
                    questionList = response.getData().getList();

                    if (questionList != null && questionList.size() > 0) {

                        setSecurityQuestAdapter();

                    }

                    // The answer is filled from the stored profile, so this callback relies on
                    // onResponse having replaced profileDetails first.
                    etSecurityAns.setText(profileDetails.getSecurityAnswer() + "");
                    // Selects the profile's saved question by ID. With no match, the field stays
                    // empty and securityQuestID keeps its current value.
                    for (int i = 0; i < questionList.size(); i++) {
                        if (questionList.get(i).getQuestionID() == profileDetails.getSecurityQuestionID()) {

                            etSelectSecurityQuest.setText(questionList.get(i).getQuestion() + "");
                            securityQuestID = profileDetails.getSecurityQuestionID();
                            break;
                        }
                    }


                } else {
                    // An unsuccessful reply shows the server's message. Exceptions in either
                    // branch are printed and swallowed.
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the state/city list requested by callGetStateAPI; errors are ignored.
     */
    private class GetStateListResponse implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>>>, Response.ErrorListener {


        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<BaseResponseModel<StateCityResponseModel>> response) {
            if (response.getSucceeded() == 1) {

                StateCityList = response.getData().getList();

                // Finds the state whose name matches the shown state text, ignoring case, so the
                // city picker can open without a state being picked. There is no break, so with
                // duplicate names the last match wins. With no match, StatePosition keeps its
                // earlier value.
                for (int i = 0; StateCityList.size() > i; i++) {


                    if (etState.getText().toString().equalsIgnoreCase(StateCityList.get(i).getState().getName())) {
                        StatePosition = i;
                    }
                }
            }

        }
    }

    /**
     * Handles the save reply. Errors and unsuccessful replies produce nothing visible.
     */
    private class SaveProfileDetails implements Response.Listener<CommonJsonObjectModel<ProfileResponseModel>>, Response.ErrorListener {


        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileResponseModel> response) {
            if (response.getSucceeded() == 1) {
                // Flag 1 shows the server's message as a toast and closes the screen. Flag 2 shows
                // the message in an info dialog whose OK button closes the screen. Any other flag
                // leaves the screen open with no message.
                if (response.getData().getFlag() == 1) {
                    showToast("" + response.getData().getMessage());
                    getActivity().finish();
                } else if (response.getData().getFlag() == 2) {
                    // The dialog is kept in the field so that listnerOkButton can dismiss it.
                    dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), response.getData().getMessage(), listnerOkButton);
                }

            }

        }
    }
}
