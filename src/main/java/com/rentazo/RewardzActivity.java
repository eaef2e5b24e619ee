package com.rentazo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rentazo.common.fragment.RewardzMainFragment;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ActionBarSetting;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.payment.fragment.OrderConfirmCommon;
import com.rentazo.payment.fragment.OrderConfirmWithCard;
import com.rentazo.util.CommonPreference;

/**
 * Hosts the redemption screens in R.id.rewardzReuseLayout: the merchandise tree for
 * "redemptionType" 3, or, with extra "MPoint", the mPoint payment (OrderConfirmWithCard) built
 * from the "Data" bundle.
 */
public class RewardzActivity extends BaseActivity implements RewardzMainFragment.RewardActivityListner, CustomActionBar.ActionBarListner {
    private CustomActionBar actionBar;
    private OrderConfirmCommon backPressListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardz);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.bindElementListner(this);
        showPointOnActionBar(actionBar);
        // After re-creation the fragment manager restores the screen itself.
        if (savedInstanceState != null)
            return;
        Intent intent = getIntent();
        Utils.isMpointRequest = intent.getBooleanExtra("MPoint", false);
        Fragment fragment;
        if (Utils.isMpointRequest) {
            // OrderConfirmWithCard reads RequiredPoint and BookingType from "Data" and fills the
            // available points/amount and point rate from the session itself.
            Bundle data = intent.getBundleExtra("Data");
            fragment = new OrderConfirmWithCard();
            fragment.setArguments(data != null ? data : new Bundle());
        } else if (intent.getIntExtra("redemptionType", 0) == 3) {
            fragment = new RewardzMainFragment();
        } else {
            // Recharge (1) and movie (2) are not part of this app.
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.rewardzReuseLayout, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    /** Cart/checkout is not part of this app, so the action bar shows no cart. */
    public void showCart(int cartCount) {
    }

    public void hideCart() {
    }

    @Override
    public void setPageTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    public void setBackPressListner(OrderConfirmCommon listner) {
        backPressListner = listner;
    }

    @Override
    public CommonPreference getGeneralPrefs() {
        return CommonPreference.getInstance(this);
    }

    @Override
    public void onBackPressed() {
        if (backPressListner != null)
            backPressListner.onBackPress();
        else
            super.onBackPressed();
    }

    @Override
    public void onBackIconClick() {
        onBackPressed();
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onCancelSearch() {
    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        // No drawer or cart here: back and points only.
        return new ActionBarSetting(false, true, true, false, false);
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
