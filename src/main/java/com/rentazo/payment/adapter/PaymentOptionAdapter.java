package com.rentazo.payment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the payment option contract; the adapter itself is not used by the payment screen.
 */
public class PaymentOptionAdapter {

    public interface PaymentOption {
        int getType();

        View getView(LayoutInflater inflater, ViewGroup parent);
    }
}
