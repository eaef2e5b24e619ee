/*
 * Carries a point-redemption confirmation: the card amount, points to redeem, card details, point
 * amount and redemption type, each null until set. It implements Serializable, but none of its
 * getters or setters add any logic of their own.
 */
package com.rentazo.payment.model;

import java.io.Serializable;

public class ConfirmMPointRequestModel implements Serializable{
    /**
     * Double wrappers leave unset amounts null rather than 0.0, so callers must check for null
     * before unboxing.
     */
    Double PayByCardAmount;
    Double PointsToRedeem;
    CardData CardData;
    Double MPointAmount;
    String RedemptionType;

    public CardData getCardData() {
        return CardData;
    }

    public void setCardData(CardData cardData) {
        CardData = cardData;
    }

    public Double getMPointAmount() {
        return MPointAmount;
    }

    public void setMPointAmount(Double MPointAmount) {
        this.MPointAmount = MPointAmount;
    }

    public String getRedemptionType() {
        return RedemptionType;
    }

    public void setRedemptionType(String redemptionType) {
        RedemptionType = redemptionType;
    }

    public Double getPointsToRedeem() {
        return PointsToRedeem;
    }

    public void setPointsToRedeem(Double pointsToRedeem) {
        PointsToRedeem = pointsToRedeem;
    }

    public Double getPayByCardAmount() {
        return PayByCardAmount;
    }

    public void setPayByCardAmount(Double payByCardAmount) {
        PayByCardAmount = payByCardAmount;
    }
}
