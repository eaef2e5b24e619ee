/*
 * Holds the fields of a booking-receipt request and exposes them only through setters. BookingID
 * is boxed and can stay null, while RedemptionRequestId defaults to 0.
 */
package com.rentazo.account.models;

public class GetBookingReceiptRequestModel {
    Integer BookingID;
    int RedemptionRequestId;
    String BookingType;

    public void setBookingID(Integer bookingID) {
        BookingID = bookingID;
    }

    public void setRedemptionRequestId(int redemptionRequestId) {
        RedemptionRequestId = redemptionRequestId;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }
}
