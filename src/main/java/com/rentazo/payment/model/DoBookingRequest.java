/*
 * Pairs a booking id with a token number; the constructor stores its token argument in TokenNo,
 * and both values may be null.
 */
package com.rentazo.payment.model;

public class DoBookingRequest {
    Integer BookingId;
    Integer TokenNo;

    public DoBookingRequest(Integer bookingId, Integer token) {
        BookingId = bookingId;
        TokenNo = token;
    }

    public Integer getBookingId() {
        return BookingId;
    }

    public void setBookingId(Integer bookingId) {
        BookingId = bookingId;
    }

    public Integer getTokenNo() {
        return TokenNo;
    }

    public void setTokenNo(Integer tokenNo) {
        TokenNo = tokenNo;
    }
}
