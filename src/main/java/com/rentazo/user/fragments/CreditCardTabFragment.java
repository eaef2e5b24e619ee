package com.rentazo.user.fragments;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Credit card tab of sign-up and forgot user id (ActivationType 2).
 */
public class CreditCardTabFragment extends IdTabFragment {

    public CreditCardTabFragment() {
        super(2);
    }

    public static Fragment getInstance() {
        return new CreditCardTabFragment();
    }

    public JSONObject getCreditCardRequest() {
        return getRequest();
    }
}
