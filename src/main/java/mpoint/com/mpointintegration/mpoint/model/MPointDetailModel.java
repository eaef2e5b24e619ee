/*
 * Read-only holder of one generated mPoint's code, reference number, amount and timestamps, all
 * kept as strings. Because it is Serializable it can travel in an Intent or Bundle.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

/** A generated mPoint; dates are "yyyy-MM-dd'T'HH:mm:ss". */
public class MPointDetailModel implements Serializable {
    String MPointCode;
    String MPointGenerationDate;
    String RefNo;
    /**
     * Stored as text, so a caller must parse it before doing any arithmetic.
     */
    String mPointAmt;
    String CurrentDateTime;
    String MPointExpirationDate;

    public String getMPointCode() {
        return MPointCode;
    }

    public String getMPointGenerationDate() {
        return MPointGenerationDate;
    }

    public String getRefNo() {
        return RefNo;
    }

    public String getmPointAmt() {
        return mPointAmt;
    }

    public String getCurrentDateTime() {
        return CurrentDateTime;
    }

    public String getMPointExpirationDate() {
        return MPointExpirationDate;
    }
}
