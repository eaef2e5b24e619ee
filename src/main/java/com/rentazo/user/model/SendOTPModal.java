package com.rentazo.user.model;

import java.io.Serializable;

/**
 * Answer of SEND_OTP and the OTP screen's argument: Type is the OTP flow (1 activation,
 * 2 forgot password, 3 forgot user id).
 */
public class SendOTPModal implements Serializable {
    int Type;
    String Message;
    String MemberID;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }
}
