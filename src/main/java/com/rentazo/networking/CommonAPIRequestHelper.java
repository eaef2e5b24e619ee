package com.rentazo.networking;

import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;

/**
 * The app's request helper: callPostRequest / callPostRequestWithoutLoader of MPointAPIRequestHelper.
 */
public class CommonAPIRequestHelper extends MPointAPIRequestHelper {
}
