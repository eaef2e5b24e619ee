/*
 * Reads a menu id from the launching intent and fills R.id.left_slider_container with either a new
 * fragment or a WebView built in code that loads the "URL" extra. The custom action bar is bound
 * to this activity before the switch runs. Of its callbacks only the back icon acts, by finishing
 * the activity.
 */
package com.rentazo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentazo.account.fragment.AccountFragment;
import com.rentazo.account.fragment.ChangePassword;
import com.rentazo.account.fragment.ProfileViewFragment;
import com.rentazo.common.model.ActionBarSetting;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.sliders.LeftSlider;

/**
 * Drawer destinations, chosen by the "Fragment" extra (LeftSlider's menu ids): My Account, My
 * Profile, Change Password, or the "URL" page (Overview, About Us) in a web view.
 */
public class LeftSliderActivity extends BaseActivity implements CustomActionBar.ActionBarListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_slider);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.bindElementListner(this);
        // A missing extra yields 0, which then goes through the same switch as any other id.
        int menuId = getIntent().getIntExtra("Fragment", 0);
        Fragment fragment = null;
        switch (menuId) {
            case LeftSlider.MY_ACCOUNT:
                fragment = new AccountFragment();
                break;
            case LeftSlider.MY_PROFILE:
                fragment = new ProfileViewFragment();
                break;
            case LeftSlider.CHANGE_PASSWORD:
                // This is the only fragment case that sets the action bar title in this method.
                actionBar.setTitle(getString(R.string.ui_change_password));
                fragment = new ChangePassword();
                break;
            case LeftSlider.OVERVIEW:
            case LeftSlider.ABOUT_US:
                actionBar.setTitle(getString(menuId == LeftSlider.OVERVIEW ? R.string.ui_overview : R.string.ui_about_us));
                // The WebView is not a fragment, so the fragment manager never restores it; it is
                // built and added again on every onCreate, including after re-creation, and the
                // method returns before the fragment transaction.
                WebView webView = new WebView(this);
                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // handing the URL to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(getIntent().getStringExtra("URL"));
                ((ViewGroup) findViewById(R.id.left_slider_container)).addView(webView);
                return;
            default:
                // Menu ids of features this app doesn't have.
                finish();
                return;
        }
        // After re-creation the fragment manager has already restored the earlier fragment, and
        // replacing it again would discard that state; the instance built above then goes unused.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.left_slider_container, fragment).commit();
    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        // This setting differs from RewardzActivity's only in the third flag, which that class
        // pairs with showing points.
        return new ActionBarSetting(false, true, false, false, false);
    }

    @Override
    public void onBackIconClick() {
        // The fragment transaction is not added to a back stack, so finishing the activity is the
        // whole back action.
        finish();
    }

    /**
     * The remaining ActionBarListner callbacks do nothing on this screen.
     */
    @Override
    public void onSearchClick() {
    }

    @Override
    public void onCancelSearch() {
    }

    @Override
    public void onCartClick() {
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onUserPointClick() {
    }
}
