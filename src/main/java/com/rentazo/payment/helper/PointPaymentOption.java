/*
 * Drives the points-redemption amount field on a payment screen and reports each accepted amount
 * to a host that implements AmountChaneNotifier. The constructor takes the activity from the host,
 * finds pointPaymentView and calls initializeOtherVariable, which pre-fills the field, keeps that
 * value in amountToRedeemSaved and attaches textWatcher. Each edit reaches afterTextChanged.
 * Positive amounts go through watchEnterAmountText, which trims them to two decimals and caps them
 * at getMaxAmountAllowed before calling onAmountChange, while zero-like text reports 0.0 and
 * clears the field. validateIfPaymentAllowed and onEditDone may open an InfoDialog whose OK button
 * calls onInfoOkPress to put the saved amount back.
 */
package com.rentazo.payment.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.common.helper.Utils;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.util.SessionManager;

import mpoint.com.mpointintegration.common.MPointConstants;

public class PointPaymentOption {

    /**
     * Host callbacks; also supplies the activity, which the dialog code casts to BaseActivity.
     */
    AmountChaneNotifier amountlistner;
    View view;
    Activity activity;

    RelativeLayout pointPaymentHolder;

    EditText amountToUseEdit;
    RadioButton doPartial;
    Button buttonDoneEdit;

    double amountToRedeem;
    /**
     * Pre-filled amount, put back into the field when the info dialog is acknowledged; it stays
     * null when initializeOtherVariable hides the holder.
     */
    Double amountToRedeemSaved;
    /**
     * Card option layout, made visible again when watchEnterAmountText finds the field empty.
     */
    LinearLayout optionForCard;
    TextView err_mpointmsg;
    TextView tvifPaidByPoints;


    public PointPaymentOption(AmountChaneNotifier paymentInterface, View view, Double amountToredeemRemaining, Double availableAmount) {

        this.activity = paymentInterface.getPaymentActivity();
        this.amountlistner = paymentInterface;
        this.view = view;

        pointPaymentHolder = (RelativeLayout) view.findViewById(R.id.pointPaymentView);
        initializeOtherVariable(amountToredeemRemaining, availableAmount);
    }

    /**
     * Shared OK handler for the info dialogs opened here, so every dismissal ends in the same
     * restore step.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onInfoOkPress();
        }
    };

    /**
     * Last dialog shown; onInfoOkPress cancels it, so validateIfPaymentAllowed or onEditDone must
     * have assigned it first.
     */
    InfoDialog dialog;

    public void onInfoOkPress() {
        setValueAmount(amountToRedeemSaved);
        dialog.cancel();
    }

    /**
     * Writes the amount as Java prints a double, so 250.0 shows as "250.0", and zero or negative
     * values clear the field. When textWatcher is attached, setText fires it, so calls made from
     * inside the watcher re-enter afterTextChanged.
     */
    public void setValueAmount(Double amount) {

        if (amount > 0) {
            // Place the cursor at the end of the entered amount
            amountToUseEdit.setText("" + amount);
            int endPos = amountToUseEdit.getText().length();
            amountToUseEdit.setSelection(endPos, endPos);
        } else {
            amountToUseEdit.setText("");
            amountToUseEdit.setSelection(0, 0);
        }
    }

