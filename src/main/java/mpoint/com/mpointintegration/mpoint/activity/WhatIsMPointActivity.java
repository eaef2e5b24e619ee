/*
 * Static screen with the custom action bar, titled from resources, and a text view filled from the
 * "Description" extra rendered as HTML. The action bar's back handler finishes the activity.
 */
package mpoint.com.mpointintegration.mpoint.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.CustomActionBar;
import mpoint.com.mpointintegration.common.MPointBaseActivity;

/** Shows the mPoint description (the "Description" extra, HTML); back closes it. */
public class WhatIsMPointActivity extends MPointBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_mpoint);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.what_is_mpoint_action_bar);
        actionBar.setTitle(getString(R.string.lbl_what_is_mpoint));
        actionBar.applySetting(false, true, false);
        // The handler sits in the second slot, the same position as the only true flag passed to
        // applySetting above.
        actionBar.bindClicks(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // A missing extra gives empty text instead of passing null on.
        String description = getIntent().getStringExtra("Description");
        ((TextView) findViewById(R.id.tvWhatIsMPoint)).setText(Html.fromHtml(description == null ? "" : description));
    }
}
