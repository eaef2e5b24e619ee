package com.rentazo.account.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.rentazo.common.helper.Utils;
import com.rentazo.util.Util;

/**
 * Base of the profile and missing-queue forms. Each field has an integer array of flags
 * [visible, mandatory, editable] (1 = yes). The validate helpers return true when the value is
 * INVALID; the "null" text of a concatenated null counts as blank.
 */
public class AccountBaseFragment extends Fragment {

    private boolean flag(int arrayResId, int index) {
        int[] flags = getResources().getIntArray(arrayResId);
        return flags.length > index && flags[index] == 1;
    }

    public boolean getMandatory(int arrayResId) {
        return flag(arrayResId, 1);
    }

    public int getApplicableVisibilty(int arrayResId) {
        return flag(arrayResId, 0) ? View.VISIBLE : View.GONE;
    }

    public boolean getEditability(int arrayResId) {
        return flag(arrayResId, 2);
    }

    /** Grey for read-only fields, black otherwise. */
    public int getTextColor(int arrayResId) {
        return getEditability(arrayResId) ? Color.BLACK : Color.GRAY;
    }

    public boolean getVisibleMissingQ(int arrayResId) {
        return flag(arrayResId, 0);
    }

    public boolean getMandatoryMissingQ(int arrayResId) {
        return flag(arrayResId, 1);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("null");
    }

    public boolean validateBlank(String value, boolean mandatory) {
        return mandatory && isBlank(value);
    }

    /** Invalid when mandatory and blank, or given but not a mobile number. */
    public boolean validateMobile(String value, boolean mandatory) {
        return isBlank(value) ? mandatory : !Util.validateIsMobile(value.trim());
    }

    /** Invalid when mandatory and blank, or given but not 10-11 digits. */
    public boolean validatePhone(String value, boolean mandatory) {
        return isBlank(value) ? mandatory : !value.trim().matches("\\d{10,11}");
    }

    /** Invalid when mandatory and blank, or given but not a pin code. */
    public boolean validatePin(String value, boolean mandatory) {
        return isBlank(value) ? mandatory : !Utils.validateIsPincode(value.trim());
    }

    /** Invalid when a city is chosen without a state or a state without a city, or mandatory and none. Ids <= 0 mean none. */
    public boolean validateCity(boolean mandatory, Integer stateId, Integer cityId) {
        boolean noState = stateId == null || stateId <= 0, noCity = cityId == null || cityId <= 0;
        return noState != noCity || (mandatory && noCity);
    }

    /** Invalid when mandatory and no question (id <= 0) is chosen. */
    public boolean validateSecurityQuestion(int questionId, boolean mandatory) {
        return mandatory && questionId <= 0;
    }

    public boolean validateSecurityAnswer(String value, boolean mandatory) {
        return mandatory && isBlank(value);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
