/*
 * A DialogFragment that sets a light, title-less theme in onCreate, then in onCreateView loads its
 * argument URL into a WebView and makes the close button dismiss the dialog.
 */
package com.rentazo.common.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentazo.R;

/** Full-screen page (the "htmlFileName" argument URL) with a close button. */
public class TnCFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called in onCreate so the style is in place before the dialog and its view are
        // created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tnc_fragment, container, false);
        WebView webView = (WebView) view.findViewById(R.id.tncWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be created with arguments that hold the "htmlFileName" key, because
        // getArguments() is read directly here.
        webView.loadUrl(getArguments().getString("htmlFileName"));
        view.findViewById(R.id.btnTncClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
