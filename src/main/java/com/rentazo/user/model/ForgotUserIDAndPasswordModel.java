/*
 * Read-only answer holding a numeric Flag, a Message and a MemberID. With no setters, only code in
 * this package or reflection can fill the fields.
 */
package com.rentazo.user.model;

/**
 * Answer of VALIDATE_FORGOT_USER_ID, FORGOT_PASSWORD, RESET_PASSWORD and CHANGE_PASSWORD.
 */
public class ForgotUserIDAndPasswordModel {
    int Flag;
    String Message;
    String MemberID;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }

    public String getMemberID() {
        return MemberID;
    }
}
