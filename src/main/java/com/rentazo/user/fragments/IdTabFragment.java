/*
 * Shared base of the four id tabs. onCreateView picks the hint, input type and length limit from
 * type, and getRequest validates the typed value, records it on the shared member request model
 * and builds the JSON request. A card number is never sent in full: only its first six digits and
 * its SHA-1 and SHA-256 hex digests go out, while a customer id or account number is sent as
 * typed. Subclasses only fix type and expose getRequest under their own name.
 */
package com.rentazo.user.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.utility.UserConstant;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Base of the sign-up / forgot-user-id tabs: one input for the member's card number (ActivationType
 * 1 debit, 2 credit), customer id (3) or account number (4).
 */
abstract class IdTabFragment extends Fragment {
    /**
     * 1 and 2 are treated as card numbers and 3 as a customer id; any other value is treated as an
     * account number.
     */
    private final int type;
    private EditText etInput;

    IdTabFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_id_tab, container, false);
        etInput = (EditText) view.findViewById(R.id.edit_id_input);
        int hint = R.string.account_numb;
        // The hint defaults to account number, so every type above 3 gets it.
        if (type < 3) {
            hint = R.string.lbl_card_number;
        } else if (type == 3) {
            hint = R.string.cust_id;
        }
        ((TextInputLayout) view.findViewById(R.id.input_id)).setHint(getString(hint));
        if (type < 3) {
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // 19 matches the longest card number getRequest accepts; the other types get no length
            // filter.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        }
        return view;
    }

    /**
     * Checks the input and, when valid, puts it into UserConstant.getMemberRequestModel() and
     * returns the validate request: {ActivationType, BIN, SHA1, SHA2} for a card,
     * {ActivationType, CustomerID} or {ActivationType, AccountNumber}. Null (with the field's
     * error shown) when invalid.
     */
    JSONObject getRequest() {
        String value = etInput.getText().toString().trim();
        int error = 0;
        if (type < 3) {
            if (value.isEmpty())
                error = R.string.val_mg_blank_cardnumber;
            else if (!value.matches("\\d{15,19}"))
                error = R.string.card_number_invalid;
        } else if (type == 3) {
            if (value.isEmpty())
                error = R.string.cust_id_empty;
            else if (!value.matches("[A-Za-z0-9]+"))
                error = R.string.cust_id_invalid;
        } else {
            if (value.isEmpty())
                error = R.string.account_number_empty;
            else if (value.length() > 30)
                error = R.string.account_number_invalid;
        }
        if (error != 0) {
            ((BaseActivity) getActivity()).showErrorTextInputLayout(etInput, getString(error));
            return null;
        }
        // The model is shared through UserConstant, so each call sets all six fields and nulls the
        // ones this type does not use, leaving nothing from another tab.
        ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
        model.setActivationType(type);
        // Validation has guaranteed at least 15 digits, so the first six always exist; a number
        // starting 123456 gives BIN 123456.
        model.setBIN(type < 3 ? value.substring(0, 6) : null);
        model.setSHA1(type < 3 ? hash("SHA-1", value) : null);
        model.setSHA2(type < 3 ? hash("SHA-256", value) : null);
        model.setCustomerID(type == 3 ? value : null);
        model.setAccountNumber(type == 4 ? value : null);
        JSONObject request = new JSONObject();
        try {
            request.put("ActivationType", type);
            if (type < 3) {
                request.put("BIN", model.getBIN()).put("SHA1", model.getSHA1()).put("SHA2", model.getSHA2());
            } else {
                // A customer id or account number goes out as typed, under a key chosen by type.
                request.put(type == 3 ? "CustomerID" : "AccountNumber", value);
            }
        } catch (Exception e) {
            // A JSON failure returns null, the same result as invalid input, but no field error is
            // shown.
            return null;
        }
        return request;
    }

    /** Lower-case hex digest of the text's UTF-8 bytes. */
    static String hash(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                // Each byte becomes two lower-case hex digits, so SHA-1 gives 40 characters and
                // SHA-256 gives 64.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-1, SHA-256 and UTF-8 must be supported on every Java platform, so this line is
            // not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
