package com.rentazo.user.fragments;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Customer id tab of sign-up and forgot user id (ActivationType 3).
 */
public class CustomerIdTabFragment extends IdTabFragment {

    public CustomerIdTabFragment() {
        super(3);
    }

    public static Fragment getInstance() {
        return new CustomerIdTabFragment();
    }

    public JSONObject getCustIDRequest() {
        return getRequest();
    }
}
