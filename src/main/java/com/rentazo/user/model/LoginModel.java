package com.rentazo.user.model;

import com.rentazo.common.model.ApplicationDataModel;

/**
 * Answer of SIGN_IN_API and ACTIVATE_MEMBER: the member's session data plus Flag (1 = ok) and
 * Message.
 */
public class LoginModel extends ApplicationDataModel {
    int Flag;
    String Message;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }
}
