/*
 * Lets a user enter a rupee amount to pay with member points, shows how many points that costs,
 * and passes the amount on to a payment screen. On start it binds the views, requests the point
 * configuration, and only then attaches the amount watcher. The configuration response stores the
 * min and max amounts, description and fees in static fields of MPointConstants, which both the
 * watcher and validate read; until they arrive, the watcher applies a fixed cap. Submit checks the
 * network and validates. A logged-in user goes to the payment screen, while a guest gets a sign-in
 * dialog and the amount is kept in MPointActivity.guestEnterDetailMpoint so initialize can fill it
 * in and submit it later.
 */
package mpoint.com.mpointintegration.mpoint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.DialogMpointConfirmation;
import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.InfoDialog;
import mpoint.com.mpointintegration.common.MPointBaseFragment;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.activity.WhatIsMPointActivity;
import mpoint.com.mpointintegration.mpoint.model.MPointConfigurationModel;
import mpoint.com.mpointintegration.networking.CommonJsonObjectModel;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;
import mpoint.com.mpointintegration.networking.SessionManager;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

import org.json.JSONObject;

public class MPointMainFragment extends MPointBaseFragment {
    /**
     * True from the moment a configuration request is sent; only an unsuccessful response sets it
     * back to false.
     */
    private boolean isConfigCalled = false;
    private EditText etMPointAmount;
    private Button btnSubmit;
    private Button btnWhatisMPoint;
    private TextView tvPointsRedeemed;
    private TextView tvBalanceAmount;
    private TextView tv_showCharges;
    private ImageButton btnBack;
    private MPointActivity activity;
    private InfoDialog dialog;
    /**
     * Copied once from MPointUtils.availableAmountz in initialize and used by validate as the
     * ceiling for a full-point payment.
     */
    private double dblAvailableBalanceAmount;
    /**
     * Boxed and initially null; set by the watcher, by the auto-fill path in initialize, and to
     * 0.0 when the field is emptied, then sent as "RequiredPoint".
     */
    private Double totalPointsTobeRedeemed;
    /**
     * Passed to the sign-in/sign-up dialog that validate shows to guests.
     */
    DialogMpointConfirmation.CustomMpointDialogListner customMpointDialogListner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mpoint_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize runs first because the configuration response writes to tv_showCharges and
        // btnWhatisMPoint, and trigger runs last so the auto-fill setText inside initialize does
        // not fire the watcher.
        initialize();
        callConfiguration();
        trigger();
    }

    private void trigger() {
        etMPointAmount.addTextChangedListener(new TextWatcher() {
            // Marks that the amount was just clamped to the maximum. Every setText below re-enters
            // onTextChanged with the clamped value, and that in-range pass clears the flag.
            boolean isMaxExceed = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    SessionManager pref = SessionManager.getInstance(activity.getApplicationContext());
                    ApplicationDataModel applicationDataModel = pref.getApplicationData();
                    // Exact limits only work once both amount limits and the member point info are
                    // present. Until then the fallback cap in the else branch applies.
                    if (MPointConstants.MAX_AMOUNT != null && MPointConstants.MIN_AMOUNT != null && applicationDataModel.getMemberPointInfo() != null) {
                        // Example with MAX_AMOUNT 5000: typing 6000 takes the else-if branch, the
                        // field becomes "5000", and the re-entered call then lands here and shows
                        // the points for 5000.
                        if (Double.parseDouble(s.toString()) <= MPointConstants.MAX_AMOUNT) {
                            totalPointsTobeRedeemed = Double.parseDouble(s + "");
                            if (totalPointsTobeRedeemed > 0) {
                                // The amount is converted to points by
                                // MPointUtils.getPointForAmount, and the result is shown in red
                                // after "Pts.".
                                totalPointsTobeRedeemed = MPointUtils.getPointForAmount(totalPointsTobeRedeemed, getActivity());
                                tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. " + String.valueOf(totalPointsTobeRedeemed), getContext())));
                            } else {
                                tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. " + MPointUtils.RoundTo2Decimals(0.0), getContext())));
                            }
                            isMaxExceed = false;
                        } else if (isMaxExceed == false) {
                            isMaxExceed = true;
                            totalPointsTobeRedeemed = MPointUtils.getPointForAmount(MPointConstants.MAX_AMOUNT, getActivity());
                            // intValue drops any fraction of the maximum, so a maximum of 4999.5
                            // is shown as "4999".
                            etMPointAmount.setText("" + MPointConstants.MAX_AMOUNT.intValue());
                            // Replacing the text resets the cursor, so it is moved back to the end
                            // for further typing.
                            etMPointAmount.setSelection(etMPointAmount.getText().toString().length());
                            activity.showErrorTextChangeInputLayout(etMPointAmount, getString(R.string.error_less_than_max_amount, MPointConstants.MAX_AMOUNT));
                        }
                    } else {
                        // isConfigCalled is set when the request is sent and cleared when it comes
                        // back without success, so only a refused request is sent again from here.
                        if (isConfigCalled == false) {
                            callConfiguration();
                        }
                        // Fallback cap while the configuration is not loaded yet
                        if (Double.parseDouble(s.toString()) > 9973 && (isMaxExceed == false || Double.parseDouble(s.toString()) > 9973)) {
                            isMaxExceed = true;
                            // Writing "9973" re-enters the watcher, and that pass does not exceed
                            // the cap, so the clamp happens once.
                            etMPointAmount.setText("9973");
                            etMPointAmount.setSelection(etMPointAmount.getText().toString().length());
                            activity.showErrorTextChangeInputLayout(etMPointAmount, getString(R.string.error_less_than_max_amount, 9973));
                        }
                        // Without the limits the points still follow the member's point rate.
                        if (applicationDataModel.getMemberPointInfo() != null) {
                            // Reads the field again rather than s, so after a clamp the points
                            // follow 9973 instead of the typed value.
                            totalPointsTobeRedeemed = MPointUtils.getPointForAmount(Double.parseDouble(etMPointAmount.getText() + ""), getActivity());
                        }
                    }

                    // A lone "0" empties the field. A value with a leading zero such as "05" is
                    // rewritten as "5" through setAmount, and each rewrite re-enters the watcher.
                    if (etMPointAmount.getText().toString().equalsIgnoreCase("0")) {
                        setAmount("");
                    } else if (etMPointAmount.getText().toString().startsWith("0")) {
                        setAmount(etMPointAmount.getText().toString());
                    }
                } else {
                    // An empty field resets both the label and the points so that a stale value is
                    // not submitted.
                    tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts. 0.0", getContext())));
                    totalPointsTobeRedeemed = 0.0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void initialize() {
        // The host activity must be an MPointActivity; the cast is relied on for error display and
        // dialogs throughout.
        activity = (MPointActivity) getActivity();
        btnSubmit = (Button) getView().findViewById(R.id.btnSubmit);
        btnWhatisMPoint = (Button) getView().findViewById(R.id.btnWhatisMPoint);
        etMPointAmount = (EditText) getView().findViewById(R.id.etMPointAmount);
        tvPointsRedeemed = (TextView) getView().findViewById(R.id.tvPointsRedeemed);
        tvBalanceAmount = (TextView) getView().findViewById(R.id.tvBalanceAmount);
        tv_showCharges = (TextView) getView().findViewById(R.id.tv_showCharges);
        // The back button is looked up in the activity's layout, not in this fragment's view.
        btnBack = (ImageButton) getActivity().findViewById(R.id.btnBack);
        dblAvailableBalanceAmount = MPointUtils.availableAmountz;
        // The balance is formatted with the "##.##" pattern, so it shows at most two decimals.
        tvBalanceAmount.setText(Html.fromHtml("Balance amount " + MPointUtils.setColorForText(R.color.max_red, "\u20B9 " + MPointUtils.formatDecimal(dblAvailableBalanceAmount, "##.##"), getContext())));
        tvPointsRedeemed.setText(Html.fromHtml("Points to be redeemed " + MPointUtils.setColorForText(R.color.max_red, "Pts." + 0.0, getContext())));
        customMpointDialogListner = new DialogMpointConfirmation.CustomMpointDialogListner() {
            @Override
            public void onSignInClick() {
                // These static flags on MPointActivity record which choice was made before the
                // activity is closed.
                MPointActivity.isForSignInMPoint = true;
                getActivity().finish();
            }


            @Override
            public void onSignUpClick() {
                MPointActivity.isForSignUpMPoint = true;
                getActivity().finish();
            }
        };
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The raw field text is tracked before the network check and validation, so
                // offline or invalid attempts are tracked too.
                UsageTracker.trackEvent(getContext(),"EnterAmount_Click", EventHelper.getHashMap(new HashMap<String, Object>() {{
                    put("Amount"  , etMPointAmount.getText().toString());
                }},getContext()));
                if (!MPointUtils.isNetworkConnected(getContext())) {
                    MPointUtils.showToast(getString(R.string.no_internet_connection), activity);
                    return;
                }
                if (validate()) {
                    callPaymentScreenViaRewardzActivity();
                }
            }
        });

        btnWhatisMPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description only exists after a successful configuration response, which is
                // also what makes this button visible.
                if (!TextUtils.isEmpty(MPointConstants.DESCRIPTION)) {
                    Intent intent = new Intent(getActivity(), WhatIsMPointActivity.class);
                    intent.putExtra("Description", MPointConstants.DESCRIPTION);
                    startActivity(intent);
                }
            }

        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // A guest has no balance to show, so the balance row is hidden.
        if (!SessionManager.getInstance(getContext()).getApplicationData().isLogedin()) {
            tvBalanceAmount.setVisibility(View.GONE);
        }

        // Resumes a guest's earlier amount once the user is logged in. The watcher is not attached
        // yet, so the points are computed here directly. The auto-fill flag is cleared before
        // launching the payment screen, and a non-positive stored amount just clears the field.
        if (MPointActivity.guestEnterDetailMpoint.isAutoFillAmount() && SessionManager.getInstance(getContext()).getApplicationData().isLogedin()) {
            if (MPointActivity.guestEnterDetailMpoint.getAmount() > 0) {
                etMPointAmount.setText(MPointActivity.guestEnterDetailMpoint.getAmount() + "");
                if (validate()) {
                    totalPointsTobeRedeemed = MPointUtils.getPointForAmount(Double.parseDouble(MPointActivity.guestEnterDetailMpoint.getAmount() + ""), getActivity());
                    MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(false);
                    callPaymentScreenViaRewardzActivity();
                }
            } else {
                etMPointAmount.setText("");
            }
        }
    }


    /**
     * Checks run in order and the first failure shows its error and returns false: empty text,
     * below MIN_AMOUNT, above MAX_AMOUNT, over the balance for a logged-in full-point payment,
     * then not logged in. The two bounds are skipped while the configuration is unloaded. Example:
     * with MIN_AMOUNT 100, entering 50 shows the minimum-amount error.
     */
    public boolean validate() {
        boolean ret = true;
        boolean isLoggedin = SessionManager.getInstance(getContext()).getApplicationData().isLogedin();
        boolean isFullPointPayment = isFullPointPayment();
        String strAmount = etMPointAmount.getText() + "";
        if (strAmount.length() < 1) {
            ret = false;
            activity.showErrorTextInputLayout(etMPointAmount, getString(R.string.error_enter_amount));
        } else {
            double dblEnteredAmount = Double.parseDouble(strAmount);
            double enteredPoints = dblEnteredAmount * MPointConstants.POINT_RATIO;
            if (MPointConstants.MIN_AMOUNT != null && MPointConstants.MIN_AMOUNT > dblEnteredAmount) {
                ret = false;
                activity.showErrorTextInputLayout(etMPointAmount, getString(R.string.error_more_than_min_amount, MPointConstants.MIN_AMOUNT));
            } else if (MPointConstants.MAX_AMOUNT != null && MPointConstants.MAX_AMOUNT < dblEnteredAmount) {
                ret = false;
                activity.showErrorTextInputLayout(etMPointAmount, getString(R.string.error_less_than_max_amount, MPointConstants.MAX_AMOUNT));
            } else if (isLoggedin && isFullPointPayment && dblEnteredAmount > dblAvailableBalanceAmount) {
                ret = false;
                activity.showErrorTextInputLayout(etMPointAmount, getString(R.string.error_less_than_available_balance, dblAvailableBalanceAmount));
            } else if (!isLoggedin) {
                // A guest never passes validation; the dialog offers sign-in or sign-up through
                // customMpointDialogListner instead.
                ret = false;
                ((MPointActivity) getActivity()).showSignInSignUpDialog("SignIn/SignUp", getString(R.string.error_not_sing_in), customMpointDialogListner);

                if (etMPointAmount.getText().length() == 0) {
                    MPointActivity.guestEnterDetailMpoint.setAmount("");

                } else {
                    Double amountD = Double.parseDouble(etMPointAmount.getText().toString().trim());
                    // Only a positive amount is kept for auto-fill after sign-in; zero leaves the
                    // stored amount unchanged.
                    if (amountD > 0) {
                        MPointActivity.guestEnterDetailMpoint.setAmount(etMPointAmount.getText() + "");
                    }

                }

            }
        }

        return ret;
    }

    /**
     * One object serves as both the success and error listener for a configuration request.
     */
    public class GetGeneralConfiguration implements Response.Listener<CommonJsonObjectModel<MPointConfigurationModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The fragment may be detached by the time the request fails, so the activity is
            // checked first; a network error closes the whole screen.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.generic_mpoint_error, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }

        @Override
        public void onResponse(CommonJsonObjectModel<MPointConfigurationModel> response) {
            // On success, the limits become non-null static values, which switches the watcher to
            // exact limits and makes later requests go through the no-loader call.
            if (response.getSucceeded() == MPointConstants.SUCCEEDED) {
                MPointConstants.MIN_AMOUNT = response.getData().getMinAmount();
                MPointConstants.MAX_AMOUNT = response.getData().getMaxAmount();
                MPointConstants.DESCRIPTION = response.getData().getMpointDescription();
                MPointConstants.MEMBER_POINT_SERVICE_CHARGE = response.getData().getStaticMemberPtsFee();
                MPointConstants.MEMBER_CASH_SERVICE_CHARGE = response.getData().getStaticMemberCashFee();
                tv_showCharges.setText("Convenience fee of \u20B9 " + MPointConstants.MEMBER_POINT_SERVICE_CHARGE + " will be applicable if paid by points.");
                if (!TextUtils.isEmpty(MPointConstants.DESCRIPTION)) {
                    btnWhatisMPoint.setVisibility(View.VISIBLE);
                }
            } else {
                // Clearing the flag lets the next keystroke in the watcher send the request again.
                isConfigCalled = false;
            }
        }
    }

    private void callConfiguration() {
        Type type = new TypeToken<CommonJsonObjectModel<MPointConfigurationModel>>() {
        }.getType();
        // A null MIN_AMOUNT means no configuration has been stored yet, so the first request uses
        // callPostRequest and later ones callPostRequestWithoutLoader.
        if (MPointConstants.MIN_AMOUNT == null) {
            MPointAPIRequestHelper.callPostRequest("/MPoint/GetMPointConfig", type, new JSONObject(), new GetGeneralConfiguration(), getContext());
        } else {
            MPointAPIRequestHelper.callPostRequestWithoutLoader("/MPoint/GetMPointConfig", type, new JSONObject(), new GetGeneralConfiguration(), getContext());
        }
        // Set as soon as the request is dispatched, not when it succeeds, so the watcher does not
        // resend while a request is pending.
        isConfigCalled = true;
    }


    /**
     * Adds the booking type and required points to the shared MPointUtils.nextIntentz, starts it,
     * and finishes this activity so that back does not return here.
     */
    public void callPaymentScreenViaRewardzActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("BookingType", "MPointBooking");
        bundle.putDouble("RequiredPoint", totalPointsTobeRedeemed);
        MPointUtils.nextIntentz.putExtra("Data", bundle);
        MPointUtils.nextIntentz.putExtra("MPoint", true);
        startActivity(MPointUtils.nextIntentz);
        getActivity().finish();
    }

    /**
     * Integer.parseInt removes leading zeros, so "007" becomes "7"; an empty string clears the
     * field instead.
     */
    public void setAmount(String amount) {
        if (amount.length() > 0) {
            int intValue = Integer.parseInt(amount);
            etMPointAmount.setText("" + intValue);
        } else {
            etMPointAmount.setText("");
        }

    }

}
