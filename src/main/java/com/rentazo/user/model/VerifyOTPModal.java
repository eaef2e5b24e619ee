/*
 * Answer of an OTP check: a Flag code and a Message.
 */
package com.rentazo.user.model;

public class VerifyOTPModal {
    int Flag;
    String Message;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }
}
