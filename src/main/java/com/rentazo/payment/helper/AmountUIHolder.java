package com.rentazo.payment.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.common.helper.Utils;

import mpoint.com.mpointintegration.common.MPointConstants;

/**
 * Keeps the split of the required amount between points and card and shows it on the order
 * confirm screen. Amounts are in rupees; points = amount / point rate.
 */
public class AmountUIHolder {

    double availablePoint, availableAmount, requiredAmount, requiredPoint, pointRate;
    double amountToRedeem;
    TextView tvPayByPoints, tvPayByCard;
    View optionForCard;

    public AmountUIHolder(double availablePoint, double availableAmount, double requiredAmount, double requiredPoint, double pointRate) {
        this.availablePoint = availablePoint;
        this.availableAmount = availableAmount;
        this.requiredAmount = requiredAmount;
        this.requiredPoint = requiredPoint;
        this.pointRate = pointRate;
        // the same first value PointPaymentOption puts in the amount field
        amountToRedeem = getAmountEnterAllowed();
    }

    public void initialize(View root, Activity activity) {
        ((TextView) root.findViewById(R.id.tvRequiredAmount)).setText(activity.getString(R.string.pay_required_amount, requiredAmount, requiredPoint));
        ((TextView) root.findViewById(R.id.tvAvailablePoints)).setText(activity.getString(R.string.pay_available_points, availablePoint, availableAmount));
        tvPayByPoints = (TextView) root.findViewById(R.id.tvPayByPoints);
        tvPayByCard = (TextView) root.findViewById(R.id.tvPayByCard);
        optionForCard = root.findViewById(R.id.optionForCard);
        showSplit();
    }

    // The most the points may pay: the required amount, capped by the balance.
    public double getAmountEnterAllowed() {
        return Math.max(0, Math.min(requiredAmount, availableAmount));
    }

    public double getAmountToRedeem() {
        return amountToRedeem;
    }

    public double getPayByCardAmount() {
        return round(requiredAmount - amountToRedeem);
    }

    // Card share as sent: for mPoint the points fee goes to the card when the balance can't cover it.
    double getCardShare() {
        double fee = MPointConstants.MEMBER_POINT_SERVICE_CHARGE;
        boolean feeByCard = Utils.isMpointRequest && fee > 0 && amountToRedeem > 0 && availableAmount <= amountToRedeem + fee;
        return round(getPayByCardAmount() + (feeByCard ? fee : 0));
    }

    public boolean isCardPaymentRequired() {
        return getCardShare() > 0;
    }

    public void triggerRewardPointChange(Double amount) {
        amountToRedeem = amount == null ? 0 : Math.max(0, Math.min(amount, getAmountEnterAllowed()));
        showSplit();
    }

    void showSplit() {
        double points = pointRate > 0 ? round(amountToRedeem / pointRate) : 0;
        tvPayByPoints.setText(tvPayByPoints.getContext().getString(R.string.pay_by_points, amountToRedeem, points));
        tvPayByCard.setText(tvPayByCard.getContext().getString(R.string.pay_by_card, getCardShare()));
        int visibility = isCardPaymentRequired() ? View.VISIBLE : View.GONE;
        tvPayByCard.setVisibility(visibility);
        optionForCard.setVisibility(visibility);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
