/*
 * Serializable holder for a member's profile, used both for profile reads and saves and as the
 * body of the activation request. Fields use the capitalised wire names, and most have a getter
 * and a setter, with two extra getters that read the same fields under other names. The account,
 * credential and activation fields from AccountNumber onward have setters only, so this class
 * writes them for requests and never reads them back. Being Serializable, the object can be placed
 * in a Bundle or Intent extra.
 */
package com.rentazo.account.models;

import java.io.Serializable;

/**
 * Member profile (GET_MEMBER_DETAILS_BY_MEMBER_ID, MEMBER_GET/SAVE_PROFILE_DETAILS) and the
 * ACTIVATE_MEMBER request body.
 */
public class ProfileDetailModel implements Serializable {
    /**
     * This is a primitive field, so it holds 0 until set.
     */
    long MemberID;
    /**
     * MembershipNo has a getter but no setter, so its value only comes from outside this class.
     */
    String MembershipNo;
    /**
     * Name is stored separately from First, Middle and Last name; setting one never updates the
     * others.
     */
    String Name;
    String FirstName;
    String MiddleName;
    String LastName;
    String Gender;
    String EmailID;
    String Mobile;
    String WorkPhone;
    String HomeNumber;
    String Company;
    String Designation;
    /**
     * Address is a separate field from AddressLine1 to AddressLine4 and is not built from them.
     */
    String Address;
    String AddressLine1;
    String AddressLine2;
    String AddressLine3;
    String AddressLine4;
    /**
     * State and StateID are independent fields; changing one leaves the other as it was.
     */
    String State;
    /**
     * StateID is boxed so that a missing id stays null; AccountBaseFragment.validateCity treats
     * null and values of 0 or below alike as no state.
     */
    Integer StateID;
    String City;
    /**
     * CityID is boxed for the same reason as StateID, and validateCity flags a city given without
     * a state, or a state without a city.
     */
    Integer CityID;
    /**
     * PinCode is kept as text, so leading zeros survive.
     */
    String PinCode;
    /**
     * Dates are plain strings; nothing here checks their format.
     */
    String DateOfBirth;
    String Spousename;
    String Anniversarydate;
    String PreferredCategory;
    /**
     * This is a primitive field, so it is 0 when unset, which validateSecurityQuestion counts as
     * no question chosen.
     */
    int SecurityQuestionID;
    String SecurityAnswer;
    String AuthKey;
    String AccountNumber;
    String CustomerID;
    String BIN;
    String SHA1;
    String SHA2;
    int ETL_ProfileIDForEmail;
    int ETL_ProfileIDForMobile;
    int ActivationType;
    String LoginID;
    int LoginType;
    /**
     * Password is stored exactly as passed; this class applies no hashing.
     */
    String Password;
    /**
     * AutoEnrollOnMaxGetMore is false unless set.
     */
    boolean AutoEnrollOnMaxGetMore;

    public String getMembershipNo() {
        return MembershipNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    /** Same field as getEmailID(). */
    public String getEmail() {
        return EmailID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }

    public String getHomeNumber() {
        return HomeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        HomeNumber = homeNumber;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    /** Same field as getAddressLine2(). */
    public String getAddrLine2() {
        return AddressLine2;
    }

    public String getAddressLine3() {
        return AddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }

    public String getAddressLine4() {
        return AddressLine4;
    }

    public void setAddressLine4(String addressLine4) {
        AddressLine4 = addressLine4;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public Integer getStateID() {
        return StateID;
    }

    public void setStateID(Integer stateID) {
        StateID = stateID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public Integer getCityID() {
        return CityID;
    }

    public void setCityID(Integer cityID) {
        CityID = cityID;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getSpousename() {
        return Spousename;
    }

    public void setSpousename(String spousename) {
        Spousename = spousename;
    }

    public String getAnniversarydate() {
        return Anniversarydate;
    }

    public void setAnniversarydate(String anniversarydate) {
        Anniversarydate = anniversarydate;
    }

    public String getPreferredCategory() {
        return PreferredCategory;
    }

    public void setPreferredCategory(String preferredCategory) {
        PreferredCategory = preferredCategory;
    }

    public int getSecurityQuestionID() {
        return SecurityQuestionID;
    }

    public void setSecurityQuestionID(int securityQuestionID) {
        SecurityQuestionID = securityQuestionID;
    }

    public String getSecurityAnswer() {
        return SecurityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        SecurityAnswer = securityAnswer;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    /**
     * From here down, each field is write-only within this class.
     */
    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public void setBIN(String value) {
        BIN = value;
    }

    public void setSHA1(String value) {
        SHA1 = value;
    }

    public void setSHA2(String value) {
        SHA2 = value;
    }

    public void setETL_ProfileIDForEmail(int value) {
        ETL_ProfileIDForEmail = value;
    }

    public void setETL_ProfileIDForMobile(int value) {
        ETL_ProfileIDForMobile = value;
    }

    public void setActivationType(int activationType) {
        ActivationType = activationType;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setAutoEnrollOnMaxGetMore(boolean autoEnrollOnMaxGetMore) {
        AutoEnrollOnMaxGetMore = autoEnrollOnMaxGetMore;
    }
}
