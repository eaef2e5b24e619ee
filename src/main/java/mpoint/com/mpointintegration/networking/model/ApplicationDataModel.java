package mpoint.com.mpointintegration.networking.model;

import java.io.Serializable;

/**
 * The part of the app's session JSON the mPoint library reads; the app model extends it.
 */
public class ApplicationDataModel {
    boolean IsLogedin;
    String AuthKey;
    PointInfo MemberPointInfo;

    public boolean isLogedin() {
        return IsLogedin;
    }

    public void setIsLogedin(boolean isLogedin) {
        IsLogedin = isLogedin;
    }

    public String getAuthkey() {
        return AuthKey;
    }

    public void setAuthkey(String authKey) {
        AuthKey = authKey;
    }

    public PointInfo getMemberPointInfo() {
        return MemberPointInfo;
    }

    public void setMemberPointInfo(PointInfo memberPointInfo) {
        MemberPointInfo = memberPointInfo;
    }

    /** The member's point balance: points, amount per point and the balance's value. */
    public static class PointInfo implements Serializable {
        double Points;
        double PointRate;
        double PointsValueInAmount;

        public double getPoints() {
            return Points;
        }

        public double getPointRate() {
            return PointRate;
        }

        public double getPointsValueInAmount() {
            return PointsValueInAmount;
        }
    }
}
