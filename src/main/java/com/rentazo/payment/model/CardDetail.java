/*
 * Plain holder for one payment card's fields, with a getter for each field and only the CVV
 * settable after construction. Gson maps by field name by default, so the capitalised names are
 * the JSON keys, and renaming a field changes the stored format.
 */
package com.rentazo.payment.model;

import java.io.Serializable;

/**
 * A payment card, saved (Gson JSON in the encrypted preference, CVV blanked) or newly entered.
 */
public class CardDetail implements Serializable {
    String CardNumber;
    String First4Digits;
    String Last4Digits;
    String CardHolderName;
    String ExpiryMonth;
    String ExpiryYear;
    /**
     * False by default; true lets CardPaymentOption.hasValidCVV accept a card without a
     * three-character CVV.
     */
    boolean IsMaestro;
    /**
     * The only field with a setter: CardPaymentOption writes the typed CVV into a saved card here
     * just before it builds CardData.
     */
    String CvvText;
    String CardTypeDetailId;
    String CardTypeId;

    /**
     * Leaves every field null or false. Used by Gson and for the blank entry that stands for a new
     * card.
     */
    public CardDetail() {
    }

    public CardDetail(String cardNumber, String first4Digits, String last4Digits, String cardHolderName, String expiryMonth,
                      String expiryYear, boolean isMaestro, String cvvText, String cardTypeDetailId, String cardTypeId) {
        CardNumber = cardNumber;
        First4Digits = first4Digits;
        Last4Digits = last4Digits;
        CardHolderName = cardHolderName;
        ExpiryMonth = expiryMonth;
        ExpiryYear = expiryYear;
        IsMaestro = isMaestro;
        CvvText = cvvText;
        CardTypeDetailId = cardTypeDetailId;
        CardTypeId = cardTypeId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getFirst4Digits() {
        return First4Digits;
    }

    public String getLast4Digits() {
        return Last4Digits;
    }

    public String getCardHolderName() {
        return CardHolderName;
    }

    public String getExpiryMonth() {
        return ExpiryMonth;
    }

    public String getExpiryYear() {
        return ExpiryYear;
    }

    public boolean isMaestro() {
        return IsMaestro;
    }

    public String getCvvText() {
        return CvvText;
    }

    public void setCvvText(String cvvText) {
        CvvText = cvvText;
    }

    public String getCardTypeDetailId() {
        return CardTypeDetailId;
    }

    public String getCardTypeId() {
        return CardTypeId;
    }
}
