package com.rentazo.user.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of VALIDATE_FOR_ACTIVATION. Flag: 1 valid, 2 invalid BIN, 3 already active,
 * 4 missing queue, 5 missing queue exists. The profile id lists are index-parallel with the
 * masked numbers / emails.
 */
public class ValidateMemberModal implements Serializable {
    ArrayList<Integer> ETL_ProfileIDForEmail;
    ArrayList<Integer> ETL_ProfileIDForMobile;
    int Flag;
    ArrayList<String> MaskedEmailID;
    ArrayList<String> MaskedMobileNo;
    long MemberID;
    String MemberShipNo;
    String Message;
    Integer MissingQueueID;
    String UserName;

    public ArrayList<Integer> getETL_ProfileIDForEmail() {
        return ETL_ProfileIDForEmail;
    }

    public ArrayList<Integer> getETL_ProfileIDForMobile() {
        return ETL_ProfileIDForMobile;
    }

    public int getFlag() {
        return Flag;
    }

    public ArrayList<String> getMaskedEmailID() {
        return MaskedEmailID;
    }

    public ArrayList<String> getMaskedMobileNo() {
        return MaskedMobileNo;
    }

    public long getMemberID() {
        return MemberID;
    }

    public String getMessage() {
        return Message;
    }
}
