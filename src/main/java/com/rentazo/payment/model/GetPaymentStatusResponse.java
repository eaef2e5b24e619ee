/*
 * Wraps one nullable Boolean payment status, so null (never set) is kept distinct from false.
 */
package com.rentazo.payment.model;

public class GetPaymentStatusResponse {
    Boolean PaymentStatus;

    public Boolean getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        PaymentStatus = paymentStatus;
    }
}
