package com.rentazo.user.fragments;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Debit card tab of sign-up and forgot user id (ActivationType 1).
 */
public class DebitCardTabFragment extends IdTabFragment {

    public DebitCardTabFragment() {
        super(1);
    }

    public static Fragment getInstance() {
        return new DebitCardTabFragment();
    }

    public JSONObject getDebitCardRequest() {
        return getRequest();
    }
}
