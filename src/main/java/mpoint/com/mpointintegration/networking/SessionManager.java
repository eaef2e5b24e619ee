package mpoint.com.mpointintegration.networking;

import android.content.Context;

import com.google.gson.Gson;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

/**
 * Reads the session the app stores as Gson JSON under MPointConstants.APPLICATION_DATA.
 */
public class SessionManager {
    protected final CommonPreference preference;
    protected final Gson gson = new Gson();

    protected SessionManager(Context context) {
        preference = new CommonPreference(context);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public ApplicationDataModel getApplicationData() {
        return read(ApplicationDataModel.class);
    }

    /** Never null: a missing or unreadable session gives a fresh (logged out) model. */
    protected <T extends ApplicationDataModel> T read(Class<T> type) {
        String json = preference.getString(MPointConstants.APPLICATION_DATA);
        T model = null;
        try {
            model = gson.fromJson(json, type);
        } catch (RuntimeException e) {
            // unreadable data counts as no session
        }
        return model != null ? model : gson.fromJson("{}", type);
    }
}
