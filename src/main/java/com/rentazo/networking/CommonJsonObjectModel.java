package com.rentazo.networking;

/**
 * The server envelope (Code, Message, Succeeded, Data), shared with the mPoint library.
 */
public class CommonJsonObjectModel<T> extends mpoint.com.mpointintegration.networking.CommonJsonObjectModel<T> {
}
