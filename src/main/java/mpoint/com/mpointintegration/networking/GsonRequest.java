/*
 * Volley request that always POSTs, turns caching off and builds its header map once, in the
 * constructor. Caller headers go in first; the auth key, install UUID, program id and channel name
 * then overwrite any caller entries with the same names. The body is decoded with the charset from
 * the response headers and parsed by Gson. Both the success path and the error path close the
 * optional progress dialog before the listeners run.
 */
package mpoint.com.mpointintegration.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import mpoint.com.mpointintegration.common.MPointConstants;

/**
 * POSTs the params as a JSON body with the session headers and parses the answer with Gson into
 * the given type. With enableProgress an Activity context shows a progress dialog until the
 * answer or the error arrives.
 */
public class GsonRequest<T> extends Request<T> {
    private final Type type;
    private final JSONObject params;
    private final Map<String, String> headers = new HashMap<>();
    private final Response.Listener<T> listener;
    private ProgressDialog progressDialog;

    public GsonRequest(String url, Type type, JSONObject params, Map<String, String> headers, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Context context, boolean enableProgress) {
        super(Method.POST, url, errorListener);
        this.type = type;
        this.params = params;
        this.listener = listener;
        // With caching off, every call reaches the server even though parseNetworkResponse still
        // builds cache headers.
        setShouldCache(false);
        if (headers != null) {
            this.headers.putAll(headers);
        }
        CommonPreference preference = new CommonPreference(context);
        // getApplicationData never returns null, so a logged-out user simply has a null key and
        // the header is left out.
        String authKey = SessionManager.getInstance(context).getApplicationData().getAuthkey();
        if (authKey != null) {
            this.headers.put(MPointConstants.PREFS_KEY_AUTH_KEY, authKey);
        }
        this.headers.put(MPointConstants.PREFS_KEY_UUID, preference.getUUID());
        // Read at construction, so a later program switch does not change a request that is
        // already built.
        this.headers.put(MPointConstants.PROGRAM_ID, String.valueOf(CommonController.PROGRAM_ID));
        this.headers.put(MPointConstants.CHANNEL_NAME, CommonController.CHANNEL_NAME);
        // Only a live Activity can host the dialog. An application context or a finishing activity
        // gets no spinner.
        if (enableProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return MPointConstants.REQUEST_TYPE + "; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null params object still sends an empty JSON object.
        return (params != null ? params.toString() : "{}").getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A bad charset, malformed JSON or a mismatched shape all end in the catch below,
            // which Volley routes to deliverError.
            T result = new Gson().fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        dismissProgress();
        // The spinner is already gone here, so the listener can show its own dialog.
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissProgress();
        super.deliverError(error);
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the activity is gone
        }
        // Cleared even when dismiss threw, so a later delivery never touches the old dialog.
        progressDialog = null;
    }
}
