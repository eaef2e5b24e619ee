package com.rentazo.user.fragments;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Account number tab of sign-up and forgot user id (ActivationType 4).
 */
public class AccountNumberTabFragment extends IdTabFragment {

    public AccountNumberTabFragment() {
        super(4);
    }

    public static Fragment getInstance() {
        return new AccountNumberTabFragment();
    }

    public JSONObject getAccountNumberRequest() {
        return getRequest();
    }
}
