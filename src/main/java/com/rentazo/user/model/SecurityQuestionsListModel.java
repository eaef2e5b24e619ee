/*
 * Wrapper whose List holds security questions; null until filled.
 */
package com.rentazo.user.model;

import java.util.ArrayList;

public class SecurityQuestionsListModel {
    ArrayList<SecurityQuestionsModel> List;

    public ArrayList<SecurityQuestionsModel> getList() {
        return List;
    }
}
