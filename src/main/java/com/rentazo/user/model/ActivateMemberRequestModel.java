/*
 * Mutable holder for the identity a member typed on a sign-up or forgot-user-id tab: a screen
 * fills it through the setters and later screens read it back through the getters. UserConstant
 * keeps one shared instance, and nothing resets it, so a field keeps the value the last tab wrote
 * until another setter overwrites it.
 */
package com.rentazo.user.model;

/**
 * Identity the member gave on the sign-up / forgot-user-id tabs (ActivationType 1 debit card,
 * 2 credit card, 3 customer id, 4 account number), read later by the missing-queue and activation
 * screens.
 */
public class ActivateMemberRequestModel {
    int ActivationType;
    /**
     * BIN, SHA1 and SHA2 hold the card identity used by activation types 1 and 2; each is null
     * until its setter runs.
     */
    String BIN;
    String SHA1;
    String SHA2;
    String CustomerID;
    String AccountNumber;
    /**
     * These are the profile ids chosen for receiving the OTP by email or by mobile; they stay 0
     * until set.
     */
    int ETL_ProfileIDForEmail;
    int ETL_ProfileIDForMobile;

    public int getActivationType() {
        return ActivationType;
    }

    public void setActivationType(int activationType) {
        ActivationType = activationType;
    }

    public String getBIN() {
        return BIN;
    }

    public void setBIN(String BIN) {
        this.BIN = BIN;
    }

    public String getSHA1() {
        return SHA1;
    }

    public void setSHA1(String SHA1) {
        this.SHA1 = SHA1;
    }

    public String getSHA2() {
        return SHA2;
    }

    public void setSHA2(String SHA2) {
        this.SHA2 = SHA2;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public int getETL_ProfileIDForEmail() {
        return ETL_ProfileIDForEmail;
    }

    public void setETL_ProfileIDForEmail(int ETL_ProfileIDForEmail) {
        this.ETL_ProfileIDForEmail = ETL_ProfileIDForEmail;
    }

    public int getETL_ProfileIDForMobile() {
        return ETL_ProfileIDForMobile;
    }

    public void setETL_ProfileIDForMobile(int ETL_ProfileIDForMobile) {
        this.ETL_ProfileIDForMobile = ETL_ProfileIDForMobile;
    }
}
