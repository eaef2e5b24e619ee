/*
 * Static helpers for the payment and form screens. Most methods forward to MPointUtils or Util,
 * and four read boolean resource flags that turn payment options on or off. The keyboard helpers
 * show or hide the soft input. The static isMpointRequest flag is shared state that AmountUIHolder
 * reads when it works out the card share.
 */
package com.rentazo.common.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentazo.R;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;

import mpoint.com.mpointintegration.common.MPointUtils;

/**
 * Payment and form helpers; shared meanings are delegated to MPointUtils and Util.
 */
public class Utils {
    /** True while the payment screens serve an mPoint booking. */
    public static boolean isMpointRequest;

    public static boolean isNetworkConnected(Context context) {
        return MPointUtils.isNetworkConnected(context);
    }

    public static boolean validateNotBlank(String text) {
        return MPointUtils.isNotblank(text);
    }

    public static boolean validateIsEmail(String email) {
        return Util.validateIsEmail(email);
    }

    public static boolean validateIsMobile(String mobile) {
        return Util.validateIsMobile(mobile);
    }

    public static boolean validateIsPincode(String pincode) {
        // The whole text must be six digits, because String.matches tests the full string:
        // "560001" passes, while "56001" and "560 001" fail. A null value is rejected before the
        // match runs.
        return pincode != null && pincode.matches("\\d{6}");
    }

    /** points × the session's point rate. */
    public static Double getAmountForPoint(Double points, Activity activity) {
        return MPointUtils.getAmountForPoint(points, activity);
    }

    /** amount ÷ the session's point rate. */
    public static Double getPointForAmount(Double amount, Activity activity) {
        return MPointUtils.getPointForAmount(amount, activity);
    }

    public static ApplicationDataModel getApplicationModel(Activity activity) {
        return SessionManager.getInstance(activity).getApplicationData();
    }

    /**
     * This flag and the three below come from boolean resources, so which payment options are
     * offered is fixed by the build's resources, not by the session.
     */
    public static boolean isMPointFullCashEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.mpoint_full_cash_enable);
    }

    public static boolean isMPointPartialEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.mpoint_partial_enable);
    }

    public static boolean isFullCashEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.full_cash_enable);
    }

    public static boolean isMestroEnable(Activity activity) {
        return activity.getResources().getBoolean(R.bool.maestro_enable);
    }

    public static void showToast(String message, Context context) {
        MPointUtils.showToast(message, context);
    }

    /**
     * There are two keyboard hiders: this one goes through Util for any Activity, and hideKeyboard
     * below goes through MPointUtils for a FragmentActivity.
     */
    public static void hide_keyboard(Activity activity) {
        Util.hideKeyboard(activity);
    }

    public static void hideKeyboard(FragmentActivity activity) {
        MPointUtils.hideKeyboard(activity);
    }

    public static void modifyBackGroundColor(int colorResId, FragmentActivity activity, View view) {
        // colorResId must be a colour resource id, because it is resolved through getColor rather
        // than used as a colour value.
        view.setBackgroundColor(activity.getResources().getColor(colorResId));
    }

    public static void showKeyBoard(EditText editText, Context context) {
        // Focus is requested first so the input method has a focused view to attach to;
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
