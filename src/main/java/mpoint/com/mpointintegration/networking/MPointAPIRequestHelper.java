/*
 * Sends Volley requests built as GsonRequest objects through the CommonApplication request queue.
 * Every public entry point fixes a method code (0 GET, 1 POST, 2 PUT) and a progress flag, then
 * calls one of two callMainRequest overloads. One overload prefixes CommonController.API_URL and
 * the other uses the given URL as is. Both overwrite the same static fields, so only the latest
 * request is remembered; callLastRequest replays it and setDecideParams rebuilds its URL. Either
 * must run after a request has been made.
 */
package mpoint.com.mpointintegration.networking;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPointAPIRequestHelper {
    public static String type = "";
    static CommonController commonController;
    public static Type clazz;
    public static JSONObject queryParams;
    /**
     * The stored listener is also cast to an ErrorListener, so one object receives both the
     * response and the error for a request.
     */
    public static Response.Listener<?> listener;
    public static Response.ErrorListener errorListener;
    /**
     * Holds the method code of the last request: 0 for GET, 1 for POST, 2 for PUT.
     */
    public static int RequestType;
    public static Context context;
    // True when type holds a full URL (callGetRequestFullUrl) rather than a path after API_URL.
    public static boolean isFullUrl;

    public static <T> void callGetRequest(String type, Type clazz, JSONObject params, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, params, listener, context, 0, true);
    }
    /**
     * The context must be an Activity, and the extra true marks type as a complete URL for later
     * replays.
     */
    public static <T> void callGetRequestFullUrl(String type, Type clazz, JSONObject params, Response.Listener listener, Activity context) {
        callMainRequest(type, clazz, params, listener, context, 0, true,true);
    }
    /**
     * Same as callGetRequest, except that false is passed to GsonRequest as enableProgress.
     */
    private static <T> void callGetRequestWithoutLoader(String type, Type clazz, JSONObject params, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, params, listener, context, 0, false);
    }

    public static <T> void callPostRequest(String type, Type clazz, JSONObject params, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, params, listener, context, 1, true);
    }
    public static <T> void callPostRequestWithoutLoader(String type, Type clazz, JSONObject params, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, params, listener, context, 1, false);
    }
    private static <T> void callPutRequest(String type, Type clazz, JSONObject params, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, params, listener, context, 2, true);
    }

    // Re-sends the most recently stored request (0 = GET, 1 = POST, 2 = PUT).
    public static void callLastRequest() {
        // The three checks are separate ifs, but RequestType holds one value, so at most one
        // branch runs. Any other code sends nothing.
        if (RequestType == 1) {
            callPostRequest(type, clazz, queryParams, listener, context);
        }
        if (RequestType == 0) {
            // The cast holds because a full-URL GET is only stored by callGetRequestFullUrl, which
            // requires an Activity.
            if (isFullUrl) {
                callGetRequestFullUrl(type, clazz, queryParams, listener, (Activity) context);
            } else {
                callGetRequest(type, clazz, queryParams, listener, context);
            }
        }
        if (RequestType == 2) {
            callPutRequest(type, clazz, queryParams, listener, context);
        }
    }

    private static <T> void callMainRequest(String type, Type clazz, JSONObject params, Response.Listener listener, Context context, int RequestType, boolean enableProgress) {
        MPointAPIRequestHelper.type = type;
        MPointAPIRequestHelper.clazz = clazz;
        MPointAPIRequestHelper.queryParams = params;
        MPointAPIRequestHelper.listener = listener;
        // The listener must also implement Response.ErrorListener; otherwise this cast throws
        // ClassCastException before any request is queued.
        MPointAPIRequestHelper.errorListener = (Response.ErrorListener) listener;
        MPointAPIRequestHelper.context = context;
        MPointAPIRequestHelper.RequestType = RequestType;
        // The flag is cleared so that a later callLastRequest or setDecideParams treats type as a
        // path after API_URL.
        MPointAPIRequestHelper.isFullUrl = false;
        // For example, a type of "/config" yields API_URL + "/config". The stored params go to
        // GsonRequest unchanged.
        GsonRequest<T> mrequest = new GsonRequest(CommonController.API_URL + type, clazz, params, null, listener, errorListener, context, enableProgress);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    private static <T> void callMainRequest(String fullurl, Type clazz, JSONObject params, Response.Listener listener, Context context, int RequestType, boolean enableProgress, boolean isfullurl) {
        MPointAPIRequestHelper.type = fullurl;
        MPointAPIRequestHelper.clazz = clazz;
        MPointAPIRequestHelper.queryParams = params;
        MPointAPIRequestHelper.listener = listener;
        MPointAPIRequestHelper.errorListener = (Response.ErrorListener) listener;
        MPointAPIRequestHelper.context = context;
        MPointAPIRequestHelper.RequestType = RequestType;
        MPointAPIRequestHelper.isFullUrl = isfullurl;
        // No API_URL prefix is added here, which is why callLastRequest and setDecideParams check
        // isFullUrl.
        GsonRequest<T> mrequest = new GsonRequest(fullurl, clazz, params, null, listener, errorListener, context, enableProgress);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Call this only after a request has been stored, because queryParams is dereferenced for GET.
     * A selection of 0 (GET) adds the encoded query string, 1 (POST) returns the bare URL, and any
     * other value returns "". A full URL stored by callGetRequestFullUrl is not prefixed with API_URL.
     */
    public static String setDecideParams(int selection) {
        String url = "";
        String base = CommonController.API_URL;
        if (isFullUrl) {
            base = "";
        }
        switch (selection) {
            case 0:
                // If params are {"a":"b c"} and type is "/x", the result is API_URL + "/x?a=b+c&",
                // because URLEncoder turns a space into "+".
                if (queryParams.length() > 0) {
                    url = base + MPointAPIRequestHelper.type + params(queryParams);
                } else {
                    url = base + MPointAPIRequestHelper.type;
                }
                break;
            case 1:
                url = base + MPointAPIRequestHelper.type;
                break;
        }
        return url;
    }


    // Builds a URL-encoded query string ("?key=value&...") from the JSON object.
    private static String params(JSONObject params) {
        // The result starts empty and gains "?" first whenever params has any entry. Each pair
        // ends with "&", so the string keeps a trailing "&".
        String queryParams = "";
        if (params.length() != 0) {
            if (!queryParams.endsWith("?")) {
                queryParams += "?";
            }
            JSONArray names = params.names();
            for (int i = 0; i < params.length(); i++) {
                try {
                    try {
                        // Each value is converted with String.valueOf, and the key and value are
                        // UTF-8 encoded separately. A failure on one key is printed and skipped
                        // while the loop continues with the rest.
                        queryParams += URLEncoder.encode(names.getString(i), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(params.get(names.getString(i))), "UTF-8")
                                + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return queryParams;
    }

}
