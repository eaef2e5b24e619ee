/*
 * Sends named analytics events to CleverTap through its singleton, optionally with an attribute
 * map such as one built by EventHelper.getHashMap.
 */
package mpoint.com.mpointintegration.common;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.HashMap;

public class UsageTracker {

    public static void trackEvent(Context context, String eventNamekey, HashMap<String, Object> attributes) {
        // The two CleverTap setup exceptions are printed and not rethrown, so such a tracking
        // failure doesn't interrupt the caller's flow.
        try {
            CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
            // A null map sends the bare event name, the same as the two-argument overload.
            if (attributes != null) {
                cleverTap.event.push(eventNamekey, attributes);
            } else {
                cleverTap.event.push(eventNamekey);
            }
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

    public static void trackEvent(Context context, String eventNamekey) {
        try {
            CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
            cleverTap.event.push(eventNamekey);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

}
