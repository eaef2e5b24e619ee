/*
 * Supplies the voucher row to PaymentOptionAdapter: getView inflates voucher_payment_view and
 * getType reports type 0.
 */
package com.rentazo.payment.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentazo.R;
import com.rentazo.payment.adapter.PaymentOptionAdapter;

public class VoucherPaymentOption implements PaymentOptionAdapter.PaymentOption {

    Activity activity;
    View view;

    public VoucherPaymentOption(Activity activity, View view){
        this.activity=activity;
        this.view=view;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so adding the row to the parent is left to the adapter.
        return inflater.inflate(R.layout.voucher_payment_view, parent, false);
    }

}
