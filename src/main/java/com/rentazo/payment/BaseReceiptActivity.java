/*
 * Shows the receipt for a finished booking: onCreate reads the booking type and id from the
 * launching Intent, titles the action bar from the type, wires the views, then asks PaymentRequest
 * for the receipt. PaymentRequest calls back into onGetPaymentReceiptResponse, which either
 * renders the returned HTML in a WebView or shows an InfoDialog whose button closes the screen.
 * The home button and the back icon both restart HomeActivity in a cleared task.
 */
package com.rentazo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.account.models.GetBookingReceiptRequestModel;
import com.rentazo.common.model.ActionBarSetting;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.payment.model.GetPaymentReceiptResponse;

import org.json.JSONObject;

public class BaseReceiptActivity extends BaseActivity implements CustomActionBar.ActionBarListner, PaymentRequest.PaymentReceiptListner {
    private PaymentRequest paymentRequest = null;
    private String bookingType;
    private Integer bookingId;
    private CustomActionBar actionBar;
    /**
     * Assigned only when a failure dialog is shown, which happens before listnerFailedProceed can
     * fire and dismiss it.
     */
    InfoDialog dialog;
    @Override
    protected void onResume() {
        super.onResume();
        actionBar.bindElementListner(this);
    }

    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onFailDialogClose();
        }
    };

    public void onFailDialogClose() {
        dialog.dismiss();
        finish();
    }

    WebView webView;
    Button home;

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout;
     * webView has to be set before the receipt response is handled.
     */
    public void initializeParam() {
        webView = (WebView) findViewById(R.id.receiptView);
        home = (Button) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(getPaymentActivity(), HomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing task, including this receipt, so
                // Back from home does not return here.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before callPaymentReceiptApi runs, with this activity as the listener that
        // receives the receipt.
        paymentRequest = new PaymentRequest(this);
        setContentView(R.layout.activity_base_receipt);
        bookingType = getIntent().getStringExtra("BookingType");
        bookingId = getIntent().getIntExtra("BookingId", 0);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getReceiptTitle());

        initializeParam();
        callPaymentReceiptApi();
    }

    /**
     * Maps the BookingType extra, compared in lower case, to the title; for example "Movie" gives
     * "Movie", "DTH" gives "Recharge", and any type not listed also gets "Recharge". Expects the
     * extra to be present, since toLowerCase is called on it directly.
     */
    public String getReceiptTitle()
    {
        String title="Recharge";
        switch (bookingType.toLowerCase())
        {
            case "merchandise":
                title="Merchandise";
                break;
            case "dth":
                title="Recharge";
                break;
            case "movie":
                title="Movie";
                break;
        }
        return title;
    }
    /**
     * Only the booking id from the Intent is sent; the redemption request id is fixed at 0 and the
     * booking type at an empty string, and request.getObject() becomes the JSON body.
     */
    public void callPaymentReceiptApi() {
        JSONObject jsonObject = new JSONObject();
        Intent intent = getIntent();
        CommonRequest<GetBookingReceiptRequestModel> request = new CommonRequest<GetBookingReceiptRequestModel>(new GetBookingReceiptRequestModel());
        request.getData().setBookingID(bookingId);
        request.getData().setRedemptionRequestId(0);
        request.getData().setBookingType("");
        paymentRequest.getPaymentReceipt(request.getObject());
    }

    @Override
    public void onBackIconClick() {
        Intent home = new Intent(getPaymentActivity(), HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        finish();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onUserPointClick() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return new ActionBarSetting(false, true, false, false, false);
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public void onCartClick() {

    }

    @Override
    public void onGetPaymentReceiptResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response) {
        if (response.getSucceeded() == 1) {
            try {
                webView.getSettings().setJavaScriptEnabled(true);
                // loadDataWithBaseURL does not read the content as URL-encoded, so "#" and "%" stay.
                webView.loadDataWithBaseURL(null, response.getData().getContent(), "text/html", "UTF-8", null);
            } catch (Exception e) {
                // Any exception while rendering, such as missing Data, shows the generic error
                // text with the same closing dialog.
                dialog = showInfoDialog(this, getString(R.string.error_text), listnerFailedProceed);
            }
        }
        else
        {
            dialog = showInfoDialog(this,response.getMessage(), listnerFailedProceed);
        }
    }

    @Override
    public Activity getPaymentActivity() {
        return this;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
