/*
 * Supplies the two My Account tabs to a FragmentPagerAdapter. Position 0 gives a new
 * ProfileViewFragment and any other position a new ChangePassword.
 */
package com.rentazo.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentazo.account.fragment.ChangePassword;
import com.rentazo.account.fragment.ProfileViewFragment;

/**
 * My Account tabs: My Profile and Change Password.
 */
public class AccountPagerAdapter extends FragmentPagerAdapter {

    public AccountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls getItem only when it has no cached fragment for a position, so returning
        // a new instance here is expected. ChangePassword gets no arguments, so it runs in
        // logged-in change mode.
        return position == 0 ? new ProfileViewFragment() : new ChangePassword();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "My Profile" : "Change Password";
    }
}
