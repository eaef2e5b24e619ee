/*
 * Stores and clears the session's ApplicationDataModel as Gson JSON in preferences, using the
 * preference and gson members of the mPoint SessionManager it extends. Reads go through the
 * inherited read. setAuthkey is a read-modify-write: it loads the stored model, changes the key
 * and writes the whole model back.
 */
package com.rentazo.util;

import android.content.Context;

import com.rentazo.common.model.ApplicationDataModel;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.networking.CommonApplication;

/**
 * Keeps the ApplicationDataModel as Gson JSON in the app preferences (key
 * MPointConstants.APPLICATION_DATA), the same JSON the mPoint library reads.
 */
public class SessionManager extends mpoint.com.mpointintegration.networking.SessionManager {

    public SessionManager() {
        // Without a context argument, the application-wide instance from CommonApplication is
        // used.
        this(CommonApplication.getInstance());
    }

    public SessionManager(Context context) {
        super(context);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    @Override
    public ApplicationDataModel getApplicationData() {
        return read(ApplicationDataModel.class);
    }

    public void setApplicationData(ApplicationDataModel applicationData) {
        preference.putString(MPointConstants.APPLICATION_DATA, gson.toJson(applicationData));
    }

    public void setAuthkey(String authKey) {
        ApplicationDataModel data = getApplicationData();
        data.setAuthkey(authKey);
        setApplicationData(data);
    }

    public void clearSession() {
        // Stores null in place of the JSON, which drops the saved session.
        preference.putString(MPointConstants.APPLICATION_DATA, null);
    }
}
