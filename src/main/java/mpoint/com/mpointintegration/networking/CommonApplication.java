/*
 * Process-wide Application that stores itself in a static field, restores the saved program
 * selection into CommonController at startup, and lazily creates one Volley queue. That queue
 * serves both addToRequestQueue and the image loader. getInstance returns null until onCreate has
 * run. Both lazy getters are synchronized, so concurrent first callers share the same objects.
 */
package mpoint.com.mpointintegration.networking;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import mpoint.com.mpointintegration.common.MPointConstants;

/**
 * The app's Application: one Volley queue and one image loader for the whole process.
 */
public class CommonApplication extends Application {
    private static CommonApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The program chosen in ProgramSelectionFragment (saved there) outlives a restart.
        SharedPreferences prefs = getSharedPreferences(MPointConstants.PREF_NAME, MODE_PRIVATE);
        // The current static values are the defaults, so when nothing has been saved the built-in
        // program stays in effect.
        CommonController.PROGRAM_ID = prefs.getInt("program_id", CommonController.PROGRAM_ID);
        CommonController.selectedProgramType = prefs.getString("selected_program_name", CommonController.selectedProgramType);
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // Holds at most 20 bitmaps counted as entries, because sizeOf is not overridden.
                // The least recently used bitmap is evicted first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
