/*
 * Pairs a fragment with the title shown for it. Both fields are null until their setters run.
 */
package com.rentazo.user.model;

import android.support.v4.app.Fragment;

public class RegistrationTabPagerFragmentModal {
    private Fragment fragment;
    private String tabTitle;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
