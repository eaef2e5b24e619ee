/*
 * Collects the details a member needs to activate an account and posts them as an activation
 * request. On start it reads the profile passed in the arguments and a shared request model, then
 * builds the form. Which login-ID choices it offers depends on whether the profile's mobile and
 * email pass validation, and it fetches the security-question list only when a resource flag
 * enables it. Text watchers strip disallowed characters from both password fields as the user
 * types and rate the password's strength. Pressing activate runs validate, merges the shared model
 * and the form values into the profile and posts it; a successful reply stores the login in the
 * session and, after the user confirms, opens the home screen.
 */
package com.rentazo.user.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.account.models.ProfileDetailModel;
import com.rentazo.common.fragment.TnCFragment;
import com.rentazo.common.helper.Utils;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.adapter.AdapterSecurityQuestionListSpinner;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.model.LoginModel;
import com.rentazo.user.model.SecurityQuestionsListModel;
import com.rentazo.user.model.SecurityQuestionsModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.AeSimpleSHA;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

/**
 * Selection state lives in fields that the dialog listeners write and that validate and
 * getActivateMemberRequest read: loginType and securityQuestID stay at -1 until the user picks
 * from the matching dialog. The views are bound in initView, so no click or watcher callback can
 * run before onActivityCreated has finished.
 */
public class ActivateMemberFragment extends Fragment implements View.OnClickListener {

    private UserActivity activity;
    /**
     * Shared request model from UserConstant; its account, customer, BIN, hash and ETL fields are
     * copied into the profile just before the request is built.
     */
    private ActivateMemberRequestModel model;
    private static int reuseLayoutID;
    private EditText etSelectUserID, etUserId, etPassword, etConfirmPass,
            etSelectSecurityQuest, etSecurityAns, etPasswordStrength, editTextNonEditable_CBOI_CC;
    private CheckBox cbAutoEnrolMax;
    private TextView tvTAndC, tvPrivacyPolicy, tv_autoenroll, tvPasswordPolicy;
    private Button btnActivateMember;
    private AlertDialog securityAlertDialog;
    /**
     * Profile taken from the fragment arguments. It is changed in place by
     * getActivateMemberRequest and then serialised as the request body.
     */
    private ProfileDetailModel profileDetailModel;
    /**
     * Filled by the security-question response and indexed by the dialog position in
     * SecurityQuestSpnrDialog, so its order must match the adapter's order.
     */
    private ArrayList<SecurityQuestionsModel> questionList;
    private AdapterSecurityQuestionListSpinner spnrAdapter;
    /**
     * Login-ID choices shown in the selector. onClick picks a dialog listener by its size (3, 2,
     * or anything else), so the list's length decides which position maps to which login type.
     */
    private ArrayList<String> loginId;
    private TextInputLayout inputCustUserID;
    /**
     * Last info dialog shown after an activation reply; both OK listeners dismiss whichever dialog
     * was stored here last.
     */
    InfoDialog dialog;
    /**
     * -1 means no login ID chosen yet, and validate rejects that unless the program is CBOI_CC.
     * Otherwise it holds CUSTOM, MOBILE or EMAIL and is sent as the login type.
     */
    private int loginType = -1;
    /**
     * -1 until a question is picked; validate rejects -1 when security questions are enabled.
     */
    private int securityQuestID = -1;
    private final int MOBILE = 2, EMAIL = 3, CUSTOM = 1;
    /**
     * Codes compared with the result of Util.getPasswordStrength in setPasswordStrengthMsg; any
     * other value leaves the strength label as it was.
     */
    private final int WEAK = 1, MEDIUM = 2, STRONG = 3;
    private int passwordPolicy;
    private String securityQuest, passwordPolicyMsg;