    /**
     * Fills the field with the smaller of the two values; 500.0 remaining and 300.0 available
     * shows 300.0. If the available amount is 0.0 and below the remaining amount, the holder is
     * hidden and no watcher is attached.
     */
    public void initializeOtherVariable(Double amountToRedeemTemp, Double availableAmount) {

        this.amountToRedeem = amountToRedeemTemp;

        amountToUseEdit = (EditText) view.findViewById(R.id.amount_to_useedit);
        err_mpointmsg = (TextView) view.findViewById(R.id.err_mpointmsg);
        tvifPaidByPoints = (TextView) view.findViewById(R.id.tvifPaidByPoints);
        // The fee notice appears only for point requests. A positive service charge shows its
        // value, a zero charge shows fixed text, and a negative charge leaves the notice as laid
        // out.
        if(Utils.isMpointRequest && MPointConstants.MEMBER_POINT_SERVICE_CHARGE > 0.0) {
            tvifPaidByPoints.setVisibility(View.VISIBLE);
            tvifPaidByPoints.setText("Convenience fee of ₹ " + MPointConstants.MEMBER_POINT_SERVICE_CHARGE + " will be applied if paid by points.");
        }
        if(Utils.isMpointRequest && MPointConstants.MEMBER_POINT_SERVICE_CHARGE == 0.0){
            tvifPaidByPoints.setVisibility(View.VISIBLE);
            tvifPaidByPoints.setText("Convenience fee of ₹5.0 waived off till 31'st Dec.");
        }
        optionForCard = (LinearLayout) view.findViewById(R.id.optionForCard);

        // When both amounts are 0.0 this first branch matches, so the field shows "0.0" and stays
        // visible. The watcher is attached after setText, so the pre-fill itself never calls
        // onAmountChange.
        if (availableAmount >= amountToRedeemTemp) {
            amountToRedeemSaved = amountToRedeemTemp;
            amountToUseEdit.setText("" + amountToRedeemTemp);
            amountToUseEdit.addTextChangedListener(textWatcher);
        } else if (availableAmount < amountToRedeemTemp && availableAmount != 0.0) {
            amountToRedeemSaved = availableAmount;
            amountToUseEdit.setText("" + availableAmount);
            amountToUseEdit.addTextChangedListener(textWatcher);
        } else {
            pointPaymentHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Fails only when amountToUse is positive, exceeds the point balance amount, and that balance
     * is below service charge plus POINT_RATIO. With a charge of 5.0 and a ratio of 1.0 the
     * threshold is 6.0: 4.0 against 10.0 fails, 6.0 passes.
     */
    public boolean validateMPointFullCash(Double amountToUse, Double balanceAmount, BaseActivity baseActivity) {

        double minimumBalance = 0.0;

        // A zero or negative amount returns true without any check, unlike validateMPointPartial.
        if (amountToUse > 0) {
            minimumBalance = MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO;
            if (amountToUse > balanceAmount && balanceAmount < minimumBalance) {
                // The error is shown beside the amount field through err_mpointmsg, and the caller
                // gets false.
                baseActivity.showCustomErrorTextInputLayout(amountToUseEdit, "The point balance of the user must be greater than or equal to ₹ " + (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO), err_mpointmsg);
                return false;

            }
        }
        return true;
    }

    public boolean validateMPointPartial(Double amountToUse, Double balanceAmount, BaseActivity baseActivity) {
        boolean returnResult = true;
        double minimumBalance = 0.0;

        // This runs for zero too and fails only when the amount exceeds the balance and the
        // balance is under the threshold. With a 6.0 threshold, 8.0 against a 4.0 balance fails,
        // while 3.0 against 4.0 passes.
        minimumBalance = MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO;
        if (amountToUse > balanceAmount && balanceAmount < minimumBalance) {
            baseActivity.showCustomErrorTextInputLayout(amountToUseEdit, "The point balance of the user must be greater than or equal to ₹ " + (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO), err_mpointmsg);
            returnResult = false;

        }
        return returnResult;
    }

    /**
     * Returns false for a lone "." or for an amount under the point rate when full cash is not
     * allowed; in that last case a dialog states the minimum.
     */
    public boolean validateIfPaymentAllowed() {
        boolean returnResult = true;
        String amtEnter = amountToUseEdit.getText().toString();
        // Empty text counts as 0, so it still meets the minimum check below; a lone "." is
        // rejected without a dialog.
        if (TextUtils.isEmpty(amtEnter)) {
            amtEnter = "0";
        }
        if (amtEnter.equals(".")) {
            returnResult = false;
        } else {
            Double amountEnter = 0.0;
            if (amtEnter.length() > 0) {
                amountEnter = Double.parseDouble(amtEnter);
            }
            amountlistner.getMaxAmountAllowed();
            amountlistner.getMinAmountAllowed();

            SessionManager sessionManager = new SessionManager();
            // The minimum is the point rate held in the session's application data.
            double pointToMinimum = sessionManager.getApplicationData().getPointRate();

            if (amountEnter < pointToMinimum) {
                // For point requests a lower amount passes only when isMPointFullCashEnable is
                // true, and otherwise only when isFullCashEnable is true. For example, a non-point
                // request with full cash enabled accepts 0.
                if ((Utils.isFullCashEnable(activity) || Utils.isMpointRequest) && (Utils.isMPointFullCashEnable(activity) || !Utils.isMpointRequest)) {
                    // Full cash payment is allowed, so a lower point amount is accepted
                } else {
                        String messgae = "You need to pay at least Rs." + pointToMinimum + " through " + activity.getString(R.string.share_point) + " for making a redemption.";
                        // The OK button of this dialog restores amountToRedeemSaved through
                        // onInfoOkPress.
                        dialog = ((BaseActivity) activity).showInfoDialog(activity, messgae, listnerFailedProceed);
                        returnResult = false;
                }
            }
            else {
                returnResult = true;
            }
        }
        return returnResult;
    }

    TextWatcher textWatcher = new TextWatcher() {
        // Set once zero has been reported, so later zero text is neither reported nor cleared
        // again unless it matches the leading-zero patterns.
        boolean isAmountZero = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            Double amount = 0.0;
            // Empty text and a lone "." both count as 0.0 instead of being parsed.
            if (s.toString().length() > 0 && !s.toString().equals(".")) {
                amount = Double.parseDouble(s.toString());
            }

            // A positive amount resets the flag, so the next zero entry is reported.
            if (amount > 0) {
                watchEnterAmountText();
                isAmountZero = false;
            } else if (s.toString().startsWith("00") && !s.toString().equals("0.") || s.toString().startsWith(".0") && s.toString().endsWith("00") || s.toString().startsWith("0.") && s.toString().endsWith("00") || !isAmountZero) {
                isAmountZero = true;
                amountlistner.onAmountChange(0.0);
                setValueAmount(amount);
            }
        }

    };

    /**
     * Normalises the field text and reports the result; corrections made through setValueAmount
     * re-enter the watcher, so the corrected value is reported on that second pass.
     */
    public void watchEnterAmountText() {
        String amount = amountToUseEdit.getText().toString();
        // -1 marks a failed parse, so the reporting branch below is skipped.
        double enteredAmount = -1;
        Double maxAmount = amountlistner.getMaxAmountAllowed();
        amountlistner.getMinAmountAllowed();
        if (".".equals(amount)) {
            amountToUseEdit.setText(".0");
        } else if (amount.startsWith("00")) {
            try {
                enteredAmount = Double.parseDouble(amount);
                if (enteredAmount > 0) {
                    setValueAmount(enteredAmount);
                } else {
                    setValueAmount(0.0);
                }
            } catch (Exception ex) {
            }

        } else {
            if (!TextUtils.isEmpty(amount)) {

                try {
                    enteredAmount = Double.parseDouble(amount);
                } catch (Exception ex) {
                }
                if (enteredAmount > -1 && enteredAmount != 0) {
                    String[] splitter = amountToUseEdit.getText().toString().split("\\.");

                    // Keep at most two decimal places
                    String amtStr = "";
                    // Extra decimals are cut, not rounded: "12.349" becomes 12.34.
                    if ((splitter.length > 1) && (splitter[1].length() > 2)) {
                        amtStr = splitter[0] + "." + splitter[1].substring(0, 2);
                        enteredAmount = Double.parseDouble(amtStr);
                        setValueAmount(enteredAmount);
                    }

                    // With a maximum of 500.0, entering 650 sets the field to "500.0" and reports
                    // 500.0.
                    if (enteredAmount > maxAmount) {
                        setValueAmount(Double.parseDouble(maxAmount.toString()));
                        enteredAmount = Double.parseDouble(maxAmount.toString());
                    }
                    amountlistner.onAmountChange(enteredAmount);
                }
            } else {
                // An empty field shows the card options again and reports 0.0.
                amountToUseEdit.setText("");
                optionForCard.setVisibility(View.VISIBLE);
                amountlistner.onAmountChange(0.0);

            }
        }
    }

    /**
     * A non-positive amount with full cash disabled shows the check message and resets the field
     * to the maximum allowed; any other amount is reported as entered.
     */
    View.OnClickListener onEditDone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Double.parseDouble(amountToUseEdit.getText().toString()) <= 0.0 && !Utils.isFullCashEnable(activity)) {
                dialog = ((BaseActivity) activity).showInfoDialog(activity, activity.getString(R.string.full_payment_point_check_message), listnerFailedProceed);
                amountToUseEdit.setText(amountlistner.getMaxAmountAllowed().toString());
            } else {
                amountlistner.onAmountChange(Double.parseDouble(amountToUseEdit.getText().toString()));
            }
        }
    };

    /**
     * Contract for the host screen. getPaymentActivity must return a BaseActivity, because dialogs
     * are shown through that cast.
     */
    public interface AmountChaneNotifier {
        public Activity getPaymentActivity();

        public Double getAmountToEdit();

        public Double getMinAmountAllowed();

        public Double getMaxAmountAllowed();

        public Double getPointRate();

        /**
         * Receives 0.0 when the field is cleared or zeroed, and otherwise the trimmed and capped
         * amount.
         */
        public void onAmountChange(Double value);
    }


}
