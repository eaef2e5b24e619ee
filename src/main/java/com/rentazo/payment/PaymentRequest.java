/*
 * Wraps the payment server calls for one screen, which passes itself as the listener in the
 * constructor. Each network method builds a Gson TypeToken for the generic CommonJsonObjectModel
 * response and posts the JSON body through CommonAPIRequestHelper with a new inner handler. That
 * handler forwards failures to listener.onErrorResponse and casts listener to the sub-interface
 * its success callback needs. getMemberPaymentSaveCardDetail and getPaymentStatus send nothing and
 * call the listener directly on the caller's thread.
 */
package com.rentazo.payment;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.common.helper.Utils;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.payment.helper.PaymentCardManager;
import com.rentazo.payment.model.ConfirmMPointRequestModel;
import com.rentazo.payment.model.ConfirmPaymentResponse;
import com.rentazo.payment.model.DoBookingResponse;
import com.rentazo.payment.model.GetPaymentReceiptResponse;
import com.rentazo.payment.model.GetPaymentStatusResponse;
import com.rentazo.payment.model.MemberPaymentCardDataModel;
import com.rentazo.util.CommonAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class PaymentRequest {

    /**
     * Success handler for both confirm endpoints; the listener must implement
     * ConfirmPaymentListner or the cast throws ClassCastException.
     */
    class confirmPayment implements Response.Listener<CommonJsonObjectModel<ConfirmPaymentResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ConfirmPaymentResponse> response) {
            ConfirmPaymentListner listnerNew = (ConfirmPaymentListner) listener;
            listnerNew.onConfirmPaymentResponse(response);
        }
    }

    /**
     * Delivers the receipt result and needs a PaymentReceiptListner, such as BaseReceiptActivity.
     */
    class GetPaymentReceipt implements Response.Listener<CommonJsonObjectModel<GetPaymentReceiptResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response) {
            PaymentReceiptListner listnerNew = (PaymentReceiptListner) listener;
            listnerNew.onGetPaymentReceiptResponse(response);
        }
    }
    /**
     * Status results go to onGetPaymentStatusResponse, which exists only on
     * ConfirmPaymentListnerCard.
     */
    class PaymentStatus implements Response.Listener<CommonJsonObjectModel<GetPaymentStatusResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetPaymentStatusResponse> response) {
            ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
            listnerNew.onGetPaymentStatusResponse(response);
        }
    }    class GetDoBookingResponse implements Response.Listener<CommonJsonObjectModel<DoBookingResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<DoBookingResponse> response) {
            // Booking results use the ConfirmPaymentListner contract, the same one the confirm
            // handler casts to.
            ConfirmPaymentListner listnerNew = (ConfirmPaymentListner) listener;
            listnerNew.onDoBookingResponse(response);
        }
    }

    /**
     * Forwards saved-card results to ConfirmPaymentListnerCard.onGetMemberPaymentCard.
     */
    class getMemberPaymentCard implements Response.Listener<CommonJsonObjectModel<MemberPaymentCardDataModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onErrorResponse(error);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<MemberPaymentCardDataModel> response) {
            ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
            listnerNew.onGetMemberPaymentCard(response);
        }
    }

    /**
     * Base contract every handler relies on: getPaymentActivity supplies the Activity handed to
     * each request, and onErrorResponse receives every VolleyError whatever the endpoint.
     */
    public interface PaymentRequestListner {
        Activity getPaymentActivity();

        void onErrorResponse(VolleyError error);
    }

    public interface ConfirmPaymentListner extends PaymentRequestListner {
        void onConfirmPaymentResponse(CommonJsonObjectModel<ConfirmPaymentResponse> response);

        void onDoBookingResponse(CommonJsonObjectModel<DoBookingResponse> response);

    }


    /**
     * Extends ConfirmPaymentListner, so a card screen also receives confirm and booking results.
     */
    public interface ConfirmPaymentListnerCard extends ConfirmPaymentListner {
        void onGetMemberPaymentCard(CommonJsonObjectModel<MemberPaymentCardDataModel> response);
        void onGetPaymentStatusResponse(CommonJsonObjectModel<GetPaymentStatusResponse> response);
    }




    public interface MPointConfirmPaymentLisner extends PaymentRequestListner {
        void onConfirmMPointResponseListner(CommonJsonObjectModel<ConfirmMPointRequestModel> response);

    }


    public interface PaymentReceiptListner extends PaymentRequestListner {
        void onGetPaymentReceiptResponse(CommonJsonObjectModel<GetPaymentReceiptResponse> response);

    }

    /**
     * Used only by getPaymentStatus to parse its fixed JSON.
     */
    Gson gson = new Gson();

    /**
     * Set once in the constructor and shared by every inner handler; its runtime type decides
     * which casts succeed.
     */
    PaymentRequestListner listener;

    public PaymentRequest(PaymentRequestListner listner) {
        this.listener = listner;
    }

    /**
     * Builds the saved-card result from PaymentCardManager instead of a server call, marks it
     * Succeeded 1 and hands it straight to onGetMemberPaymentCard; the listener must be a
     * ConfirmPaymentListnerCard.
     */
    public void getMemberPaymentSaveCardDetail(JSONObject jsonObject, PaymentCardManager paymentCardManager) {
        Type memberPaymentCardResponse = new TypeToken<CommonJsonObjectModel<MemberPaymentCardDataModel>>() {
        }.getType();
        CommonJsonObjectModel<MemberPaymentCardDataModel> response=new  CommonJsonObjectModel<>();
        MemberPaymentCardDataModel memberPaymentCardDataModel=new MemberPaymentCardDataModel();
        memberPaymentCardDataModel.setMemberPaymentCard(paymentCardManager.getSaveCardDetails());
        response.setData(memberPaymentCardDataModel);
        response.setSucceeded(1);
        ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
        paymentCardManager.getSaveCardDetails();

       listnerNew.onGetMemberPaymentCard(response);
    }

    public void confirmPayment(JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so Gson can build a CommonJsonObjectModel holding a
        // ConfirmPaymentResponse.
        Type confirmPaymentResponse = new TypeToken<CommonJsonObjectModel<ConfirmPaymentResponse>>() {
        }.getType();
        // Utils.isMpointRequest is a static flag read at call time; true posts to the mPoint
        // confirm path and false to the standard one, and the same confirmPayment handler serves
        // both.
        if(Utils.isMpointRequest) {
            CommonAPIRequestHelper.callPostRequestWithoutLoader("/Payment/mPointConfirmPayment", confirmPaymentResponse, jsonObject, new confirmPayment(), listener.getPaymentActivity());
        }
        else
        {
            CommonAPIRequestHelper.callPostRequestWithoutLoader("/Payment/ConfirmPayment", confirmPaymentResponse, jsonObject, new confirmPayment(), listener.getPaymentActivity());
        }
    }

    /**
     * Sends no request: the fixed JSON is parsed, so the listener always gets Code 100, Succeeded
     * 1 and PaymentStatus true, delivered synchronously.
     */
    public void getPaymentStatus(JSONObject jsonObject) {
        String response="{\"Code\":100,\"Message\":null,\"Succeeded\":1,\"Data\":{\"PaymentStatus\":true}}";
        Type getPaymentReceiptResponse = new TypeToken<CommonJsonObjectModel<GetPaymentStatusResponse>>() {
        }.getType();
        CommonJsonObjectModel<GetPaymentStatusResponse> responsefinal=gson.fromJson(response,getPaymentReceiptResponse);
        ConfirmPaymentListnerCard listnerNew = (ConfirmPaymentListnerCard) listener;
        listnerNew.onGetPaymentStatusResponse(responsefinal);
    }
    /**
     * Posts to the booking receipt endpoint with callPostRequest, the only method here not using
     * the WithoutLoader variant; the result reaches onGetPaymentReceiptResponse.
     */
    public void getPaymentReceipt(JSONObject jsonObject) {
        Type getPaymentReceiptResponse = new TypeToken<CommonJsonObjectModel<GetPaymentReceiptResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_BOOKING_RECEIPT, getPaymentReceiptResponse, jsonObject, new GetPaymentReceipt(), listener.getPaymentActivity());
    }

    /**
     * Posts to /Common/DoBooking; success goes to onDoBookingResponse on a ConfirmPaymentListner.
     */
    public void makeDoBooking(JSONObject jsonObject) {
        Type doBookingResponse = new TypeToken<CommonJsonObjectModel<DoBookingResponse>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequestWithoutLoader("/Common/DoBooking", doBookingResponse, jsonObject, new GetDoBookingResponse(), listener.getPaymentActivity());
    }

}
