/*
 * Carries a booking payment confirmation: booking id, redemption type, points to redeem, amount
 * paid by card, optional card details and an origin URL.
 */
package com.rentazo.payment.model;

public class ConfirmPaymentRequest {
    int BookingId;
    String RedemptionType;
    /**
     * The primitive doubles read 0.0 when never set, unlike the Double fields in
     * ConfirmMPointRequestModel.
     */
    double PointsToRedeem;
    double PayByCardAmount;
    CardData cardData;
    String OriginUrl;

    public String getOriginUrl() {
        return OriginUrl;
    }

    public void setOriginUrl(String originUrl) {
        OriginUrl = originUrl;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public String getRedemptionType() {
        return RedemptionType;
    }

    /**
     * The bookingType argument is stored as the redemption type.
     */
    public void setRedemptionType(String bookingType) {
        RedemptionType = bookingType;
    }

    public double getPointsToRedeem() {
        return PointsToRedeem;
    }

    /**
     * The pointsToBeUsed argument is stored in PointsToRedeem.
     */
    public void setPointsToRedeem(double pointsToBeUsed) {
        PointsToRedeem = pointsToBeUsed;
    }

    public double getPayByCardAmount() {
        return PayByCardAmount;
    }

    public void setPayByCardAmount(double payByCardAmount) {
        PayByCardAmount = payByCardAmount;
    }
}
