/*
 * Generic envelope in which the caller's Type decides what Data holds, so one class wraps every
 * answer shape. Succeeded is an int tested against 1, not a boolean.
 */
package mpoint.com.mpointintegration.networking;

/**
 * Server envelope: {"Code":int,"Message":String,"Succeeded":int (1 = ok),"Data":T}.
 */
public class CommonJsonObjectModel<T> {
    int Code;
    String Message;
    int Succeeded;
    T Data;

    public String getMessage() {
        return Message;
    }

    public int getSucceeded() {
        return Succeeded;
    }

    public void setSucceeded(int succeeded) {
        Succeeded = succeeded;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
