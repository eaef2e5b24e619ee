/*
 * Holds a security-question string, a message, an integer flag and a member id, each read and
 * written through its own getter and setter with no checks; strings start null and the ints 0
 * until set.
 */
package com.rentazo.sliders.model;

public class FeedbackModel {
    private String SecurityQuesion;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Message;

    public String getSecurityQuesion() {
        return SecurityQuesion;
    }

    public void setSecurityQuesion(String securityQuesion) {
        SecurityQuesion = securityQuesion;
    }

    private int Flag;
    private int MemberID;
}
