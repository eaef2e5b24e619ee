package com.rentazo.common.model;

import com.rentazo.account.models.ProfileDetailModel;

/**
 * The session model kept by SessionManager as Gson JSON (IsLogedin, AuthKey and MemberPointInfo
 * come from the mPoint model).
 */
public class ApplicationDataModel extends mpoint.com.mpointintegration.networking.model.ApplicationDataModel {
    long MemberID;
    String FirstName;
    String MiddleName;
    String LastName;
    String Prefix;
    String Salutation;
    String UserName;
    String EmailID;
    String Mobile;
    double PointRate;
    double AvailablePoints;

    public long getMemberID() {
        return MemberID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getPrefix() {
        return Prefix;
    }

    public String getSalutation() {
        return Salutation;
    }

    public String getUserName() {
        return UserName;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getMobile() {
        return Mobile;
    }

    /** The rate of the last point balance, else the stored PointRate. */
    public double getPointRate() {
        return getMemberPointInfo() != null ? getMemberPointInfo().getPointRate() : PointRate;
    }

    public void setPointRate(Double pointRate) {
        PointRate = pointRate;
    }

    public double getAvailablePoints() {
        return AvailablePoints;
    }

    public void setAvailablePoints(double availablePoints) {
        AvailablePoints = availablePoints;
    }

    /** Copies the member's names and contacts from the profile; the auth key only when it has one. */
    public void setMemberInformation(ProfileDetailModel profile) {
        FirstName = profile.getFirstName();
        MiddleName = profile.getMiddleName();
        LastName = profile.getLastName();
        EmailID = profile.getEmailID();
        Mobile = profile.getMobile();
        if (profile.getAuthKey() != null) {
            setAuthkey(profile.getAuthKey());
        }
    }
}
