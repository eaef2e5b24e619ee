package com.rentazo.networking;

/**
 * Request body holder; getObject() is the data as JSON.
 */
public class CommonRequest<T> extends mpoint.com.mpointintegration.networking.CommonRequest<T> {

    public CommonRequest(T data) {
        super(data);
    }
}
