/*
 * Empty BaseActivity subclass that adds no members of its own.
 */
package com.rentazo.payment;

import com.rentazo.BaseActivity;

public class PaymentBaseActivity extends BaseActivity {
}
