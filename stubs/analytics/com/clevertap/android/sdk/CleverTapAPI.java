package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK (not the vendor's code): it keeps the pushed events in memory
 * and logs them, so the app's usage tracking runs without the analytics service.
 */
public class CleverTapAPI {
    private static final CleverTapAPI INSTANCE = new CleverTapAPI();
    public final EventHandler event = new EventHandler();

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return INSTANCE;
    }

    public static class EventHandler {
        /** Every event pushed so far, as "name" or "name {attributes}". */
        public final List<String> recorded = new ArrayList<>();

        public void push(String eventName) {
            record(eventName);
        }

        public void push(String eventName, Map<String, Object> attributes) {
            record(eventName + " " + attributes);
        }

        private synchronized void record(String entry) {
            recorded.add(entry);
            Log.i("Analytics", entry);
        }
    }
}
