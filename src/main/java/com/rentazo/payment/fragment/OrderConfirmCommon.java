/*
 * A shared base for the order confirm fragments. A caller supplies the PaymentRequest helper.
 * callDoBooking then shows a progress dialog that cannot be cancelled and sends the booking.
 * onDoBookingResponse closes the progress and passes the result to the subclass's onBookingSuccess
 * or onBookingFailed. setPaymentRequestHelper must run before callDoBooking.
 */
package com.rentazo.payment.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rentazo.R;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.payment.BaseReceiptActivity;
import com.rentazo.payment.PaymentRequest;
import com.rentazo.payment.model.DoBookingRequest;
import com.rentazo.payment.model.DoBookingResponse;
import com.rentazo.util.CommonPreference;

/**
 * Base of the order confirm screens: progress, booking call and its result, receipt and back.
 */
public abstract class OrderConfirmCommon extends Fragment {

    PaymentRequest paymentRequestHelper;
    ProgressDialog progressDialog;

    public void setPaymentRequestHelper(PaymentRequest paymentRequest) {
        this.paymentRequestHelper = paymentRequest;
    }

    public CommonPreference getPreference() {
        return CommonPreference.getInstance(getActivity());
    }

    public void startProgress() {
        // The dialog is created once and reused, and the isShowing check stops a second show on
        // repeated calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.payment_progress));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void endProgress() {
        // This does nothing when no dialog was created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void callDoBooking(CommonRequest<DoBookingRequest> request) {
        startProgress();
        // paymentRequestHelper must already be set through setPaymentRequestHelper, because it is
        // used here without a null check.
        paymentRequestHelper.makeDoBooking(request.getObject());
    }

    // Opens the receipt of the booking and closes the payment screen.
    public void callReceiptScreen(int bookingId, String bookingType) {
        Intent intent = new Intent(getActivity(), BaseReceiptActivity.class);
        intent.putExtra("BookingId", bookingId);
        intent.putExtra("BookingType", bookingType);
        startActivity(intent);
        // finish() follows startActivity so that going back from the receipt does not return to
        // the payment screen.
        getActivity().finish();
    }

    public abstract void onBookingSuccess(DoBookingResponse response);

    public abstract void onBookingFailed(DoBookingResponse response);

    public void onBackPress() {
        FragmentManager fm = getFragmentManager();
        // A pushed fragment is popped first; with an empty back stack the whole activity closes.
        if (fm != null && fm.getBackStackEntryCount() > 0)
            fm.popBackStack();
        else
            getActivity().finish();
    }

    // Result of /Common/DoBooking: success needs both the payment and the booking done.
    public void onDoBookingResponse(CommonJsonObjectModel<DoBookingResponse> response) {
        // The progress dialog closes before the branch, so it goes away on failure as well as on
        // success.
        endProgress();
        DoBookingResponse data = response.getData();
        // Succeeded must equal 1, data must be present, and both flags must be true. For example,
        // a successful payment with a failed booking goes to onBookingFailed, which can also
        // receive null data.
        if (response.getSucceeded() == 1 && data != null && data.isPaymentSuccess() && data.isBookingSuccess())
            onBookingSuccess(data);
        else
            onBookingFailed(data);
    }
}
