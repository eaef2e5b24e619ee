package com.rentazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.clevertap.android.sdk.CleverTapAPI;
import com.rentazo.stub.StubServer;
import com.rentazo.util.SessionManager;

import mpoint.com.mpointintegration.networking.CommonController;

import org.junit.After;
import org.junit.Before;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers: start the app from its launcher entry, wait for Volley, read the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** A fresh stub rewards server for each test, on a free port of 127.0.0.1. */
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer();
        server.start();
        CommonController.API_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stub server on a copy of its seed with each text of a pair replaced by the next. */
    protected void reseed(String... pairs) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < pairs.length; i += 2) {
            assertTrue(pairs[i], seed.contains(pairs[i]));
            seed = seed.replace(pairs[i], pairs[i + 1]);
        }
        Path copy = Files.createTempFile("seed", ".json");
        Files.write(copy, seed.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StubServer(copy.toString());
        server.start();
        CommonController.API_URL = server.baseUrl();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the manifest's launcher activity the way Android starts it. */
    @SuppressWarnings("unchecked")
    protected Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Signs the seeded member in through home's Sign In and returns the home screen it ends on. */
    protected Activity signIn(String userId, String password) throws Exception {
        Activity home = launch();
        home.findViewById(R.id.sign_in).performClick();
        Activity user = follow(home);
        ((EditText) user.findViewById(R.id.edit_signin_user_id)).setText(userId);
        ((EditText) user.findViewById(R.id.edit_signin_password)).setText(password);
        user.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> user.isFinishing());
        assertTrue(SessionManager.getInstance(app()).getApplicationData().isLogedin());
        return launch();
    }

    /** Idles the main looper until the condition holds (Volley answers on it), for at most 10 s. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of all shown TextViews under the root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static List<String> events() {
        try {
            return CleverTapAPI.getInstance(null).event.recorded;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
