package mpoint.com.mpointintegration.networking;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body holder; the body sent is the data itself as JSON (no wrapper).
 */
public class CommonRequest<T> {
    private T data;

    public CommonRequest(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject getObject() {
        try {
            return new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
