/*
 * Collects a member's missing personal details during activation and posts them to the
 * missing-queue endpoint. onActivityCreated reads the message from the arguments and the shared
 * activation model from UserConstant, then initView binds the fields and shows or hides them based
 * on the program id, the activation type and resource-array checks. Tapping submit runs validate
 * and then submitForm, which builds a JSON request whose keys depend on the activation type.
 * MissingQueueResp handles the reply and, on success with flag 1, shows a dialog whose button
 * opens HomeActivity as a fresh task. The model must already be stored in UserConstant and the
 * arguments set before the fragment reaches onActivityCreated.
 */
package com.rentazo.user.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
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
import com.rentazo.account.activity.AccountBaseFragment;
import com.rentazo.common.helper.Utils;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.model.MissingQueueModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.CommonDatePickerListner;
import com.rentazo.util.CommonSpinnerInterface;
import com.rentazo.util.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the class declares a constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class MissingQueueFormFragment extends AccountBaseFragment implements View.OnClickListener, CommonDatePickerListner, CommonSpinnerInterface {
    /**
     * All of these are bound in initView, so any use before onActivityCreated finishes would hit
     * null.
     */
    private EditText etCustId, etDOB, etMiddleName, etPhoneNo, etMobile, etLastName, etFirstName, etEmail, etTitle, etAccountNo;
    private String type;
    private TextInputLayout inputCustId;
    /**
     * Activation type codes compared with memberRequestModel.getActivationType(); for example, a
     * type of 4 sends the model's account number in submitForm.
     */
    private int DebitCard = 1, CreditCard = 2, CustomerID = 3, AccountNumber = 4;
    private boolean isDebitCardVisible = false;
    private Button btnSubmit;
    private ActivateMemberRequestModel memberRequestModel;
    private BaseActivity baseActivity;
    private TextView missingQueueMsg;
    /**
     * Set by the message constructor and read again from the arguments in onActivityCreated, so
     * the arguments copy is the one that is rendered.
     */
    String queueMsg;
    /**
     * Loaded only when the title field is visible; onCustomSpinnerClick indexes into it.
     */
    private String Titlelist[];
    /**
     * The message is rendered as HTML in missingQueueMsg by initView. It is kept in the arguments,
     * which the system gives back when it creates the fragment again through the empty constructor.
     */
    public MissingQueueFormFragment() {
    }

    /**
     * Stores the message both in the field and in the arguments bundle under the key "message",
     * which onActivityCreated reads back.
     */
    public MissingQueueFormFragment(String message) {
        queueMsg=message;
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_missing_queue_form, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be both a BaseActivity and a UserActivity, or these casts throw
        // ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        // If the fragment was built with the empty constructor and no arguments were set,
        // getArguments() returns null and this call throws.
        queueMsg = getArguments().getString("message");
        // Read once; its activation type drives field visibility, validation and the request keys.
        memberRequestModel = UserConstant.getMemberRequestModel();
        ((UserActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.registration_action_bar_title));
        initView(getView());

    }

    private void initView(View view) {
        etTitle = (EditText) view.findViewById(R.id.edit_title);
        etCustId = (EditText) view.findViewById(R.id.edit_cust_id);
        missingQueueMsg = (TextView) view.findViewById(R.id.missingQueueMsg);
        inputCustId = (TextInputLayout) view.findViewById(R.id.input_cust_id);
        etFirstName = (EditText) view.findViewById(R.id.edit_first_name);
        etLastName = (EditText) view.findViewById(R.id.edit_last_name);
        etEmail = (EditText) view.findViewById(R.id.edit_email);
        etMobile = (EditText) view.findViewById(R.id.edit_mobile);
        etDOB = (EditText) view.findViewById(R.id.edit_date_of_birth);
        etMiddleName = (EditText) view.findViewById(R.id.edit_middle_name);
        etPhoneNo = (EditText) view.findViewById(R.id.edit_phoneno);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        // The message is treated as HTML, so any markup in it is rendered rather than shown as
        // text.
        missingQueueMsg.setText(Html.fromHtml(queueMsg));


        etAccountNo = (EditText) view.findViewById(R.id.edit_account_no);
        // The account number is shown only for the BOI program with DebitCard activation (1). A
        // type of 2, or any other program, hides it, and validate and submitForm both check this
        // visibility.
        if (CommonController.PROGRAM_ID == CommonController.BOI) {
            if (memberRequestModel.getActivationType() == DebitCard) {
                etAccountNo.setVisibility(View.VISIBLE);
            } else {
                etAccountNo.setVisibility(View.GONE);
            }
        } else {
            etAccountNo.setVisibility(View.GONE);
        }

        // The salutation list is loaded only here, and the click listener is attached only when
        // the title is visible.
        if (getVisibleMissingQ(R.array.MQTitle)) {
            etTitle.setVisibility(View.VISIBLE);
            etTitle.setOnClickListener(this);
            Titlelist=getResources().getStringArray(R.array.MQSalutations);
        } else {
            etTitle.setVisibility(View.GONE);
        }


        // A mandatory middle name gets a trailing "*" on its hint.
        if (getVisibleMissingQ(R.array.MQMiddleName)) {
            etMiddleName.setVisibility(View.VISIBLE);
            if (getMandatoryMissingQ(R.array.MQMiddleName)) {
                Util.getParentLayout(etMiddleName).setHint(getResources().getString(R.string.hint_middle_name) + "*");
            } else {
                Util.getParentLayout(etMiddleName).setHint(getResources().getString(R.string.hint_middle_name));
            }
        } else {
            etMiddleName.setVisibility(View.GONE);
        }


        // The visibility of the last name is not changed here; only its hint marks whether it is
        // mandatory.
        if (getMandatoryMissingQ(R.array.MQLastName)) {
            Util.getParentLayout(etLastName).setHint(getResources().getString(R.string.hint_last_name) + "*");
        } else {
            Util.getParentLayout(etLastName).setHint(getResources().getString(R.string.hint_last_name));
        }

        if (getVisibleMissingQ(R.array.MQPhoneNo)) {
            etPhoneNo.setVisibility(View.VISIBLE);
        } else {
            etPhoneNo.setVisibility(View.GONE);
        }
        // When hidden, the field gets a fixed value in the calendar's dd-MMM-yyyy pattern, so
        // submitForm still has a date to format.
        if (getVisibleMissingQ(R.array.MQDOB)) {
            etDOB.setVisibility(View.VISIBLE);
            etDOB.setOnClickListener(this);
        } else {
            etDOB.setVisibility(View.GONE);
            etDOB.setText("22-Nov-2016");
        }


        // For CustomerID activation (3), the whole input layout is hidden because submitForm takes
        // the ID from the model. Otherwise only the EditText is toggled.
        if (memberRequestModel.getActivationType() == CustomerID)

        {
            inputCustId.setVisibility(View.GONE);
        } else {
            if (getVisibleMissingQ(R.array.MQCustomerID)) {


                etCustId.setVisibility(View.VISIBLE);
            } else {
                etCustId.setVisibility(View.GONE);
            }
        }
        btnSubmit.setOnClickListener(this);
    }


    /**
     * The request is built only after validate returns true. Any exception from the JSON puts or
     * from the date formatting shows the generic error toast.
     */
    private void submitForm() {
        boolean validate = validate();
        try {
            if (validate) {
                JSONObject req = new JSONObject();
                req.put("ActivationType", memberRequestModel.getActivationType());

                req.put("FirstName", etFirstName.getText().toString());
                req.put("MiddleName", etMiddleName.getText().toString());
                req.put("LastName", etLastName.getText().toString());
                req.put("EmailID", etEmail.getText().toString());
                req.put("Mobile", etMobile.getText().toString());
                // Converts the displayed date text into the server format named by
                // Util.MISSING_QUEUE_DATE.
                req.put("DateOfBirth", Util.formatDate(Util.MISSING_QUEUE_DATE, etDOB.getText().toString().trim()));

                // Types 1 and 2 send the model's SHA1 and SHA2 plus the typed customer ID. Type 4
                // sends the model's account number plus the typed ID. Type 3 sends only the
                // model's customer ID.
                if (memberRequestModel.getActivationType() == DebitCard || memberRequestModel.getActivationType() == CreditCard) {
                    req.put("SHA1", memberRequestModel.getSHA1());
                    req.put("SHA2", memberRequestModel.getSHA2());
                    req.put("CustomerID", etCustId.getText().toString());
                } else if (memberRequestModel.getActivationType() == AccountNumber) {
                    req.put("AccountNumber", memberRequestModel.getAccountNumber());
                    req.put("CustomerID", etCustId.getText().toString());
                } else if (memberRequestModel.getActivationType() == CustomerID) {
                    req.put("CustomerID", memberRequestModel.getCustomerID());
                }

                // This field is visible only for BOI with type 1, so it adds an AccountNumber key
                // and never overwrites the type 4 value.
                if (etAccountNo.getVisibility() == View.VISIBLE)
                    req.put("AccountNumber", etAccountNo.getText().toString().trim());

                // One instance serves as both the success listener and the error listener.
                MissingQueueResp missingQueueResp = new MissingQueueResp();
                // The anonymous subclass keeps the generic type so the response can be parsed as
                // CommonJsonObjectModel<MissingQueueModel>.
                Type responseModelType = new TypeToken<CommonJsonObjectModel<MissingQueueModel>>() {
                }.getType();
                CommonAPIRequestHelper.callPostRequest(CommonAPI.MISSING_QUEUE, responseModelType, req, missingQueueResp, baseActivity);

            }
        } catch (Exception e) {
            baseActivity.showToast(getString(R.string.error_text));
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, marking that field. The result is
     * true only if every check passes.
     */
    private boolean validate() {
        boolean isValid = true;
        if (CommonController.PROGRAM_ID == CommonController.BOI) {
            if (memberRequestModel.getActivationType() == DebitCard) {
                // The account number must have between 1 and 30 characters; 31 characters fails
                // here, and 0 characters fails on the next branch.
                if (etAccountNo.getText().toString().length() > 30) {
                    baseActivity.showErrorTextInputLayout(etAccountNo, getString(R.string.account_number_invalid));
                    return false;
                } else if (etAccountNo.getText().toString().length() == 0) {
                    baseActivity.showErrorTextInputLayout(etAccountNo, getString(R.string.account_number_empty));
                    return false;
                }
            }
        }

        if (memberRequestModel.getActivationType() != CustomerID) {
            // The customer ID is required only while its field is visible.
            if (etCustId.getVisibility() == View.VISIBLE && Util.isEmpty(etCustId.getText().toString())) {
                baseActivity.showErrorTextInputLayout(etCustId, getString(R.string.cust_id_empty));
                return false;
            }
        }

        // A blank salutation is reported with a toast instead of an error on the field.
        if (etTitle.getVisibility() == View.VISIBLE && !Utils.validateNotBlank(etTitle.getText().toString())) {
            ((BaseActivity)getActivity()).showToast(getString(R.string.val_mg_blank_salutation));
            return false;
        } else if (Util.isEmpty(etFirstName.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etFirstName, getString(R.string.val_mg_blank_firstname));
            return false;
        } else if (getVisibleMissingQ(R.array.MQMiddleName) && getMandatoryMissingQ(R.array.MQMiddleName) && Util.isEmpty(etMiddleName.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etMiddleName, getString(R.string.val_mg_blank_middlename));
            return false;
        } else if (getVisibleMissingQ(R.array.MQLastName) && getMandatoryMissingQ(R.array.MQLastName) && Util.isEmpty(etLastName.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etLastName, getString(R.string.val_mg_blank_lastname));
            return false;
        } else if (Util.isEmpty(etEmail.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etEmail, getString(R.string.val_mg_blank_email));
            return false;
        } else if (!Util.validateIsEmail(etEmail.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etEmail, getString(R.string.val_mg_invalid_email));
            return false;
        } else if (Util.isEmpty(etMobile.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etMobile, getString(R.string.val_mg_blank_mobile));

            return false;
        } else if (!Util.isEmpty(etPhoneNo.getText().toString()) && (etPhoneNo.getText().length() < 10 || etPhoneNo.getText().length() > 11)) {
            baseActivity.showErrorTextInputLayout(etPhoneNo, getString(R.string.val_mg_invalid_phonene));

            return false;

        } else if (!Util.validateIsMobile(etMobile.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etMobile, getString(R.string.val_mg_invalid_mobile));
            return false;
        } else if (getVisibleMissingQ(R.array.MQDOB) && getMandatoryMissingQ(R.array.MQDOB) && Util.isEmpty(etDOB.getText().toString())) {
            baseActivity.showErrorTextInputLayout(etDOB, getString(R.string.date_of_birth_empty));
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        // The title and date-of-birth clicks arrive only when those fields are visible, because
        // only then are their listeners registered.
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitForm();
                break;
            case R.id.edit_date_of_birth:
                // The chosen date comes back through onsetDateClick, already in dd-MMM-yyyy.
                Util.showCalender(baseActivity, this, R.id.edit_date_of_birth, "dd-MMM-yyyy", 0);
                break;
            case R.id.edit_title:
                // The chosen position comes back through onCustomSpinnerClick.
                Util.showCustomDialogListExtend(getContext(),this,etTitle.getId(),Titlelist);
                break;
        }
    }

    @Override
    public void onsetDateClick(Integer id, String formattedDate) {
        etDOB.setText(formattedDate);
    }

    @Override
    public void onCustomSpinnerClick(Integer viewId, Integer position) {
        // position is an index into Titlelist, the salutations passed to the dialog.
        etTitle.setText(""+Titlelist[position]);
    }


    /**
     * An inner class, so it can use the outer fragment's baseActivity and getString.
     */
    class MissingQueueResp implements Response.Listener<CommonJsonObjectModel<MissingQueueModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            baseActivity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<MissingQueueModel> response) {
            try {
                // Succeeded 1 with flag 1 opens the info dialog. Succeeded 1 with any other flag
                // toasts the data message. Any other succeeded value toasts the top-level message.
                // A null data object lands in the catch block.
                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == 1) {
                        // The HTML message is reduced to plain text before it goes into the
                        // dialog.
                        String htmlTextStr = Html.fromHtml(response.getData().getMessage()).toString();
                        baseActivity.showInfoDialog(baseActivity, htmlTextStr, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openHomeActivity();
                            }
                        });
                    } else {
                        baseActivity.showToast(response.getData().getMessage());
                    }
                } else {
                    baseActivity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                baseActivity.showToast(getString(R.string.error_text));
            }

        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so HomeActivity becomes the
        // root and Back cannot return to this form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((UserActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.registration_action_bar_title));

    }
}
