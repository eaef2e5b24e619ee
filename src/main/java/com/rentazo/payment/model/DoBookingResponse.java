/*
 * Holds two independent flags, payment success and booking success, each false until set; the
 * class is Serializable.
 */
package com.rentazo.payment.model;

import java.io.Serializable;

public class DoBookingResponse implements Serializable{
    boolean isPaymentSuccess;
    boolean isBookingSuccess;

    public boolean isBookingSuccess() {
        return isBookingSuccess;
    }

    public void setBookingSuccess(boolean bookingSuccess) {
        isBookingSuccess = bookingSuccess;
    }

    public boolean isPaymentSuccess() {
        return isPaymentSuccess;
    }

    public void setPaymentSuccess(boolean paymentSuccess) {
        isPaymentSuccess = paymentSuccess;
    }
}
