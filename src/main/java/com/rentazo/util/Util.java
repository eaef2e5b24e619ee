package com.rentazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.EditText;

import com.rentazo.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mpoint.com.mpointintegration.common.MPointUtils;

/**
 * App helpers; members that MPointUtils already has are delegated to it.
 */
public class Util {
    /** The date layout the missing-queue form's picker writes. */
    public static final String MISSING_QUEUE_DATE = "dd-MMM-yyyy";
    private static final String API_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** Reads dateText in the given pattern and returns it in the API layout; "" if unreadable. */
    public static String formatDate(String pattern, String dateText) {
        try {
            return new SimpleDateFormat(API_DATE, Locale.ENGLISH).format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(dateText));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDate(String format, String apiDate) {
        return MPointUtils.getDate(format, apiDate);
    }

    public static String formatDecimal(double value, String pattern) {
        return MPointUtils.formatDecimal(value, pattern);
    }

    public static TextInputLayout getParentLayout(EditText editText) {
        return MPointUtils.getParentLayout(editText);
    }

    /** Shows the message; OK opens the home screen as a fresh task. */
    public static void callDashboardAlert(String message, final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /** The last ten digits of a mobile number (drops a country code or leading 0). */
    public static String getMobileTenDigit(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** 1 weak, 2 medium, 3 strong: counts character kinds plus a length of 8 or more. */
    public static int getPasswordStrength(String password) {
        int score = 0;
        if (password.length() >= 8)
            score++;
        if (password.matches(".*[a-z].*"))
            score++;
        if (password.matches(".*[A-Z].*"))
            score++;
        if (password.matches(".*\\d.*"))
            score++;
        if (password.matches(".*[^A-Za-z0-9].*"))
            score++;
        if (score <= 2)
            return 1;
        else if (score == 3)
            return 2;
        return 3;
    }

    public static String getUUID(Context context) {
        return new CommonPreference(context).getUUID();
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof FragmentActivity) {
            MPointUtils.hideKeyboard((FragmentActivity) context);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNetworkConnected(Context context) {
        return MPointUtils.isNetworkConnected(context);
    }

    public static boolean isNotblank(String text) {
        return MPointUtils.isNotblank(text);
    }

    public static String makeLowerCase(String text) {
        return text.toLowerCase(Locale.getDefault());
    }

    /**
     * Date picker starting today; the picked date goes to onsetDateClick(viewId, text in pattern).
     * type 0 allows no future date (birth and anniversary dates).
     */
    public static void showCalender(Context context, final CommonDatePickerListner listener, final int viewId, final String pattern, int type) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(year, month, day);
                listener.onsetDateClick(viewId, new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (type == 0) {
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        dialog.show();
    }

    /** A pick list; the chosen index goes to onCustomSpinnerClick(viewId, index). */
    public static void showCustomDialogArray(Context context, final CommonSpinnerInterface listener, final int viewId, String[] items) {
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCustomSpinnerClick(viewId, which);
            }
        }).show();
    }

    /** A pick list of models, each shown by its toString(). */
    public static void showCustomDialogList(Context context, CommonSpinnerInterface listener, int viewId, List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        showCustomDialogArray(context, listener, viewId, names);
    }

    public static void showCustomDialogListExtend(Context context, CommonSpinnerInterface listener, int viewId, String[] items) {
        showCustomDialogArray(context, listener, viewId, items);
    }

    public static void showSpinnerDialog(Context context, ArrayList<String> items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), listener).show();
    }

    public static void showToast(String message, Context context) {
        MPointUtils.showToast(message, context);
    }

    public static boolean validateIsEmail(String email) {
        return email != null && email.trim().matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean validateIsMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{10}");
    }

    /**
     * Policy 1: letters and digits, both present. 2: also upper and lower case. 3: letters,
     * digits and a special character, no spaces. The minimum length is checked by the caller.
     */
    public static boolean validatePassword(String password, int policy) {
        switch (policy) {
            case 1:
                return password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+");
            case 2:
                return password.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z0-9]+");
            case 3:
                return password.matches("(?=.*[A-Za-z])(?=.*\\d)(?=.*[^A-Za-z0-9\\s])\\S+");
            default:
                return !isEmpty(password);
        }
    }
}
