/*
 * Runs the payment step of an order that can be paid with points, a card or both.
 * onActivityCreated reads the member's point balance, writes derived amounts back into the
 * argument bundle, and builds the amount holder and point option from that bundle; it then fetches
 * saved cards, and the reply builds the card option. The confirm button validates the input and
 * sends either an MPoint request or a regular confirm request. A partial point payment then opens
 * a gateway dialog whose completion checks the payment status with the stored token; a full point
 * payment goes straight to booking. Booking results lead to the point-generation screen or the
 * receipt screen, and the flow shares bundleArg, amountUIHolder, cardPaymentOption, token and
 * BookingId across these callbacks.
 */
package com.rentazo.payment.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.RewardzActivity;
import com.rentazo.common.fragment.RewardzMainFragment;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.common.model.OrderDetails;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.payment.PaymentRequest;
import com.rentazo.payment.adapter.PaymentOptionAdapter;
import com.rentazo.payment.helper.AmountUIHolder;
import com.rentazo.payment.helper.CardPaymentOption;
import com.rentazo.payment.helper.GatewayDialog;
import com.rentazo.payment.helper.PaymentCardManager;
import com.rentazo.payment.helper.PointPaymentOption;
import com.rentazo.payment.model.CardData;
import com.rentazo.payment.model.CardDetail;
import com.rentazo.payment.model.ConfirmMPointRequestModel;
import com.rentazo.payment.model.ConfirmPaymentRequest;
import com.rentazo.payment.model.ConfirmPaymentResponse;
import com.rentazo.payment.model.DoBookingRequest;
import com.rentazo.payment.model.DoBookingResponse;
import com.rentazo.payment.model.GetPaymentStatusResponse;
import com.rentazo.payment.model.MemberPaymentCardDataModel;
import com.rentazo.recharge.model.GetMemberAvailablePointsResponse;
import com.rentazo.util.CommonPreference;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmWithCard extends OrderConfirmCommon implements PaymentRequest.ConfirmPaymentListnerCard, PointPaymentOption.AmountChaneNotifier {

    /**
     * Set from the confirm response only for MPoint requests, and used instead of the bundle's
     * BookingId for booking, point generation and the receipt on that path.
     */
    private int BookingId;
    private GetMemberAvailablePointsResponse getMemberAvailablePoints;
    /**
     * Created in onActivityCreated with this fragment as its listener, so the server callbacks
     * below arrive on this fragment.
     */
    private PaymentRequest paymentRequest = null;
    RewardzMainFragment.RewardActivityListner activity;
    OrderConfirmWithPoint.PaymentSummaryViewListner listner = null;
    AmountUIHolder amountUIHolder;
    /**
     * requiredAmount is the cash value of the bundle's RequiredPoint, and balanceAmount is the
     * member's points expressed as an amount.
     */
    double requiredAmount, balanceAmount;
    double balancePoint;
    DecimalFormat df = new DecimalFormat("#.##");
    List<PaymentOptionAdapter.PaymentOption> paymentOptionList = new ArrayList<>();
    /**
     * When true, the card option is built only after the saved-card reply arrives; when false, it
     * is built at once with just the blank entry.
     */
    boolean getCardfromLive = true;
    /**
     * Gateway token from a partial confirm response. It is later sent to the status check and
     * parsed with Integer.parseInt for the booking request, so it must hold an integer.
     */
    String token;


    // payment option and credit option adapter
    PointPaymentOption pointPaymentOption;
    ListView paymentOptionListView;
    PaymentOptionAdapter paymentOptionAdapter;

    // getting from argument
    Bundle bundleArg;
    Button btnConfirm;

    // card payment option
    CardPaymentOption cardPaymentOption;
    /**
     * Holds the saved cards from the server plus one blank CardDetail appended by
     * initiateCardListView, so a size above one means at least one saved card exists.
     */
    List<CardDetail> cardDetailList;
    PaymentCardManager paymentCardManager;
    TextView err_mpointmsg, tvifPaidByPoints;
    /**
     * Keeps the latest info dialog so that the two click listeners below can dismiss it.
     */
    InfoDialog dialog;

    boolean isUserPayingWithCard = false;
    /**
     * Static, so it is shared by every instance of this fragment. It is set to the balance amount
     * plus the point service charge; for example, a balance of 500 and a charge of 10 give 510.
     */
    public static double totalPaybleAmount;
    PreferenceGet preferenceGet;

    /**
     * Attached to the dialogs shown after a failed or unpaid payment-status check.
     */
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onConfirmPaymentResponseFailDialogClose();
        }
    };

    /**
     * Attached to the dialogs shown when the confirm response fails or matches neither payment
     * outcome.
     */
    View.OnClickListener listnerGatewayError = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onConfirmPaymentResponseFailDialogState();
        }
    };

    /**
     * The dialog is assigned from showInfoDialog before any click can happen, so it is set when
     * either handler dismisses it and returns home.
     */
    public void onConfirmPaymentResponseFailDialogClose() {
        dialog.dismiss();
        activity.openHomeActivity();
    }

    public void onConfirmPaymentResponseFailDialogState() {
        dialog.dismiss();
        activity.openHomeActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_confirm_with_card, container, false);
    }

    /**
     * Must run after onActivityCreated has rewritten bundleArg, because AmountUIHolder and
     * PointPaymentOption read the derived RequiredAmount, AvailableAmount, AvailablePoint and
     * PointRate keys.
     */
    public void bindElements() {
        btnConfirm = (Button) getView().findViewById(R.id.confirmSubmit);
        tvifPaidByPoints = (TextView) getView().findViewById(R.id.tvifPaidByPoints);
        // The service-charge notice is shown only for MPoint requests with a positive charge;
        // otherwise the view keeps its layout visibility.
        if (Utils.isMpointRequest && MPointConstants.MEMBER_POINT_SERVICE_CHARGE > 0) {
            tvifPaidByPoints.setVisibility(View.VISIBLE);
            tvifPaidByPoints.setText("\u20B9" + " " + MPointConstants.MEMBER_POINT_SERVICE_CHARGE + " will be applied if paid by points.");
        }

        amountUIHolder = new AmountUIHolder(
                bundleArg.getDouble("AvailablePoint"),
                bundleArg.getDouble("AvailableAmount"),
                bundleArg.getDouble("RequiredAmount"),
                bundleArg.getDouble("RequiredPoint"),
                bundleArg.getDouble("PointRate"));
        amountUIHolder.initialize(getView(), getPaymentActivity());
        // Receives this fragment as its notifier, so point-amount edits come back through
        // onAmountChange and the getter callbacks near the end of the class.
        pointPaymentOption = new PointPaymentOption(this, getView(), bundleArg.getDouble("RequiredAmount"), bundleArg.getDouble("AvailableAmount"));


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is cast to RewardActivityListner, RewardzActivity, BaseActivity and
        // FragmentActivity across this class, so it must be all of these.
        activity = (RewardzMainFragment.RewardActivityListner) getActivity();
        activity.setPageTitle(getString(R.string.payment_action_bar_title));
        activity.setBackPressListner(this);

        // The arguments bundle is modified in place, so the derived values put below replace any
        // values the caller passed under the same keys.
        bundleArg = getArguments();

        ApplicationDataModel applicationDataModel = Utils.getApplicationModel((Activity) activity);

        ((RewardzActivity) getActivity()).hideCart();

        // Retrieve available amount and points
        this.balanceAmount = applicationDataModel.getMemberPointInfo().getPointsValueInAmount();
        this.balancePoint = applicationDataModel.getMemberPointInfo().getPoints();

        // Calculate the required Amount with available Amount
        this.requiredAmount = Utils.getAmountForPoint(bundleArg.getDouble("RequiredPoint"), (Activity) activity);

        // RequiredAmount is recomputed from RequiredPoint via Utils.getAmountForPoint, not taken
        // from the caller.
        bundleArg.putDouble("RequiredAmount", this.requiredAmount);
        bundleArg.putDouble("AvailableAmount", this.balanceAmount);
        bundleArg.putDouble("AvailablePoint", this.balancePoint);
        bundleArg.putDouble("PointRate", applicationDataModel.getMemberPointInfo().getPointRate());

        // Example: a balance amount of 500 and a point service charge of 10 give a payable total
        // of 510.
        this.totalPaybleAmount = this.balanceAmount + MPointConstants.MEMBER_POINT_SERVICE_CHARGE;


        // other classed initalize
        paymentRequest = new PaymentRequest(this);
        // Hands the same request object to the parent class.
        setPaymentRequestHelper(paymentRequest);
        paymentCardManager = new PaymentCardManager(getPreference());


        // ui bind and call
        bindElements();
        // Only installs the click handler. cardPaymentOption may stay null until the saved-card
        // reply arrives, and the handler reads it only when clicked.
        attachSubmitListner();


        // The saved-card reply calls initiateCardListView, so both branches end with the card
        // option built.
        if (getCardfromLive)
            GetSaveCardDetails();
        else
            initiateCardListView();

        // getPointRate reads through preferenceGet, which is assigned only here, after
        // bindElements and the card fetch have started.
        this.preferenceGet = new PreferenceGet(activity.getGeneralPrefs());


    }

    public void attachSubmitListner() {

        // Checks run in order: network, then the point option's own validation, then a first click
        // that only reveals the card form, then field validation, then sending.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isNetworkConnected(getContext())) {
                    Utils.showToast(getString(R.string.no_network), (Activity) activity);
                } else if (pointPaymentOption.validateIfPaymentAllowed()) {

                    // show the card view first when a card payment is needed
                    if (amountUIHolder.isCardPaymentRequired() && !cardPaymentOption.isCardPaymentVisible()) {
                        // hideCardView(false) reveals the card form. The click stops here so the
                        // user can enter card details, and the next click goes on to validation.
                        cardPaymentOption.hideCardView(false);
                        Utils.hide_keyboard((Activity) activity);
                        return;
                    }

                    if (!ValidateBeforeSubmit())
                        return;


                    // Progress starts before sending. It ends in the response and error callbacks,
                    // or directly when no MPoint mode is enabled.
                    startProgress();
                    // Logged on every submitted click; MPoint requests log the same event again
                    // below with BookingType set to mPoint.
                    UsageTracker.trackEvent(getContext(), "PayByCard_Click", EventHelper.getHashMap(new HashMap<String, Object>() {{
                        put("PointValue", amountUIHolder.getAmountToRedeem());
                        put("CardValue", amountUIHolder.getPayByCardAmount());
                        put("BookingType", bundleArg.getString("BookingType"));
                    }}, getContext()));

                    //tracking
                    if (amountUIHolder.isCardPaymentRequired())
                        UsageTracker.trackEvent(getContext(), "PayByCard", EventHelper.getHashMap(new HashMap<String, Object>() {{
                            put("Amount", amountUIHolder.getAmountToRedeem());
                            put("BookingType", bundleArg.getString("BookingType"));
                        }}, getContext()));

                    // MPoint requests use getMPointPaymentRequest, which sets no booking id. That
                    // id comes back in the confirm response.
                    if (Utils.isMpointRequest) {
                        UsageTracker.trackEvent(getContext(), "PayByCard_Click", EventHelper.getHashMap(new HashMap<String, Object>() {{
                            put("PointValue", amountUIHolder.getAmountToRedeem());
                            put("CardValue", amountUIHolder.getPayByCardAmount());
                            put("BookingType", "mPoint");
                        }}, getContext()));

                        // Full cash and partial MPoint modes send the same request. When neither
                        // is enabled, no confirm request is sent and the progress ends.
                        if (Utils.isMPointFullCashEnable(getActivity()))
                            paymentRequest.confirmPayment(getMPointPaymentRequest().getObject());
                        else if (Utils.isMPointPartialEnable(getActivity()))
                            paymentRequest.confirmPayment(getMPointPaymentRequest().getObject());
                        else
                            endProgress();


                    } else
                        paymentRequest.confirmPayment(getPaymentRequest().getObject());


                }
            }
        });


    }

    /**
     * Posts an empty JSON body. The reply arrives in onGetMemberPaymentCard, which builds the card
     * list view.
     */
    public void GetSaveCardDetails() {
        paymentRequest.getMemberPaymentSaveCardDetail(new JSONObject(), paymentCardManager);
    }

    /**
     * The points to redeem include points for the point service charge. The card amount always
     * adds the cash service charge, and MPointAmount is always the full requiredAmount.
     */
    public CommonRequest<ConfirmMPointRequestModel> getMPointPaymentRequest() {
        CommonRequest<ConfirmMPointRequestModel> commonRequest = new CommonRequest<>(new ConfirmMPointRequestModel());
        commonRequest.getData().setRedemptionType("MPoint");
        // The redeem amount and the point service charge are converted to points separately, and
        // the results are added.
        double pointRedeembale = Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), (Activity) activity) + Utils.getPointForAmount(MPointConstants.MEMBER_POINT_SERVICE_CHARGE, (Activity) activity);
        // Compares the balance in points with that total using a strict greater-than; an exact
        // match takes the else branch.
        if (Utils.getPointForAmount(balanceAmount, getActivity()) > pointRedeembale) {
            // With nothing redeemed, the redeem amount itself, which is zero here, is sent, so no
            // charge points are requested.
            if (amountUIHolder.getAmountToRedeem() > 0)
                commonRequest.getData().setPointsToRedeem(pointRedeembale);
            else
                commonRequest.getData().setPointsToRedeem(amountUIHolder.getAmountToRedeem());
            commonRequest.getData().setMPointAmount(requiredAmount);
            commonRequest.getData().setPayByCardAmount(amountUIHolder.getPayByCardAmount() + MPointConstants.MEMBER_CASH_SERVICE_CHARGE);
        } else {
            // Example: required 1000, redeemed 300, point charge 10, cash charge 5 gives remaining
            // 700 and a card amount of 10 + 700 + 5 = 715; with nothing redeemed it would be 1000
            // + 5.
            double remainingAmount = requiredAmount - amountUIHolder.getAmountToRedeem();
            // In this branch the points exclude the service charge. The charge goes into the card
            // amount instead, and only when some amount is redeemed.
            commonRequest.getData().setPointsToRedeem(Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), getActivity()));
            commonRequest.getData().setMPointAmount(requiredAmount);
            if (amountUIHolder.getAmountToRedeem() > 0)
                commonRequest.getData().setPayByCardAmount(MPointConstants.MEMBER_POINT_SERVICE_CHARGE + remainingAmount + MPointConstants.MEMBER_CASH_SERVICE_CHARGE);
            else
                commonRequest.getData().setPayByCardAmount(remainingAmount + MPointConstants.MEMBER_CASH_SERVICE_CHARGE);

        }

        // Card data is attached only when the card option is selected and a card payment is
        // needed; otherwise setCardData is not called.
        if (cardPaymentOption.isCardPaymentSelected() && amountUIHolder.isCardPaymentRequired())
            commonRequest.getData().setCardData(getCashPaymentData());


        return commonRequest;
    }

    /**
     * The regular request takes the booking id from the bundle, uses BookingType as the redemption
     * type, and converts the redeem amount to points with no service charges added.
     */
    public CommonRequest<ConfirmPaymentRequest> getPaymentRequest() {
        CommonRequest<ConfirmPaymentRequest> commonRequest = new CommonRequest<>(new ConfirmPaymentRequest());
        commonRequest.getData().setBookingId(bundleArg.getInt("BookingId"));
        commonRequest.getData().setRedemptionType(bundleArg.getString("BookingType"));
        commonRequest.getData().setPointsToRedeem(Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), (Activity) activity));
        commonRequest.getData().setPayByCardAmount(amountUIHolder.getPayByCardAmount());
        if (cardPaymentOption.isCardPaymentSelected() && amountUIHolder.isCardPaymentRequired())
            commonRequest.getData().setCardData(getCashPaymentData());
        return commonRequest;
    }


    /**
     * Returns whatever card the card option currently holds, new or saved.
     */
    public CardData getCashPaymentData() {
        return cardPaymentOption.getCardInfo();
    }


    /**
     * Returns true at once when no card payment is needed, so the MPoint and card checks apply
     * only to card payments. If both MPoint modes are enabled, both checks run.
     */
    private boolean ValidateBeforeSubmit() {

        if (!amountUIHolder.isCardPaymentRequired())
            return true;

        if (Utils.isMpointRequest && Utils.isMPointFullCashEnable(getActivity())) {
            if (!pointPaymentOption.validateMPointFullCash(amountUIHolder.getAmountToRedeem(), balanceAmount, (BaseActivity) getActivity()))
                return false;
        }
        if (Utils.isMpointRequest && Utils.isMPointPartialEnable(getActivity())) {
            if (!pointPaymentOption.validateMPointPartial(amountUIHolder.getAmountToRedeem(), balanceAmount, (BaseActivity) getActivity())) {
                return false;
            }
        }

        // A failed new-card check shows no message here; only the saved-card CVV failure shows a
        // toast.
        if (cardPaymentOption.isNewCard()) {
            if (!validateCard())
                return false;// card details
        } else {
            // for saved card
            if (amountUIHolder.isCardPaymentRequired()) {
                if (!validateCVV()) {
                    Util.showToast(getString(R.string.val_mg_blank_cvv), getPaymentActivity());
                    return false;
                }
            }

        }
        return true;

    }

    public boolean validateCard() {
        if (!cardPaymentOption.getNewCardHolder().hasValidCardDetails())
            return false;
        return true;

    }

    public boolean validateCVV() {
        if (!cardPaymentOption.hasValidCVV())
            return false;

        return true;

    }

    /**
     * Reads the CVV text held by the card currently selected in the card option.
     */
    public String getSelectedValidCVV() {
        CardDetail cardData = cardPaymentOption.getSelectedCardDetails();
        return cardData.getCvvText();
    }

    /**
     * Appends one blank CardDetail after any saved cards, so the list is never empty and saved
     * cards keep their positions. Each call appends another blank entry to the same list, then
     * builds the option and reveals the card form.
     */
    public void initiateCardListView() {
        if (cardDetailList == null)
            cardDetailList = new ArrayList<>();
        cardDetailList.add(new CardDetail());
        cardPaymentOption = new CardPaymentOption(getPaymentActivity(), getView(), this, cardDetailList);
        cardPaymentOption.initialize();
        cardPaymentOption.hideCardView(false);
    }


    /**
     * Returns the order vector passed under the key vector. It is null when the key is absent, and
     * also null when the cast fails, because that exception is caught and printed.
     */
    public Vector<OrderDetails> getDisplayData() {
        Vector<OrderDetails> orders = null;
        try {
            orders = (Vector<OrderDetails>) bundleArg.getSerializable("vector");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;


    }

    public void addViewListener(OrderConfirmWithPoint.PaymentSummaryViewListner listner) {
        this.listner = listner;
    }


    /**
     * Handles three outcomes. A partial point success saves the card if requested and opens the
     * gateway. A full point success whose payment type contains PP books at once. Anything else
     * shows an info dialog that leads home.
     */
    @Override
    public void onConfirmPaymentResponse(CommonJsonObjectModel<ConfirmPaymentResponse> res) {
        endProgress();
        try {
            if (res.getSucceeded() == 1) {

                // MPoint requests carried no booking id, so it is taken from the response here.
                if (Utils.isMpointRequest)
                    BookingId = res.getData().getBookingInfoId();

                if (res.getData().isPointPaymentSuccessful() && res.getData().isPartial()) {
                    // The card is saved only for a new card with saving chosen, and it happens
                    // before the gateway opens, so it is stored even if the gateway payment later
                    // fails.
                    if (cardPaymentOption.isNewCard()) {
                        if (cardPaymentOption.doSaveCard())
                            paymentCardManager.saveCardDetails(cardPaymentOption.getNewCard());
                    }

                    ConfirmPaymentResponse data = res.getData();
                    // Kept for the gateway listener's onComplete, which passes it to the status
                    // check.
                    token = data.getToken().toString();
                    OpenPaymentDialog(data.getHtmlForm(), data.getPaymentGatewayResponseURL());

                } else if (res.getData().isPointPaymentSuccessful() && !res.getData().isPartial() && res.getData().getPaymentType().contains("PP")) {
                    // paid fully with points
                    CommonRequest<DoBookingRequest> requestDoBooking;
                    // This path passes the response token directly instead of parsing the stored
                    // string.
                    if (Utils.isMpointRequest)
                        requestDoBooking = new CommonRequest<>(new DoBookingRequest(BookingId, res.getData().getToken()));
                    else
                        requestDoBooking = new CommonRequest<>(new DoBookingRequest(bundleArg.getInt("BookingId"), res.getData().getToken()));
                    callDoBooking(requestDoBooking);

                } else {

                    dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerGatewayError);
                }
            } else {
                dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerGatewayError);

            }
        } catch (Exception e) {
            // Any exception, such as missing response data, shows both the dashboard alert and an
            // info dialog with the response message.
            e.printStackTrace();
            Util.callDashboardAlert(getResources().getString(R.string.error_text), getPaymentActivity());
            dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerGatewayError);
        }
    }


    @Override
    public void onGetMemberPaymentCard(CommonJsonObjectModel<MemberPaymentCardDataModel> response) {


        try {

            // On a failed reply, cardDetailList keeps its current contents. On success with null
            // data it becomes null, and initiateCardListView starts a new list, so the card form
            // is built in every case without an exception.
            if (response.getSucceeded() == 1) {

                cardDetailList = null;
                if (response.getData() != null)
                    cardDetailList = response.getData().getMemberPaymentCard();

            }
            initiateCardListView();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public Activity getPaymentActivity() {
        return (Activity) activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error ends progress and shows a generic alert; no dialog is stored, so neither
        // fail listener is attached.
        endProgress();
        Util.callDashboardAlert(((BaseActivity) activity).getString(R.string.error_text), getPaymentActivity());
    }


    @Override
    public void onAmountChange(Double amount) {
        // Forwarded from PointPaymentOption so that the amount holder recalculates after the point
        // amount is edited.
        amountUIHolder.triggerRewardPointChange(amount);

    }


    @Override
    public void onBackPress() {
        onBackPressed();
    }

    /**
     * When the new-card form is showing and a saved card exists (size above one, counting the
     * blank entry), back returns to the saved-card choice; otherwise the default back runs. The
     * gateway dialog's back key also lands here.
     */
    public void onBackPressed() {
        if (cardPaymentOption.isCardPaymentVisible() && cardPaymentOption.isNewCard() && cardDetailList.size() > 1) {
            cardPaymentOption.showNewCardOption(false);
            Utils.hideKeyboard((FragmentActivity) activity);
        } else
            super.onBackPress();

    }

    @Override
    public Double getAmountToEdit() {
        return amountUIHolder.getAmountToRedeem();
    }

    @Override
    public Double getMaxAmountAllowed() {
        return amountUIHolder.getAmountEnterAllowed();
    }

    @Override
    public Double getMinAmountAllowed() {
        // The minimum editable amount is the point rate read from a newly created SessionManager's
        // application data.
        SessionManager sessionManager = new SessionManager();
        return sessionManager.getApplicationData().getPointRate();
    }

    @Override
    public Double getPointRate() {
        // Reads the rate from the model cached in preferenceGet, not from a fresh session read.
        return preferenceGet.getPointRate();
    }


    /**
     * Takes a snapshot of the session's ApplicationDataModel when constructed. Getters read that
     * snapshot, and setters change it and write the whole model back to the session.
     */
    class PreferenceGet {

        ApplicationDataModel applicationDataModel;

        public PreferenceGet(CommonPreference commonPreference) {

            SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
            applicationDataModel = sessionManager.getApplicationData();

        }

        public String getEmail() {
            return applicationDataModel.getEmailID();
        }

        public String getMobile() {
            return applicationDataModel.getMobile();
        }

        public String getFirstName() {
            return applicationDataModel.getFirstName();
        }

        public String getLastName() {
            return applicationDataModel.getLastName();
        }

        public String getMiddleName() {
            return applicationDataModel.getMiddleName();
        }

        public String getSalutation() {
            return applicationDataModel.getSalutation();
        }

        public long getMemberId() {
            return applicationDataModel.getMemberID();
        }

        /**
         * Writes back the whole snapshot, so session fields changed elsewhere since construction
         * are replaced by the snapshot's values.
         */
        public void setPointInAccount(Double point) {
            SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
            applicationDataModel.setAvailablePoints(point);
            sessionManager.setApplicationData(applicationDataModel);
        }

        public void setPointRate(Double PointRate) {

            SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
            applicationDataModel.setPointRate(PointRate);
            sessionManager.setApplicationData(applicationDataModel);
        }

        public double getPointRate() {
            SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
            return applicationDataModel.getPointRate();
        }

        public Double getPointInAccount() {
            return applicationDataModel.getAvailablePoints();
        }
    }


    /**
     * Opens the gateway with the HTML form and the response URL, and the listener field below
     * receives the result.
     */
    public void OpenPaymentDialog(String strHtmlRequest, String strGatewayUrl) {

        com.rentazo.payment.helper.GatewayDialog dialog;
        dialog = new com.rentazo.payment.helper.GatewayDialog(getPaymentActivity(), strHtmlRequest, strGatewayUrl, listener);
        dialog.show();

        // The key listener returns true for every key, so all keys are consumed. Back calls the
        // fragment's onBackPressed without closing the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                }
                return true;
            }

        });

    }

    /**
     * Only completion and error do anything. Completion checks the payment status with the stored
     * token, while cancel and back are ignored.
     */
    public GatewayDialog.DialogListener listener = new GatewayDialog.DialogListener() {
        @Override
        public void onError(GatewayDialog.DialogError e) {

            Util.callDashboardAlert(((BaseActivity) activity).getString(R.string.error_text), getPaymentActivity());
        }

        @Override
        public void onComplete(Bundle values) {
            getPaymentStatus(token);

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onBackPressed() {

        }
    };

    /**
     * Sends the token under the key Tok. A JSONException is only printed, and the request is still
     * sent.
     */
    public void getPaymentStatus(String token) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("Tok", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paymentRequest.getPaymentStatus(postData);
    }

    /**
     * Books only when the call succeeds and paymentStatus is true, using the token parsed as an
     * int; any other result shows a dialog whose button leads home.
     */
    @Override
    public void onGetPaymentStatusResponse(CommonJsonObjectModel<GetPaymentStatusResponse> response) {
        if (response.getSucceeded() == 1) {
            if (response.getData().getPaymentStatus()) {

                CommonRequest<DoBookingRequest> requestDoBooking;
                if (Utils.isMpointRequest)
                    requestDoBooking = new CommonRequest<>(new DoBookingRequest(BookingId, Integer.parseInt(token)));
                else
                    requestDoBooking = new CommonRequest<>(new DoBookingRequest(bundleArg.getInt("BookingId"), Integer.parseInt(token)));
                callDoBooking(requestDoBooking);
            } else {

                dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), response.getMessage(), listnerFailedProceed);
            }
        } else {
            dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), response.getMessage(), listnerFailedProceed);

        }

    }

    @Override
    public void onBookingSuccess(DoBookingResponse response) {

        // MPoint bookings open GeneratePointActivity with the booking id and finish the host
        // activity; other bookings open the receipt screen with the bundle's id and type.
        if (Utils.isMpointRequest) {
            Intent i = new Intent(getActivity(), GeneratePointActivity.class);
            i.putExtra("BookingId", BookingId);
            startActivity(i);
            ((BaseActivity) activity).finish();

        } else
            callReceiptScreen(bundleArg.getInt("BookingId"), bundleArg.getString("BookingType"));
    }

    @Override
    public void onBookingFailed(DoBookingResponse response) {
        // A failed booking still opens the receipt screen with the booking id (MPoint: from the
        // confirm response) and type.
        callReceiptScreen(Utils.isMpointRequest ? BookingId : bundleArg.getInt("BookingId"), bundleArg.getString("BookingType"));
    }


}
