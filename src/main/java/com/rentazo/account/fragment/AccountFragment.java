/*
 * Displays an account screen: it titles the host activity's action bar and links a tab strip to a
 * paged view, wiring them in onActivityCreated, after both this fragment's layout and the
 * activity's views exist.
 */
package com.rentazo.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentazo.R;
import com.rentazo.account.activity.AccountBaseFragment;
import com.rentazo.account.adapter.AccountPagerAdapter;
import com.rentazo.customviews.CustomActionBar;

public class AccountFragment extends AccountBaseFragment {
    private TabLayout tabAccount;
    private ViewPager vpAccount;
    private CustomActionBar actionBar;
    private AccountPagerAdapter accountPagerAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_dummy_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede adapterSetUp, which reads the pager, tabs and adapter assigned here.
        initialize();
        adapterSetUp();
    }

    private void adapterSetUp() {
        vpAccount.setAdapter(accountPagerAdapter);
        // Keeps three pages on each side of the current one alive instead of rebuilding them.
        vpAccount.setOffscreenPageLimit(3);
        // Tab titles come from the adapter; tabs and pager positions stay in step.
        tabAccount.setupWithViewPager(vpAccount);
        // Tabs share the width evenly rather than scrolling.
        tabAccount.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initialize() {
        actionBar=(CustomActionBar)getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle("My Account");
        vpAccount=(ViewPager)getView().findViewById(R.id.vpPager);
        tabAccount=(TabLayout)getView().findViewById(R.id.sliding_tabs);
        // The pages live in this fragment's own manager, so they leave and come back with it.
        accountPagerAdapter=new AccountPagerAdapter(getChildFragmentManager());
    }
}
