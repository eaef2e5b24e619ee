package com.rentazo.user.model;

import java.io.Serializable;

/**
 * Member and verified OTP handed from the forgot-password OTP screen to ChangePassword.
 */
public class ResetPasswordRequestModel implements Serializable {
    String MemberID;
    String OTP;

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }
}
