/*
 * Base FragmentActivity that gives subclasses shared helpers: resource lookups, toasts, inline
 * field errors that clear on the next edit, keyboard hiding, fragment replacement on the back
 * stack, and several dialogs. The insufficient-points flow keeps the shown InfoDialog in the
 * dialog field. Its Proceed listener calls onProceedRechargeFailDialogClose, which dismisses that
 * stored dialog and pops the back stack. So one of the showInSufficientPointBalancePopUp overloads
 * must run before Proceed can be clicked. The action-bar point display reads the login state and
 * balance from the SessionManager's application data.
 */
package com.rentazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.customviews.DialogConfirmation;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.customviews.MyDialogFragment;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;

public class BaseActivity extends FragmentActivity {


    /**
     * Latest insufficient-balance dialog, set by both showInSufficientPointBalancePopUp overloads
     * and dismissed in onProceedRechargeFailDialogClose; a second popup replaces the reference, so
     * only the newest one is dismissed there.
     */
    InfoDialog dialog;
    /**
     * Held only for the getter and setter below; it stays null until setReuseLayout is called.
     */
    Integer _reuseLayout;

    public Integer getReuseLayout() {
        return _reuseLayout;
    }

    public void setReuseLayout(Integer _UseLayout) {
        _reuseLayout = _UseLayout;
    }


    /**
     * Callback contract handed to DialogConfirmation by showYesNoDialog.
     */
    public interface CustomDialogListner {

        public void onYesClick();

        public void onNoClick();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    public String getStringFromResource(int id) {
        return getResources().getString(id);
    }

    public Integer getIntegerResource(int id) {
        return getResources().getInteger(id);
    }

    public String[] getStringArrayResource(int id) {
        return getResources().getStringArray(id);
    }

    public int getColorFromResource(int id) {
        return getResources().getColor(id);
    }


    /**
     * Puts the message on the TextInputLayout that wraps the field, then adds a TextWatcher that
     * clears the error after the next edit. Each call adds another watcher, and every watcher
     * added clears the error on any later change.
     */
    public void showErrorTextInputLayout(final EditText edt, String strErrMsg) {
        final TextInputLayout parentLayout = Util.getParentLayout(edt);
        parentLayout.setError(strErrMsg);

        parentLayout.setErrorEnabled(true);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                parentLayout.setError(null);
                parentLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * Works like showErrorTextInputLayout, but the message goes into the given TextView. That view
     * is emptied and set to GONE after the next edit of the field.
     */
    public void showCustomErrorTextInputLayout(final EditText edt, String strErrMsg, final TextView textView) {
        final TextInputLayout parentLayout = Util.getParentLayout(edt);
        textView.setText(strErrMsg);
        textView.setVisibility(View.VISIBLE);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.setText("");
                textView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * When nothing has focus, a new View is created so there is a View to ask for a window token.
     * In that branch the hide request is sent twice, first with HIDE_NOT_ALWAYS and then with
     * flags 0.
     */
    public void hide_keyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces whatever the container holds with the given fragment. Because the transaction is
     * added to the back stack, Back or popBackStack reverses the replace. commit() schedules the
     * change rather than running it at once.
     */
    public void loadFragment(Fragment fragment, int fragmentLayoutID) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(fragmentLayoutID, fragment);
        fragmentTransaction.commit();
    }

    /**
     * A logged-in user sees the available points formatted with the "#.##" pattern; otherwise the
     * point text is set to empty.
     */
    public void showPointOnActionBar(CustomActionBar customActionBar) {

        ApplicationDataModel applicationData = SessionManager.getInstance(getApplicationContext()).getApplicationData();
        if (applicationData.isLogedin()) {
            customActionBar.setPoint(Util.formatDecimal(applicationData.getAvailablePoints(), "#.##"));
        } else {
            customActionBar.setPoint("");
        }

    }

    /**
     * Null becomes an empty string, so callers can chain string calls; for example "  ab " gives
     * "ab".
     */
    public String getTrim(String str) {
        return str != null ? str.trim() : "";
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so Home becomes its only activity
     * and Back leaves the app.
     */
    public void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showAlertDialog(String msg, String title) {

        // Only msg and isFinish=false go into the fragment arguments, and the dialog is shown with
        // an empty tag.
        MyDialogFragment dialogfrag = new MyDialogFragment();
        Bundle data = new Bundle();
        data.putString("msg", msg);
        data.putBoolean("isFinish",false); //If you want to finish your activity after tapping ok.
        dialogfrag.setArguments(data);
        dialogfrag.show(getSupportFragmentManager(), "");
    }

    public InfoDialog showInfoDialog(Activity activity, String msg, View.OnClickListener listnerProceed) {
        InfoDialog infoDialog = new InfoDialog(activity, msg, listnerProceed);
        infoDialog.show();
        return infoDialog;
    }

    public void showYesNoDialog(String title, String msg, CustomDialogListner listner) {
        // The listener is set directly on the fragment instance before it is shown, alongside the
        // msg and isFinish arguments.
        DialogConfirmation dialog = new DialogConfirmation();
        dialog.setListener(listner);
        Bundle data = new Bundle();
        data.putString("msg", msg);
        data.putSerializable("isFinish", false);
        dialog.setArguments(data);
        dialog.show(getSupportFragmentManager(), "");
    }


    /**
     * listner for press Proceed button when point balance fail during purchase of plan and movie booking
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes the click through an overridable method, so subclasses can change what
            // closing the failure dialog does.
            onProceedRechargeFailDialogClose();
        }
    };


    /**
     * show dialog if point balance not suffice the transaction amount
     */
    public void showInSufficientPointBalancePopUp() {
        // The returned dialog is kept so that the Proceed handler can dismiss it.
        dialog = showInfoDialog(this, getString(R.string.plan_recharge_insuff_point_error), listnerFailedProceed);
    }



    /**
     * this method is called when pressed proceed button
     */
    public void onProceedRechargeFailDialogClose() {
        // Relies on a popup having set dialog first. popBackStack then undoes the most recent
        // back-stack transaction, such as one made by loadFragment.
        dialog.dismiss();
        this.getSupportFragmentManager().popBackStack();
    }

    /**
     * show point balance error dialog when balance not sufficient
     *
     * @param selectType
     * @param pointBalance
     */
    public void showInSufficientPointBalancePopUp(String selectType, Double pointBalance, Double pointsRequired) {
        // Both point values are converted to money amounts before they are placed in the message.
        Double amountBalance = Utils.getAmountForPoint(pointBalance, this);
        Double amountRequired = Utils.getAmountForPoint(pointsRequired, this);
        String mydata = "";
        // Type matching ignores case, and Mobile and DTH share one message. A type that matches
        // none of these leaves mydata at its initial value.
        if (selectType.equalsIgnoreCase("Mobile")) {
            mydata = getString(R.string.recharge_insufficent_error);
        } else if (selectType.equalsIgnoreCase("DTH")) {
            mydata = getString(R.string.recharge_insufficent_error);
        } else if (selectType.equalsIgnoreCase("MOVIE")) {
            mydata = getString(R.string.movie_insufficent_error);
        } else if (selectType.equalsIgnoreCase("Merchandise")) {
            mydata = getString(R.string.merchandise_insufficent_error);
        }
        // The balance is the first format argument and the required amount the second, so the
        // resource string's placeholders must take them in that order.
        String errMessage = String.format(mydata, amountBalance, amountRequired);
        dialog = showInfoDialog(this, errMessage, listnerFailedProceed);
    }

}
