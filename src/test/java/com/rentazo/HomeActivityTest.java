/*
 * Robolectric checks of the home screen: logged out, it shows sign-in, sign-up, the mPoint entry
 * and merchandise, and lists only logged-out menu rows, and its sign-in button logs an event and
 * opens the sign-in screen; signed in, a failed points refresh brings the refresh button back.
 */
package com.rentazo;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.rentazo.sliders.LeftSliderDataModel;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.utility.UserConstant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startOpensLoggedOutHomeAndSignInStartsUserActivity() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.findViewById(R.id.sign_in).isShown());
        assertTrue(home.findViewById(R.id.sign_up).isShown());
        assertTrue(home.findViewById(R.id.llMPointDetails).isShown());
        assertTrue(home.findViewById(R.id.rlMerchandise).isShown());

        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        List<Integer> ids = new ArrayList<>();
        // Collects the menu id of every adapter row, so presence and absence are checked whatever
        // the row order.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            ids.add(((LeftSliderDataModel) menu.getAdapter().getItem(i)).getMenuId());
        }
        assertTrue(ids.contains(1100) && ids.contains(1104));
        assertTrue("no signed-in rows when logged out", !ids.contains(1001) && !ids.contains(1300));

        // The count before the click indexes the first event the click logs, so events logged
        // during launch do not matter.
        int before = events().size();
        home.findViewById(R.id.sign_in).performClick();
        assertEquals("SignIn_Initiated", events().get(before));
        android.content.Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check.
        assertEquals(1, next.getIntExtra(UserConstant.USER_ACTIVITY, 0));
        Activity user = follow(home);
        assertTrue(texts(user.getWindow().getDecorView()).contains("Sign In"));
    }

    @Test
    public void failedPointRefreshBringsBackTheRefreshButton() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        View refresh = home.findViewById(R.id.imgBtnRefreshPoints), loading = home.findViewById(R.id.loadingText);
        // Waits until the first points fetch has been sent and its button is back, so the click
        // below starts a second fetch that can only fail.
        waitFor(() -> server.requests().stream().anyMatch(r -> r[0].endsWith("GetAvailablePoints")) && refresh.isShown());
        server.stop();
        refresh.performClick();
        assertTrue(loading.isShown() && !refresh.isShown());
        waitFor(() -> refresh.isShown() && !loading.isShown());
    }
}