    public static Fragment getInstance(int layoutID) {
        reuseLayoutID = layoutID;
        return new ActivateMemberFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activate_member, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a UserActivity, whose helpers (toasts, resource
        // strings, keyboard hiding) are used throughout.
        activity = (UserActivity) getActivity();
        model = UserConstant.getMemberRequestModel();
        Bundle bundle = getArguments();
        // The arguments must carry the profile under MEMBER_DATA; initView reads it at once for
        // the mobile, email and membership number.
        profileDetailModel = (ProfileDetailModel) bundle.getSerializable(UserConstant.MEMBER_DATA);
        initView();
    }

    private void initView() {
        etUserId = (EditText) getView().findViewById(R.id.edit_cust_user_id);
        editTextNonEditable_CBOI_CC = (EditText) getView().findViewById(R.id.editTextNonEditable_CBOI_CC);
        inputCustUserID = (TextInputLayout) getView().findViewById(R.id.input_cust_user_id);
        etSelectUserID = (EditText) getView().findViewById(R.id.edit_select_user_id);
        etPassword = (EditText) getView().findViewById(R.id.edit_password);
        etConfirmPass = (EditText) getView().findViewById(R.id.edit_confirm_password);
        etSelectSecurityQuest = (EditText) getView().findViewById(R.id.edit_security_question);
        etSecurityAns = (EditText) getView().findViewById(R.id.edit_security_ans);
        btnActivateMember = (Button) getView().findViewById(R.id.btn_activate);
        cbAutoEnrolMax = (CheckBox) getView().findViewById(R.id.checkbox_auto_enroll_max);
        etPasswordStrength = (EditText) getView().findViewById(R.id.text_password_strength);
        tvTAndC = (TextView) getView().findViewById(R.id.text_term_condition);
        tvPrivacyPolicy = (TextView) getView().findViewById(R.id.text_privacy);
        tv_autoenroll = (TextView) getView().findViewById(R.id.tv_autoenroll);
        tvPasswordPolicy = (TextView) getView().findViewById(R.id.tvPasswordPolicy);
        // The policy code is read from a string resource: 1 selects the alpha-numeric message and
        // 3 the one that also allows special characters. validate reads the same resource again to
        // pick its error text.
        passwordPolicy = Integer.parseInt(activity.getStringFromResource(R.string.password_policy));
        if (1 == passwordPolicy) {
            passwordPolicyMsg = getString(R.string.alpha_numeric_password_policy);
        } else if (3 == passwordPolicy) {
            passwordPolicyMsg = getString(R.string.alpha_numeric_special_char_password_policy);
        }

        tvPasswordPolicy.setText("Note:" + passwordPolicyMsg);

        // One length filter array is shared by both password fields, so both get the same maximum
        // length from the resource.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(activity.getStringFromResource(R.string.max_password_length)));
        etPassword.setFilters(FilterArray);
        etConfirmPass.setFilters(FilterArray);

        // For CBOI_CC the membership number is shown read-only and the login-ID selector is hidden
        // and left without a click listener; the request builder then sends a fixed login ID and
        // type of 0 instead of the user's choice.
        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
            editTextNonEditable_CBOI_CC.setVisibility(View.VISIBLE);
            editTextNonEditable_CBOI_CC.setText("Membership No: " + profileDetailModel.getMembershipNo());
            editTextNonEditable_CBOI_CC.setEnabled(false);
            etSelectUserID.setVisibility(View.GONE);

        } else {
            etSelectUserID.setOnClickListener(this);

        }

        btnActivateMember.setOnClickListener(this);
        etSelectSecurityQuest.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvTAndC.setOnClickListener(this);
        tv_autoenroll.setOnClickListener(this);

        String[] loginIdArray = getResources().getStringArray(R.array.login_id);
        String strMobile = profileDetailModel.getMobile();
        String strEmail = profileDetailModel.getEmailID();

        // Picks the login-ID list from the profile. A valid email with no valid mobile drops the
        // mobile choice; a valid mobile with no valid email drops the email choice; neither valid
        // leaves only a custom ID; both valid gives the full resource list. The lengths of these
        // lists drive the branching in onClick.
        if ((TextUtils.isEmpty(strMobile) || Util.validateIsMobile(strMobile) == false) && Util.validateIsEmail(strEmail)) {
            String[] strValue = getResources().getStringArray(R.array.login_id_without_Mobile);
            loginId = new ArrayList<>(Arrays.asList(strValue));

        } else if ((TextUtils.isEmpty(strEmail) || Util.validateIsEmail(strEmail) == false) && Util.validateIsMobile(strMobile)) {
            String[] strValue = getResources().getStringArray(R.array.login_id_without_Email);
            loginId = new ArrayList<>(Arrays.asList(strValue));

        } else if (Util.validateIsMobile(strMobile) == false && Util.validateIsEmail(strEmail) == false) {
            String strValue = "Custom User ID";
            loginId = new ArrayList<>(Arrays.asList(strValue));

        } else {
            loginId = new ArrayList<>(Arrays.asList(loginIdArray));

        }

        // The same flag is checked again in validate, so the question and answer fields are only
        // required when they are shown here.
        if (Integer.parseInt(getString(R.string.security_question_enable)) == 1) {
            etSelectSecurityQuest.setVisibility(View.VISIBLE);
            etSecurityAns.setVisibility(View.VISIBLE);
            getSecurityQuestionList();
        } else {
            etSelectSecurityQuest.setVisibility(View.GONE);
            etSecurityAns.setVisibility(View.GONE);
        }

        // Calling setText inside afterTextChanged runs this watcher again before setText returns,
        // so each stripping pass sees a field the nested call has already handled. Comparing str
        // with the stripped text keeps a pass from calling setText when nothing was removed, which
        // stops endless recursion.
        etPassword.addTextChangedListener(new TextWatcher() {
            String str = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                String text = s.toString();
                // str starts each call as the raw text, so str.equals(text) after a replaceAll is
                // true only when that replaceAll removed nothing.
                str = s.toString();

                if (etPassword.getText().toString().length() > 0 && etPassword.getText().toString().equals(" ") && etPassword.getText().toString().equals("^[@.#$%^&*_&\\\\\\\\]+$")) {
                    etPassword.setText("");
                } else {
                    if (Utils.validateNotBlank(etPassword.getText().toString())) {
                        Pattern p1 = Pattern.compile("[A-Za-z0-9]+");
                        Matcher m1 = p1.matcher(text);
                        // Only these four program IDs restrict passwords to letters and digits;
                        // for the others, only spaces are removed further down.
                        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC ||
                                CommonController.PROGRAM_ID == CommonController.YES || CommonController.PROGRAM_ID == CommonController.IOB) {

                            String editTextString = etPassword.getText().toString();
                            boolean spaceExist = false;
                            boolean specialExist = false;
                            // spaceExist ends true only when removing spaces changed the text. For
                            // example, "ab c" becomes "abc", which differs from str, so the field
                            // is reset and the flag is set.
                            if (editTextString.contains(" ")) {
                                text = etPassword.getText().toString().replaceAll(" ", "");
                                if (str.equals(text)) {
                                    spaceExist = false;
                                } else {
                                    str = text;
                                    spaceExist = true;
                                    etPassword.setText(text);
                                }
                            }

                            // m1 was built from the text before spaces were removed, so a password
                            // that held only letters, digits and spaces also reaches this branch.
                            // The str check then finds no special character and leaves
                            // specialExist false.
                            if (!m1.matches()) {

                                text = etPassword.getText().toString().replaceAll("[^a-zA-Z0-9]+", "");
                                if (str.equals(text)) {
                                    specialExist = false;
                                } else {
                                    specialExist = true;
                                    str = text;
                                    etPassword.setText(text);
                                }
                            }
                            // At most one toast is shown per pass, worded for whichever kinds of
                            // characters this pass removed.
                            if (spaceExist && specialExist) {
                                Util.showToast("Special Characters and Spaces not allowed in password field", activity);
                            } else if (specialExist) {
                                Util.showToast("Special Characters not allowed in password field", activity);
                            } else if (spaceExist) {
                                Util.showToast("Spaces not allowed in password field", activity);
                            }
                        }
                    }
                    Pattern p = Pattern.compile("[^-\\s]"); // [^-\s] use for space
                    Matcher m = p.matcher(text);
                    // b is true only when the whole text is one character that is neither a dash
                    // nor whitespace, so for any longer text that contains a space the branch
                    // below removes the spaces.
                    boolean b = m.matches();

                    if (etPassword.getText().toString().contains(" ") && !b) {
                        text = text.replaceAll(" ", "");
                        Util.showToast("Spaces not allowed in password field", activity);
                        if (str.equals(text)) {
                        } else {
                            str = text;
                            etPassword.setText(text);
                        }
                    }
                    // A non-empty password is rated on each change. An empty text clears the label
                    // only when str differs from text, that is, only when this pass's stripping
                    // left the text empty.
                    if (text.length() > 0)
                        setPasswordStrengthMsg(Util.getPasswordStrength(text));
                    else {

                        if (str.equals(text)) {
                        } else {
                            str = text;
                            etPasswordStrength.setText("");
                        }
                    }
                }

            }
        });
        // Mirrors the password watcher for the confirmation field, including the re-entrant
        // setText behaviour, but it never rates strength. It only clears the shared strength label
        // when its own stripping empties the field.
        etConfirmPass.addTextChangedListener(new TextWatcher() {
            String str = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                String text = s.toString();
                // Reset on every call so that the str comparisons below detect whether this call's
                // replaceAll removed anything.
                str = s.toString();

                if (etConfirmPass.getText().toString().length() > 0 && etConfirmPass.getText().toString().equals(" ") && etConfirmPass.getText().toString().equals("^[@.#$%^&*_&\\\\\\\\]+$")) {
                    etConfirmPass.setText("");
                } else {
                    if (Utils.validateNotBlank(etConfirmPass.getText().toString())) {
                        Pattern p1 = Pattern.compile("[A-Za-z0-9]+");
                        Matcher m1 = p1.matcher(text);
                        // Applies the same letter-and-digit restriction as the password field, so
                        // the two fields are cleaned the same way and can still be compared in
                        // validate.
                        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC ||
                                CommonController.PROGRAM_ID == CommonController.YES || CommonController.PROGRAM_ID == CommonController.IOB) {

                            String editTextString = etConfirmPass.getText().toString();
                            boolean spaceExist = false;
                            boolean specialExist = false;
                            if (editTextString.contains(" ")) {
                                text = etConfirmPass.getText().toString().replaceAll(" ", "");
                                if (str.equals(text)) {
                                    spaceExist = false;
                                } else {
                                    str = text;
                                    spaceExist = true;
                                    etConfirmPass.setText(text);


                                }
                            }


                            // As in the password watcher, the matcher was built from the text
                            // before spaces were removed, so the str comparison decides whether a
                            // special character was really removed.
                            if (!m1.matches()) {

                                text = etConfirmPass.getText().toString().replaceAll("[^a-zA-Z0-9]+", "");
                                if (str.equals(text)) {
                                    specialExist = false;
                                } else {
                                    specialExist = true;
                                    str = text;
                                    etConfirmPass.setText(text);
                                }
                            }
                            if (spaceExist && specialExist) {
                                Util.showToast("Special Characters and Spaces not allowed in password field", activity);
                            } else if (specialExist) {
                                Util.showToast("Special Characters not allowed in password field", activity);
                            } else if (spaceExist) {
                                Util.showToast("Spaces not allowed in password field", activity);
                            }
                        }
                    }
                    Pattern p = Pattern.compile("[^-\\s]"); // [^-\s] use for space
                    Matcher m = p.matcher(text);
                    boolean b = m.matches();

                    if (etConfirmPass.getText().toString().contains(" ") && !b) {
                        text = text.replaceAll(" ", "");
                        Util.showToast("Spaces not allowed in password field", activity);
                        if (str.equals(text)) {
                        } else {
                            str = text;
                            etConfirmPass.setText(text);
                        }
                    }
                    // No strength rating here; the label belongs to the password field and is
                    // touched only when this field's stripping leaves it empty.
                    if (text.length() <= 0) {
                        if (str.equals(text)) {
                        } else {
                            str = text;
                            etPasswordStrength.setText("");
                        }
                    }
                }

            }
        });
    }

    /**
     * Posts an empty JSON body; the reply is parsed into a list model by the type token and
     * delivered to GetSecurityQuestionList.
     */
    private void getSecurityQuestionList() {

        Type responseModelType = new TypeToken<CommonJsonObjectModel<SecurityQuestionsListModel>>() {
        }.getType();
        GetSecurityQuestionList securityQuestionList = new GetSecurityQuestionList();
        JSONObject request = new JSONObject();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_SECURITY_QUESTION, responseModelType, request, securityQuestionList, activity);
    }

    /**
     * Handles both the success and the error callbacks of the question request; any exception
     * while reading the reply is turned into the generic error toast.
     */
    class GetSecurityQuestionList implements Response.Listener<CommonJsonObjectModel<SecurityQuestionsListModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SecurityQuestionsListModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    questionList = response.getData().getList();
                    // The dialog adapter is built only for a non-empty list, so an empty list
                    // leaves spnrAdapter null and taps on the question field do nothing.
                    if (questionList != null && questionList.size() > 0) {
                        setSecurityQuestAdapter();

                    }

                } else {
                    activity.showToast(response.getMessage());
                }

            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    /**
     * Builds the question dialog once and keeps it in securityAlertDialog; onClick shows that same
     * dialog on each tap instead of building a new one.
     */
    private void setSecurityQuestAdapter() {

        spnrAdapter = new AdapterSecurityQuestionListSpinner(activity, questionList);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(spnrAdapter, new SecurityQuestSpnrDialog());
        securityAlertDialog = builder.create();
    }

    /**
     * Nothing is sent unless validate passes. validate shows its own message for the first failed
     * check, so this method adds none.
     */
    private void callActivateMemberAPI() {
        if (validate()) {
            JSONObject request = getActivateMemberRequest();
            Type responseModelType = new TypeToken<CommonJsonObjectModel<LoginModel>>() {
            }.getType();
            ActivateMemberResp activateMemberResp = new ActivateMemberResp();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.ACTIVATE_MEMBER, responseModelType, request, activateMemberResp, activity);
        }

    }

    /**
     * Routes the activation reply: a success flag of 1 in both the envelope and the data means the
     * account is active; a message about a taken user ID gets a dismissible dialog; anything else
     * becomes a toast.
     */
    class ActivateMemberResp implements Response.Listener<CommonJsonObjectModel<LoginModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {

            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<LoginModel> response) {

            try {
                if (response.getSucceeded() == 1) {

                    final LoginModel details = response.getData();
                    // Marks the returned login as signed in before it is saved, so the session
                    // holds a logged-in record; the auth key is stored only when the reply
                    // includes one.
                    if (details.getFlag() == 1) {
                        details.setIsLogedin(true);
                        SessionManager sessionManager = SessionManager.getInstance(activity);
                        sessionManager.setApplicationData(details);
                        if (details.getAuthkey() != null)
                            sessionManager.setAuthkey(details.getAuthkey());

                        String msg = "Dear Customer, Congratulations!! " +
                                "You have successfully activated your " +
                                getActivity().getResources().getString(R.string.app_name) + " Account." +
                                "Your User ID is " + details.getUserName();
                        // Records the signup with the login details attached, before the
                        // confirmation dialog is shown.
                        UsageTracker.trackEvent(getContext(), "Signup_Successful", EventHelper.getHashMap(new HashMap<String, Object>() {
                            {
                                put("logindetails", details);
                            }
                        }, getContext()));
                        // The OK listener passed here dismisses the dialog and opens the home
                        // screen, so the user moves on only after acknowledging the message.
                        dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), msg, listnerOkButton);
                    } else if (response.getData().getMessage().contains("This UserID is already taken")) {
                        dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), response.getData().getMessage(), listnerFailedOkButton);
                    } else
                        activity.showToast(details.getMessage());
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    /**
     * Success path only: closes the confirmation dialog, then restarts at the home screen.
     */
    View.OnClickListener listnerOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            openHomeActivity();
        }
    };

    /**
     * Used for the taken-user-ID reply, so the user stays on the form to choose another ID.
     */
    View.OnClickListener listnerFailedOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    };


    /**
     * Merges the shared request model and the form into profileDetailModel and converts it to JSON
     * with Gson. If any step throws, an error toast is shown and null is returned.
     */
    private JSONObject getActivateMemberRequest() {
        JSONObject request = null;
        try {
            profileDetailModel.setAccountNumber(model.getAccountNumber());
            profileDetailModel.setCustomerID(model.getCustomerID());
            profileDetailModel.setBIN(model.getBIN());
            profileDetailModel.setSHA1(model.getSHA1());
            profileDetailModel.setSHA2(model.getSHA2());
            profileDetailModel.setETL_ProfileIDForEmail(model.getETL_ProfileIDForEmail());
            profileDetailModel.setETL_ProfileIDForMobile(model.getETL_ProfileIDForMobile());
            profileDetailModel.setActivationType(model.getActivationType());
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The member's date of birth is kept; the current time stands in only when there is none.
            if (TextUtils.isEmpty(profileDetailModel.getDateOfBirth()))
                profileDetailModel.setDateOfBirth(simpleDateFormat.format(c.getTime()));

            // For CBOI_CC, login ID "0" and type 0 are sent no matter what is in the form; other
            // programs send the chosen type and the ID from getLoginID.
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                profileDetailModel.setLoginID("0");
                profileDetailModel.setLoginType(0);
            } else {
                profileDetailModel.setLoginID(getLoginID());
                profileDetailModel.setLoginType(loginType);
            }
            // When the encrypt flag is 1, the SHA-1 of the password with the salt resource
            // appended is sent, built from the untrimmed text; otherwise the plain password is
            // sent with its ends trimmed.
            if (Integer.parseInt(getString(R.string.password_encrypt)) == 1) {
                profileDetailModel.setPassword(AeSimpleSHA.SHA1(etPassword.getText().toString() + getString(R.string.salt)));
            } else {
                profileDetailModel.setPassword(etPassword.getText().toString().trim());
            }
            profileDetailModel.setSecurityQuestionID(securityQuestID);
            profileDetailModel.setSecurityAnswer(etSecurityAns.getText().toString());
            // The checkbox state is sent as a boolean flag in the same body.
            profileDetailModel.setAutoEnrollOnMaxGetMore(cbAutoEnrolMax.isChecked());
            Gson gson = new Gson();
            request = new JSONObject(gson.toJson(profileDetailModel));
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(getString(R.string.error_text));
        }
        return request;
    }

    /**
     * MOBILE sends the profile's mobile in ten-digit form and EMAIL sends the profile's email. Any
     * other type, including CUSTOM, sends whatever is typed in the custom user ID field.
     */
    private String getLoginID() {

        return loginType == MOBILE ? Util.getMobileTenDigit(profileDetailModel.getMobile()) :
                (loginType == EMAIL ? profileDetailModel.getEmailID() : etUserId.getText().toString());
    }

    /**
     * Maps the strength code to a label and colour: 1 gives red "Weak", 2 gives yellow "Medium", 3
     * gives green "Strong". Other codes change nothing.
     */
    private void setPasswordStrengthMsg(int value) {

        switch (value) {
            case WEAK:
                etPasswordStrength.setText("Weak");
                etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.red));
                break;
            case MEDIUM:
                etPasswordStrength.setText("Medium");
                etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.yellow));
                break;
            case STRONG:
                etPasswordStrength.setText("Strong");
                etPasswordStrength.setTextColor(activity.getColorFromResource(R.color.green));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action, so dialogs and alerts open without the soft
        // keyboard covering them.
        activity.hide_keyboard();
        switch (v.getId()) {
            case R.id.edit_select_user_id: {
                // With three choices the positions are mobile, email and custom. With two, the
                // second listener works out from the profile whether position 0 is mobile or
                // email. Any other size means only a custom ID is possible, so it is chosen at
                // once with no dialog.
                if (loginId.size() == 3) {
                    Util.showSpinnerDialog(getActivity(), loginId, new LoginIDSpnrDialog());
                } else if (loginId.size() == 2) {
                    Util.showSpinnerDialog(getActivity(), loginId, new LoginIDSpnrDialogForTwo());
                } else {
                    etSelectUserID.setText("Custom User ID");
                    loginType = CUSTOM;
                    inputCustUserID.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.edit_security_question: {
                // The adapter exists only after a non-empty question list has arrived, so taps
                // before then, or after an empty reply, do nothing.
                if (spnrAdapter != null) {
                    securityAlertDialog.show();
                }
                break;
            }
            case R.id.btn_activate: {
                callActivateMemberAPI();
                break;
            }
            case R.id.tv_autoenroll:

                openMaxGetMore();
                break;
            case R.id.text_term_condition:

                openTermsandCondition();
                break;
            case R.id.text_privacy:

                openPrivacyPolicy();
                break;
        }
    }

    /**
     * Tries to open another app directly by its package and activity class. If that activity is
     * not installed, the ActivityNotFoundException is caught and a store page for the app is
     * opened instead.
     */
    private void openMaxGetMore() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.mgm","com.mgm.SplashScreen_Activity");
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFound) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.mgm")));
        }
    }

    /**
     * Shows the terms page in a TnCFragment dialog. The page path is the URL prefix resource plus
     * a fixed HTML file name, and the transaction is added to the back stack so that Back closes
     * it.
     */
    private void openTermsandCondition() {
        TnCFragment tnc = new TnCFragment();
        Bundle args = new Bundle();
        args.putString("htmlFileName", getString(R.string.tnc_url_prefix) + "Rubicon_HTML/TNC.html");
        tnc.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        tnc.show(ft, "TNC_General");
    }

    /**
     * Same as openTermsandCondition but for the privacy page, and it uses the same tag.
     */
    private void openPrivacyPolicy() {

        TnCFragment tnc = new TnCFragment();
        Bundle args = new Bundle();
        args.putString("htmlFileName", getString(R.string.tnc_url_prefix) + "Rubicon_HTML/Privacy.html");
        tnc.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        tnc.show(ft, "TNC_General");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message: login type
     * (skipped for CBOI_CC), custom ID, password present, minimum length, policy, confirmation
     * present, confirmation equal, then the security question and answer when enabled. Only if
     * every check passes does isValid become true.
     */
    private boolean validate() {

        boolean isValid = false;
        if (CommonController.PROGRAM_ID != CommonController.CBOI_CC) {
            if (loginType == -1) {
                activity.showToast(getString(R.string.user_id_empty));
                return isValid;
            } else if (loginType == CUSTOM && Util.isEmpty(etUserId.getText().toString())) {
                activity.showErrorTextInputLayout(etUserId, getString(R.string.cust_user_id_empty));
                return isValid;
            }
        }

        if (Util.isEmpty(etPassword.getText().toString())) {
            activity.showErrorTextInputLayout(etPassword, getString(R.string.password_empty));
        } else {
            int passwordLength = Integer.parseInt(activity.getStringFromResource(R.string.min_password_length));
            int passwordPolicy = Integer.parseInt(activity.getStringFromResource(R.string.password_policy));
            // A password that is too short gets the same policy message as one that fails the
            // policy, and a policy code other than 1 or 3 shows no message at all, though false is
            // still returned.
            if (etPassword.getText().length() < passwordLength) {
                if (1 == passwordPolicy) {
                    activity.showAlertDialog(getString(R.string.alpha_numeric_password_msg), "");
                } else if (3 == passwordPolicy) {
                    activity.showAlertDialog(getString(R.string.alpha_numeric_special_char_password_msg), "");
                }
            } else if (!Util.validatePassword(etPassword.getText().toString(), passwordPolicy)) {
                if (1 == passwordPolicy) {
                    activity.showAlertDialog(getString(R.string.alpha_numeric_password_msg), "");
                } else if (3 == passwordPolicy) {
                    activity.showAlertDialog(getString(R.string.alpha_numeric_special_char_password_msg), "");
                }
            } else if (Util.isEmpty(etConfirmPass.getText().toString())) {
                activity.showErrorTextInputLayout(etConfirmPass, getString(R.string.confirm_password_empty));
            } else if (!etPassword.getText().toString().equals(etConfirmPass.getText().toString())) {
                activity.showErrorTextInputLayout(etConfirmPass, getString(R.string.password_not_match));
            } else {
                if (Integer.parseInt(getString(R.string.security_question_enable)) == 1) {
                    if (securityQuestID == -1) {
                        activity.showToast(getString(R.string.security_quest_empty));
                        return isValid;
                    } else if (Util.isEmpty(etSecurityAns.getText().toString())) {
                        activity.showErrorTextInputLayout(etSecurityAns, getString(R.string.security_ans_empty));
                        return isValid;
                    }
                }
                isValid=true;
            }
        }
        return isValid;
    }

    /**
     * Stores both the visible question text and its ID; only the ID is sent, and validate checks
     * it for -1.
     */
    class SecurityQuestSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            etSelectSecurityQuest.setText(questionList.get(which).getQuestion());
            securityQuestID = questionList.get(which).getQuestionID();
        }
    }

    /**
     * Used only when the list has three entries, so positions 0, 1 and 2 are taken to be mobile,
     * email and custom in the resource's order.
     */
    class LoginIDSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case 0: {
                    etSelectUserID.setText(loginId.get(which));
                    loginType = MOBILE;
                    inputCustUserID.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    etSelectUserID.setText(loginId.get(which));
                    loginType = EMAIL;
                    inputCustUserID.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    // Choosing custom shows the user ID input and opens the keyboard on it. The
                    // mobile and email choices hide that input, since getLoginID then takes the ID
                    // from the profile.
                    inputCustUserID.setVisibility(View.VISIBLE);
                    Utils.showKeyBoard(etUserId, getContext());
                    break;
                }
            }
        }
    }

    /**
     * The two-entry list leaves out either mobile or email. The profile is checked again on each
     * tap: a valid mobile means position 0 is mobile, otherwise a valid email means position 0 is
     * email, and position 1 is custom in both cases.
     */
    class LoginIDSpnrDialogForTwo implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            String strMobile = profileDetailModel.getMobile();
            String strEmail = profileDetailModel.getEmail();

            // If neither the mobile nor the email passes these checks, no branch runs and the tap
            // leaves loginType unchanged.
            if (!TextUtils.isEmpty(strMobile) && Utils.validateIsMobile(strMobile)) {

                switch (which) {
                    case 0: {
                        etSelectUserID.setText(loginId.get(which));
                        loginType = MOBILE;
                        inputCustUserID.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        etSelectUserID.setText(loginId.get(which));
                        loginType = CUSTOM;
                        inputCustUserID.setVisibility(View.VISIBLE);
                        Utils.showKeyBoard(etUserId, getContext());
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(strEmail) && Utils.validateIsEmail(strEmail)) {

                switch (which) {
                    case 0: {
                        etSelectUserID.setText(loginId.get(which));
                        loginType = EMAIL;
                        inputCustUserID.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        etSelectUserID.setText(loginId.get(which));
                        loginType = CUSTOM;
                        inputCustUserID.setVisibility(View.VISIBLE);
                        Utils.showKeyBoard(etUserId, getContext());
                        break;
                    }
                }
            }


        }
    }

    class LoginIDSpnrDialogWithoutEmail implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case 0: {
                    etSelectUserID.setText(loginId.get(which));
                    loginType = MOBILE;
                    inputCustUserID.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    inputCustUserID.setVisibility(View.VISIBLE);
                    Utils.showKeyBoard(etUserId, getContext());
                    break;
                }
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing activity stack, so Back from the home
     * screen cannot return to this activation form.
     */
    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
