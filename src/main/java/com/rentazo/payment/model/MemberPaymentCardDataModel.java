/*
 * Holds a member's saved payment cards as a list of CardDetail together with an IsSaved flag; the
 * class is Serializable.
 */
package com.rentazo.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberPaymentCardDataModel implements Serializable {

    private Boolean IsSaved;
    private ArrayList<CardDetail> MemberPaymentCard;

    public Boolean getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        IsSaved = isSaved;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model.
     */
    public ArrayList<CardDetail> getMemberPaymentCard() {
        return MemberPaymentCard;
    }

    public void setMemberPaymentCard(ArrayList<CardDetail> memberPaymentCard) {
        MemberPaymentCard = memberPaymentCard;
    }

}
