/*
 * Backs a view pager with the fragment and title held in each RegistrationTabPagerFragmentModal,
 * one page per entry in list order.
 */
package com.rentazo.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentazo.user.model.RegistrationTabPagerFragmentModal;

import java.util.ArrayList;

/**
 * One page per identification tab, titled with the tab title.
 */
public class RegistrationPagerTabAdapter extends FragmentPagerAdapter {
    private final ArrayList<RegistrationTabPagerFragmentModal> tabs;

    public RegistrationPagerTabAdapter(FragmentManager fm, ArrayList<RegistrationTabPagerFragmentModal> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so the model's own instance is the one shown and kept.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabTitle();
    }
}
