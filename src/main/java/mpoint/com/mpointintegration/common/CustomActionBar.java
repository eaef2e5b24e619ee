package mpoint.com.mpointintegration.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mpoint.com.mpointintegration.ActionBarSetting;
import mpoint.com.mpointintegration.R;

/**
 * Title bar with a menu icon, a back icon, a title and the member's points. The app's
 * com.rentazo.customviews.CustomActionBar extends it and wires the clicks.
 */
public class CustomActionBar extends LinearLayout {
    protected final TextView tvMenu, tvBack, tvTitle, tvPoint;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.custom_action_bar, this);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null)
            setBackgroundResource(R.color.max_red);
        tvMenu = (TextView) findViewById(R.id.tvActionBarMenu);
        tvBack = (TextView) findViewById(R.id.tvActionBarBack);
        tvTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvPoint = (TextView) findViewById(R.id.tvActionBarPoint);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPoint(String point) {
        tvPoint.setText(point);
    }

    /**
     * Shows or hides the menu icon, back icon and points. The setting's search and cart flags
     * have no element here.
     */
    public void applySetting(boolean menu, boolean back, boolean point) {
        tvMenu.setVisibility(menu ? VISIBLE : GONE);
        tvBack.setVisibility(back ? VISIBLE : GONE);
        tvPoint.setVisibility(point ? VISIBLE : GONE);
    }

    public void bindClicks(View.OnClickListener menu, View.OnClickListener back, View.OnClickListener point) {
        tvMenu.setOnClickListener(menu);
        tvBack.setOnClickListener(back);
        tvPoint.setOnClickListener(point);
    }

    public interface ActionBarListner {
        void onBackIconClick();

        void onMenuClick();

        void onUserPointClick();

        ActionBarSetting getActionBarSetting();

        void onSearchClick();

        void onCancelSearch();
    }
}
