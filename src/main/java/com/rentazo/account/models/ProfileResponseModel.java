package com.rentazo.account.models;

/**
 * Answer of MEMBER_SAVE_PROFILE_DETAILS: Flag 1 saved, 2 saved with a message to confirm.
 */
public class ProfileResponseModel {
    int Flag;
    String Message;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }
}
