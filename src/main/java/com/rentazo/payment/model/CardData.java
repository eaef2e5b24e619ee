/*
 * Holds one card's entry details as plain strings. The constructor sets all of them at once, and
 * each can then be changed through its own setter. ConfirmMPointRequestModel and
 * ConfirmPaymentRequest carry an instance of it as their card field.
 */
package com.rentazo.payment.model;

public class CardData {
    String CardNumber;
    String ExpiryMonth;
    /**
     * Expiry month and year are kept as separate strings, and no format is enforced.
     */
    String ExpiryYear;
    /**
     * Kept exactly as given; nothing here checks its length or digits.
     */
    String CVV;
    String CardHolderName;
    String CardType;
    String CardCompany;

    /**
     * Arguments are stored in parameter order with no trimming, checking or defaults, so nulls
     * pass straight through.
     */
    public CardData(String cardNumber, String expiryMonth, String expiryYear, String CVV, String cardHolderName, String cardType, String cardCompany) {
        CardNumber = cardNumber;
        ExpiryMonth = expiryMonth;
        ExpiryYear = expiryYear;
        this.CVV = CVV;
        CardHolderName = cardHolderName;
        CardType = cardType;
        CardCompany = cardCompany;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getExpiryMonth() {
        return ExpiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        ExpiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return ExpiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        ExpiryYear = expiryYear;
    }

    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    public String getCardHolderName() {
        return CardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        CardHolderName = cardHolderName;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardCompany() {
        return CardCompany;
    }

    public void setCardCompany(String cardCompany) {
        CardCompany = cardCompany;
    }
}
