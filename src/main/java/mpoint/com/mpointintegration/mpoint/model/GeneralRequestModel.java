package mpoint.com.mpointintegration.mpoint.model;

/** Request body holding one int, e.g. the booking id of /MPoint/GetMPointDetails. */
public class GeneralRequestModel {
    int Value;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }
}
