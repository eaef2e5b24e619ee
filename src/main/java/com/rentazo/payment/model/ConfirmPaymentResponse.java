/*
 * Holds the reply to a payment confirmation: the booking info id, whether the point payment
 * succeeded, whether it was partial, the payment type, a token, and an HTML form with a gateway
 * response URL. The two boolean fields each have a pair of setters that write the same field.
 */
package com.rentazo.payment.model;

public class ConfirmPaymentResponse {
    Integer BookingInfoId;
    boolean IsPointPaymentSuccessful;
    boolean IsPartial;
    String PaymentType;
    /**
     * Nullable Integer, the same type DoBookingRequest takes for its token.
     */
    Integer Token;
    String HtmlForm;
    String PaymentGatewayResponseURL;

    public Integer getBookingInfoId() {
        return BookingInfoId;
    }

    public void setBookingInfoId(Integer bookingInfoId) {
        BookingInfoId = bookingInfoId;
    }
    /**
     * Writes the same field as setPartial, so whichever of the two is called last wins.
     */
    public void setIsPartial(boolean isPartial) {
        IsPartial = isPartial;
    }

    public void setIsPointPaymentSuccessful(boolean isPointPaymentSuccessful) {
        IsPointPaymentSuccessful = isPointPaymentSuccessful;
    }

    public boolean isPointPaymentSuccessful() {
        return IsPointPaymentSuccessful;
    }

    /**
     * Writes the same field as setIsPointPaymentSuccessful; the later call wins.
     */
    public void setPointPaymentSuccessful(boolean pointPaymentSuccessful) {
        IsPointPaymentSuccessful = pointPaymentSuccessful;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public boolean isPartial() {
        return IsPartial;
    }

    public void setPartial(boolean partial) {
        IsPartial = partial;
    }

    public Integer getToken() {
        return Token;
    }

    public void setToken(Integer token) {
        Token = token;
    }

    public String getHtmlForm() {
        return HtmlForm;
    }

    public void setHtmlForm(String htmlForm) {
        HtmlForm = htmlForm;
    }

    public String getPaymentGatewayResponseURL() {
        return PaymentGatewayResponseURL;
    }

    public void setPaymentGatewayResponseURL(String paymentGatewayResponseURL) {
        PaymentGatewayResponseURL = paymentGatewayResponseURL;
    }
}
