package com.rentazo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the default test run): starts the stub server, opens the
 * manifest's launcher activity as Android would, prints what the home screen holds and saves a
 * screenshot. With -Dstart.user and -Dstart.password it first signs that member in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub rewards server: " + server.baseUrl());
        String user = System.getProperty("start.user");
        Activity home = user == null ? launch() : signIn(user, System.getProperty("start.password"));
        if (user != null) waitFor(() -> home.findViewById(R.id.loadingText).getVisibility() != View.VISIBLE);
        View root = home.getWindow().getDecorView();
        System.out.println("Home screen (" + home.getClass().getName() + "):");
        for (String text : texts(root)) System.out.println("  " + text.replace('\n', ' '));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
