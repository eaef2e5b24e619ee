/*
 * Extends the mPoint action bar and connects it to an ActionBarListner. bindElementListner asks
 * the listener for its setting once to decide which elements show. It then forwards menu, back and
 * point clicks to that same listener. The interface's search and cart callbacks are not wired by
 * this class.
 */
package com.rentazo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentazo.common.model.ActionBarSetting;

/**
 * The app's title bar (layout and views in the mPoint CustomActionBar). Without a setting from
 * the listener every element shows.
 */
public class CustomActionBar extends mpoint.com.mpointintegration.common.CustomActionBar {

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindElementListner(final ActionBarListner listner) {
        // Only the menu, back and point flags reach applySetting; the search and cart flags of the
        // setting are not read here.
        ActionBarSetting setting = listner.getActionBarSetting();
        if (setting != null)
            applySetting(setting.isShowMenu(), setting.isShowBack(), setting.isShowPoint());
        // The listeners are passed to bindClicks in menu, back, point order, and each calls into
        // the listener that was bound.
        bindClicks(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onMenuClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onBackIconClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onUserPointClick();
            }
        });
    }

    public interface ActionBarListner {
        void onSearchClick();

        void onCancelSearch();

        ActionBarSetting getActionBarSetting();

        void onBackIconClick();

        void onCartClick();

        void onMenuClick();

        void onUserPointClick();
    }
}
