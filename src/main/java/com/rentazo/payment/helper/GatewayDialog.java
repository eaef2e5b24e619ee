/*
 * Runs a gateway payment inside a full-screen dialog. onCreate loads htmlForm into a WebView
 * against the API base URL, and the WebViewClient checks each navigation for a URL starting with
 * responseUrl. checkResponse is the completion path and onReceivedError the failure path; they
 * share the done flag, so only the first of them reports to the listener and dismisses. Cancel and
 * back are passed to the listener separately and do not touch done.
 */
package com.rentazo.payment.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mpoint.com.mpointintegration.networking.CommonController;

/**
 * Shows the payment gateway form in a web view. Reaching the gateway response URL ends the dialog
 * with onComplete (the query parameters in a Bundle); a load error ends it with onError.
 */
public class GatewayDialog extends Dialog {

    String htmlForm, responseUrl;
    DialogListener listener;
    /**
     * Set by whichever outcome reports first, so later redirects, page starts or errors are
     * ignored.
     */
    boolean done;

    public GatewayDialog(Activity activity, String htmlForm, String gatewayResponseUrl, DialogListener listener) {
        super(activity);
        this.htmlForm = htmlForm;
        this.responseUrl = gatewayResponseUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the response URL stops the WebView from loading it; every
                // other URL loads normally.
                return checkResponse(view, url);
            }

            // form posts reach only this callback
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                checkResponse(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!done) {
                    done = true;
                    listener.onError(new DialogError(description));
                    dismiss();
                }
            }
        });
        setContentView(webView);
        // Applied after the content is set so the form fills the screen instead of the default
        // dialog size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        // The base URL gives relative links and form actions in the HTML a host to resolve
        // against.
        webView.loadDataWithBaseURL(CommonController.API_URL, htmlForm, "text/html", "UTF-8", null);
    }

    boolean checkResponse(WebView view, String url) {
        // Matching is by prefix, so any query string or extra path after responseUrl still counts.
        // A null url or null responseUrl never matches.
        if (done || url == null || responseUrl == null || !url.startsWith(responseUrl))
            return false;
        done = true;
        view.stopLoading();
        Uri uri = Uri.parse(url);
        Bundle values = new Bundle();
        // Each query parameter becomes a string entry: responseUrl followed by "?status=ok&id=7"
        // yields status="ok" and id="7". A repeated name keeps only its first value.
        for (String name : uri.getQueryParameterNames())
            values.putString(name, uri.getQueryParameter(name));
        listener.onComplete(values);
        dismiss();
        return true;
    }

    @Override
    public void onBackPressed() {
        listener.onBackPressed();
        // The listener is told about back first. super then cancels the dialog, which also fires
        // the cancel listener, so a back press produces both onBackPressed and onCancel.
        super.onBackPressed();
    }

    public interface DialogListener {
        void onError(DialogError e);

        void onComplete(Bundle values);

        void onCancel();

        void onBackPressed();
    }

    public static class DialogError extends Exception {
        public DialogError(String message) {
            super(message);
        }
    }
}
