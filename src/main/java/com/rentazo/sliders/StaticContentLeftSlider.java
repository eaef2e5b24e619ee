package com.rentazo.sliders;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.rentazo.R;

public class StaticContentLeftSlider extends AppCompatActivity {
    Bundle bundle;
    WebView webView;
    public StaticContentLeftSlider(){
    }
    public StaticContentLeftSlider(Bundle bundle){
        this.bundle=bundle;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_static_content_left_slider);
        webView=(WebView)findViewById(R.id.webview);
        // Loads the page stored under "url" in the bundle passed to the constructor, or in the
        // intent's extras when the system created this activity.
        if (bundle == null)
            bundle = getIntent().getExtras();
        webView.loadUrl(bundle.getString("url"));
    }
}
