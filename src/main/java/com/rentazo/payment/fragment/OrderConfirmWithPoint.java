package com.rentazo.payment.fragment;

/**
 * Only its listener type is used, by OrderConfirmWithCard.
 */
public class OrderConfirmWithPoint {

    public interface PaymentSummaryViewListner {
    }
}
