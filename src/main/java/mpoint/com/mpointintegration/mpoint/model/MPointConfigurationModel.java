/*
 * Plain serializable holder for five configuration values: a points fee, a cash fee, a
 * description, and a minimum and a maximum amount. Each field is a boxed Double or a String with a
 * matching getter and setter, so any value left unset reads back as null.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class MPointConfigurationModel implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    Double StaticMemberPtsFee;
    String MpointDescription;
    Double MinAmount;
    Double MaxAmount;
    Double StaticMemberCashFee;

    public Double getStaticMemberPtsFee() {
        return StaticMemberPtsFee;
    }

    public void setStaticMemberPtsFee(Double staticMemberPtsFee) {
        StaticMemberPtsFee = staticMemberPtsFee;
    }

    public String getMpointDescription() {
        return MpointDescription;
    }

    public void setMpointDescription(String mpointDescription) {
        MpointDescription = mpointDescription;
    }

    public Double getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(Double minAmount) {
        MinAmount = minAmount;
    }

    public Double getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        MaxAmount = maxAmount;
    }

    public Double getStaticMemberCashFee() {
        return StaticMemberCashFee;
    }

    public void setStaticMemberCashFee(Double staticMemberCashFee) {
        StaticMemberCashFee = staticMemberCashFee;
    }
}
