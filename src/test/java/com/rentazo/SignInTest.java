/*
 * Checks sign-in and sign-out through the UI against the stub server. It covers what home shows
 * after signing in, which requests were made and in what order, refreshing the points, and logging
 * out from the drawer with the server up or stopped. It also covers AuthFragment embedded in a
 * host activity and the sign-in form's field checks. Most tests start from loggedInHome, which
 * signs the same member in and waits for the points text so later assertions see the loaded
 * balance. The drawer helpers find rows by menu id, not position.
 */
package com.rentazo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentazo.sliders.LeftSlider;
import com.rentazo.sliders.LeftSliderDataModel;
import com.rentazo.user.AuthFragment;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.AeSimpleSHA;
import com.rentazo.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity loggedInHome() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        // Signing in does not mean the balance has arrived; the points text stays empty until it
        // does, so waiting keeps the assertions from racing that request.
        waitFor(() -> text(home, R.id.textUserPoints).length() > 0);
        return home;
    }

    @Test
    public void signInShowsNameAndPointsOnHome() throws Exception {
        Activity home = loggedInHome();
        // Name, points and their rupee value as home renders them for member 1004.
        assertEquals("Mr. ravi s kumar", text(home, R.id.textUsernName));
        assertEquals("10000Pts.", text(home, R.id.textUserPoints));
        assertEquals("Rs. 2500", text(home, R.id.textUserPointval));
        assertTrue(home.findViewById(R.id.layoutProfileView).isShown());
        assertFalse(home.findViewById(R.id.sign_in).isShown());
        assertTrue(events().stream().anyMatch(e -> e.startsWith("SignIn_Successful")));

        // The first recorded request is the sign-in. Its body carries the SHA1 of the password
        // with a fixed suffix appended, not the password itself.
        List<String[]> calls = server.requests();
        assertEquals("/Member/SignIn", calls.get(0)[0]);
        assertTrue(calls.get(0)[1].contains(AeSimpleSHA.SHA1("Rentazo@123" + "Rz7pS4lt")));
        String key = SessionManager.getInstance(app()).getApplicationData().getAuthkey();
        // The last two requests must be member details and then available points. Each record
        // holds the path, then the body, then the auth key, which is compared with the session's
        // key; entries three to five must be non-empty.
        String[] details = calls.get(calls.size() - 2), balance = calls.get(calls.size() - 1);
        assertEquals("/Member/GetMemberDetailsByMemberID", details[0]);
        assertTrue(details[1].contains("1004"));
        assertEquals("/Member/GetAvailablePoints", balance[0]);
        assertEquals(key, balance[2]);
        assertTrue(balance[3].length() > 0 && balance[4].length() > 0 && balance[5].length() > 0);
    }

    @Test
    public void refreshFetchesChangedBalance() throws Exception {
        Activity home = loggedInHome();
        // Setting member 1004's points to 8000 on the server and refreshing must update both
        // texts. The value keeps four points per rupee: 10000 gives Rs. 2500 and 8000 gives Rs.
        // 2000.
        server.setPoints(1004, 8000);
        home.findViewById(R.id.imgBtnRefreshPoints).performClick();
        waitFor(() -> text(home, R.id.textUserPoints).equals("8000Pts."));
        assertEquals("Rs. 2000", text(home, R.id.textUserPointval));
    }

    private void clickMenu(Activity home, int menuId) {
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LeftSliderDataModel) menu.getAdapter().getItem(i)).getMenuId() == menuId) {
                // A null view is enough to fire the drawer's item listener. The loop stops at the
                // first matching row and fails the test when no row has the id.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu row " + menuId);
    }

    private static List<Integer> menuIds(Activity home) {
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((LeftSliderDataModel) menu.getAdapter().getItem(i)).getMenuId());
        return ids;
    }

    @Test
    public void logOutEndsSessionAndRebuildsMenu() throws Exception {
        Activity home = loggedInHome();
        String key = SessionManager.getInstance(app()).getApplicationData().getAuthkey();
        // Before logout the drawer has LOG_OUT. Afterwards the last request is the sign-out
        // carrying the old key, sign-in shows again, and neither LOG_OUT nor MY_ACCOUNT remains,
        // so the menu was rebuilt for a guest.
        assertTrue(menuIds(home).contains(LeftSlider.LOG_OUT));
        clickMenu(home, LeftSlider.LOG_OUT);
        waitFor(() -> !SessionManager.getInstance(app()).getApplicationData().isLogedin());
        String[] out = server.requests().get(server.requests().size() - 1);
        assertEquals("/Member/SignOut", out[0]);
        assertEquals(key, out[2]);
        assertTrue(home.findViewById(R.id.sign_in).isShown());
        assertFalse(menuIds(home).contains(LeftSlider.LOG_OUT) || menuIds(home).contains(LeftSlider.MY_ACCOUNT));
    }

    @Test
    public void logOutClearsSessionWhenServerIsDown() throws Exception {
        Activity home = loggedInHome();
        // With the server stopped, the sign-out call cannot succeed, yet the session must still
        // end and the menu must drop LOG_OUT.
        server.stop();
        clickMenu(home, LeftSlider.LOG_OUT);
        waitFor(() -> !SessionManager.getInstance(app()).getApplicationData().isLogedin());
        assertFalse(menuIds(home).contains(LeftSlider.LOG_OUT));
    }

    @Test
    public void authFragmentInHostSignsInAndGoesOnOrOpensSignUp() throws Exception {
        // UserActivity is built from a bare intent, so no USER_ACTIVITY extra is set. The
        // AuthFragment then replaces the container's content, with next as the fragment it should
        // show after sign-in.
        FragmentActivity host = Robolectric.buildActivity(UserActivity.class, new Intent(app(), UserActivity.class)).setup().get();
        Fragment next = new Fragment();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_user_fragment, AuthFragment.newInstance(host, next, R.id.container_user_fragment)).commitNow();

        // SignUp starts another UserActivity with mode 2 rather than swapping fragments in the
        // host.
        host.findViewById(R.id.SignUp).performClick();
        Intent signUp = shadowOf(host).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(2, signUp.getIntExtra(UserConstant.USER_ACTIVITY, 0));

        // login brings up the sign-in form inside the same host, so the wait polls until its
        // button exists.
        host.findViewById(R.id.login).performClick();
        waitFor(() -> host.findViewById(R.id.btn_sign_in) != null);
        ((EditText) host.findViewById(R.id.edit_signin_user_id)).setText("ravi");
        ((EditText) host.findViewById(R.id.edit_signin_password)).setText("Rentazo@123");
        host.findViewById(R.id.btn_sign_in).performClick();
        // Success puts next into the same container and keeps the host open, whereas the normal
        // flow finishes the sign-in activity.
        waitFor(() -> next.isAdded());
        assertTrue(SessionManager.getInstance(app()).getApplicationData().isLogedin());
        assertFalse(host.isFinishing());
        assertEquals(next, host.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment));
    }

    private static CharSequence error(Activity a, int id) {
        // Climbs two parents from the field to the TextInputLayout that holds the error text.
        return ((TextInputLayout) a.findViewById(id).getParent().getParent()).getError();
    }

    @Test
    public void signInFormRules() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.sign_in).performClick();
        Activity user = follow(home);
        EditText id = (EditText) user.findViewById(R.id.edit_signin_user_id);
        EditText pw = (EditText) user.findViewById(R.id.edit_signin_password);
        // An empty id is reported first, then an empty password, and neither case sends any
        // request.
        user.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter your user ID", "" + error(user, R.id.edit_signin_user_id));
        id.setText("ravi");
        user.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter a password", "" + error(user, R.id.edit_signin_password));
        assertTrue("no call while a field is empty", server.requests().isEmpty());

        pw.setText("wrong");
        user.findViewById(R.id.btn_sign_in).performClick();
        // The wrong password does go to the server; the wait ends once a request is recorded and a
        // toast has appeared.
        waitFor(() -> !server.requests().isEmpty() && ShadowToast.getLatestToast() != null);
        assertEquals("Invalid User ID or Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(user.isFinishing());
        assertFalse(SessionManager.getInstance(app()).getApplicationData().isLogedin());
    }
}
