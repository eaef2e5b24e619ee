/*
 * Shows a generated mPoint as a QR code with its date, time, reference number and rupee amount,
 * and counts down the time until it expires. Details come either from a model passed in the
 * launching Intent (when opened from transaction history) or from a POST to
 * /MPoint/GetMPointDetails keyed by the BookingId extra, whose reply arrives in onResponse. Both
 * paths end in setMPointDetails, which starts a CounterCustom timer. onTick updates the time-left
 * label, onFinish shows the expiry message, and onDestroy cancels the timer.
 */
package mpoint.com.mpointintegration.mpoint.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointBaseActivity;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;
import mpoint.com.mpointintegration.mpoint.model.MPointDetailModel;
import mpoint.com.mpointintegration.networking.CommonJsonObjectModel;
import mpoint.com.mpointintegration.networking.CommonRequest;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;

/**
 * Implements both Volley listener interfaces so callGetMPointDetails can pass this activity for
 * both success and failure.
 */
public class GeneratePointActivity extends MPointBaseActivity implements Response.Listener<CommonJsonObjectModel<MPointDetailModel>>, Response.ErrorListener {


    TextView tv_timeLeft, tv_date, tv_time, tv_referenceNo, tv_amount;
    Button btn_thanks;
    ImageView iv_QRCode;
    /**
     * Stays null until setTime parses both dates, so onDestroy must check for null after a failed
     * parse or an error response.
     */
    CounterCustom counter;
    private ImageButton btnBack;
    /**
     * Booking id sent to the server; initview overwrites the -1 with the BookingId extra, or with
     * 0 when that extra is missing.
     */
    public int value = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the QR code out of screenshots and off non-secure displays; it is set
        // before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.generate_mpoint_activity);
        initview();
    }

    private void initview() {

        tv_timeLeft = (TextView) findViewById(R.id.tv_timeLeft);
        tv_referenceNo = (TextView) findViewById(R.id.tv_referenceNo);
        iv_QRCode = (ImageView) findViewById(R.id.iv_QRCode);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        btn_thanks = (Button) findViewById(R.id.btn_thanks);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(false);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.max_red)));
        ab.setHomeAsUpIndicator(R.drawable.back_icon);
        ab.setIcon(R.drawable.back_icon);
        // DISPLAY_SHOW_CUSTOM replaces the standard title with the actionbar layout, so its title
        // view and back button are looked up by resource name below.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.actionbar);
        TextView tv = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        tv.setText("mPoint");
        btnBack = (ImageButton) findViewById(this.getResources()
                .getIdentifier("btnBack", "id", getPackageName()));

        value = getIntent().getIntExtra("BookingId", 0);

        // Logged on every onCreate, including recreation after a configuration change, whether or
        // not the details later load.
        UsageTracker.trackEvent(getApplicationContext(), "mPoint_Generated",
                EventHelper.getHashMap(new HashMap<>(), getApplicationContext()));

        btn_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
               String sharedMsg="You have been invited to be a part of the mPoint Business merchant community." +
                        " Download the app now https://play.google.com/store/apps/details?id=com.mgm.merchant and accept payments instantly.";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedMsg);
                sendIntent.setType("text/plain");
                // Request code 1 tags the result of the share; the text goes to an app that
                // accepts ACTION_SEND with text/plain.
                startActivityForResult(sendIntent, 1);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // History entries already carry the full model, so no network call is made; otherwise the
        // screen stays empty until onResponse fills it.
        if (getIntent().getBooleanExtra("isFromTransactionHistory", false)) {
            MPointDetailModel mPointDetailModel = (MPointDetailModel)getIntent().getSerializableExtra("MPointDetail");
            setMPointDetails(mPointDetailModel);
        }else {
            callGetMPointDetails();
        }

    }

    private void callGetMPointDetails() {
        // The TypeToken keeps the generic type CommonJsonObjectModel<MPointDetailModel> available
        // at runtime so the JSON reply can be parsed into it.
        Type type = new TypeToken<CommonJsonObjectModel<MPointDetailModel>>() {
        }.getType();
        CommonRequest<GeneralRequestModel> commonRequest = new CommonRequest(new GeneralRequestModel());
        // The request body carries only the booking id read from the Intent.
        commonRequest.getData().setValue(value);

        MPointAPIRequestHelper.callPostRequest("/MPoint/GetMPointDetails", type, commonRequest.getObject(), this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network failures show a generic message, unlike a reply that arrived but did not
        // succeed.
        MPointUtils.showToast(getString(R.string.generic_mpoint_error), this);
    }

    @Override
    public void onResponse(CommonJsonObjectModel<MPointDetailModel> response) {
        // Only a succeeded response fills the screen. Any other response shows the server's
        // message.
        if (response.getSucceeded() == MPointConstants.SUCCEEDED) {
            setMPointDetails(response.getData());
        } else {
            MPointUtils.showToast(response.getMessage(), this);
        }
    }

    private void setMPointDetails(MPointDetailModel mpointDetailModel) {
        // Date and time are two formats of the same generation timestamp, and the countdown is
        // started last, after all labels are set.
        iv_QRCode.setImageBitmap(MPointUtils.createQrCode(mpointDetailModel.getMPointCode(),getApplicationContext()));
        tv_date.setText(MPointUtils.getDate("dd MMM yyyy", mpointDetailModel.getMPointGenerationDate()));
        tv_time.setText(MPointUtils.getDate("HH:mm", mpointDetailModel.getMPointGenerationDate()));
        tv_referenceNo.setText(mpointDetailModel.getRefNo() + "");
        tv_amount.setText("\u20B9" + mpointDetailModel.getmPointAmt());
        setTime(mpointDetailModel);
    }


    private void setTime(MPointDetailModel mPointDetailModel) {
        String currentDateString = mPointDetailModel.getCurrentDateTime();

        String givenDateString = mPointDetailModel.getMPointExpirationDate();
        // Expiry and current time both come from the server and are parsed with the same pattern
        // and default time zone, so the remaining time does not depend on the device clock.
        // Example: expiry 10:05:00 and current 10:00:00 on the same day give timeDiff 300000 ms,
        // counted down in 1000 ms ticks.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            Date mDate = sdf.parse(givenDateString);
            Date cDate = sdf.parse(currentDateString);

            long timeInMilliseconds1 = mDate.getTime();
            long timeInMilliseconds2 = cDate.getTime();

            long timeDiff = timeInMilliseconds1 - timeInMilliseconds2;
            Log.e("kkk-",timeDiff+"");
            counter = new CounterCustom(timeDiff, 1000);
            counter.start();
        } catch (ParseException e) {
            // If either string does not match the pattern, no timer starts and the time-left label
            // keeps whatever the layout set.
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update views
        // and show a dialog for a destroyed activity.
        if (counter != null)
            counter.cancel();
    }

    /**
     * Inner rather than static, so its callbacks can reach tv_timeLeft and the enclosing activity.
     */
    public class CounterCustom extends CountDownTimer {
        public CounterCustom(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The formatTime result is parsed as an int, so it has to be a plain integer string;
            // one is added before display, and onFinish later sets the label to 0.
            int timeleft = (Integer.parseInt(MPointUtils.formatTime(millisUntilFinished)) + 1);
            tv_timeLeft.setText(timeleft + "");
        }

        @Override
        public void onFinish() {
            tv_timeLeft.setText("0");
            // Runs once the full timeDiff has elapsed; when timeDiff is zero or negative,
            // CountDownTimer calls it straight from start().
            MPointUtils.showErrorMPointFinish("mPoint is expired!",GeneratePointActivity.this,"");
        }
    }

}
