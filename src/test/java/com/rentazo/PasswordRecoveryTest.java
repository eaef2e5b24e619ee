/*
 * Drives the account-recovery screens through the UI against the stub server the base class holds:
 * forgot user id, forgot password with an OTP reset, and change password from the drawer menu. The
 * private helpers chain together. signInScreen opens the sign-in activity, forgotUserId and
 * forgotPassword start from it, and verifyOtp and submitPasswords fill whichever fragment comes
 * next. Every click that sends a request goes through send, so assertions run only after the
 * progress dialog has closed. OTPs are read back from the server with lastOtp rather than written
 * as constants. Tests that change the password then sign in again to prove which password the
 * server now accepts.
 */
package com.rentazo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rentazo.account.fragment.ChangePassword;
import com.rentazo.sliders.LeftSliderDataModel;
import com.rentazo.user.activity.ForgotUserIDFragment;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.fragments.CustomerIdTabFragment;
import com.rentazo.user.fragments.OTPFragment;
import com.rentazo.user.fragments.SignInFragment;
import com.rentazo.user.model.ResetPasswordRequestModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot user id, forgot password, change password, and their rules. */
public class PasswordRecoveryTest extends AppTestBase {

    /**
     * Clicks home's sign-in entry and returns the activity that follow yields from home; later
     * helpers use it as the user activity.
     */
    private Activity signInScreen() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.sign_in).performClick();
        return follow(home);
    }

    /**
     * Looks the fragment up afresh on each call, because the container's fragment changes as the
     * flow moves on (OTPFragment, then ChangePassword), so a stored reference would go stale.
     */
    private static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container_user_fragment);
    }

    private static EditText edit(View root, int id) {
        return (EditText) root.findViewById(id);
    }

    /**
     * The always-true condition sends every click through waitFor before the next step, instead of
     * asserting straight after performClick.
     */
    private void click(View v) throws InterruptedException {
        v.performClick();
        waitFor(() -> true);
    }

    /** Clicks and waits until the request it sent is answered (its progress dialog closed). */
    private void send(View v) throws InterruptedException {
        click(v);
        // Holds once the newest dialog is not a progress dialog or is no longer showing. That
        // includes no dialog at all, since null fails instanceof. A click that opens no progress
        // dialog therefore returns at once.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sends the forgot-user-id request for a customer id from the sign-in screen. */
    private Activity forgotUserId(String customerId) throws Exception {
        Activity user = signInScreen();
        click(user.findViewById(R.id.text_forgot_user_id));
        Fragment forgot = shown(user);
        assertTrue(forgot instanceof ForgotUserIDFragment);
        TabLayout tabs = (TabLayout) user.findViewById(R.id.tabs);
        // The forgot screen must have exactly four tabs, and the third view inside the tab strip's
        // first child is tapped before the customer id is typed.
        assertEquals(4, tabs.getTabCount());
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        // Only CustomerIdTabFragment children get the id, so the inputs on the other tabs stay
        // empty.
        for (Fragment f : forgot.getChildFragmentManager().getFragments()) {
            if (f instanceof CustomerIdTabFragment) edit(f.getView(), R.id.edit_id_input).setText(customerId);
        }
        send(user.findViewById(R.id.button_submit));
        return user;
    }

    /** Sign-in screen's Forgot Password for the typed user id. */
    private Activity forgotPassword(String userId) throws Exception {
        Activity user = signInScreen();
        // The Forgot Password link sends the request itself, with whatever id was typed, so an
        // empty string tests the form check instead of the server.
        edit(user.getWindow().getDecorView(), R.id.edit_signin_user_id).setText(userId);
        send(user.findViewById(R.id.text_forgot_password));
        return user;
    }

    private void verifyOtp(Activity user, String otp) throws InterruptedException {
        assertTrue(shown(user) instanceof OTPFragment);
        edit(shown(user).getView(), R.id.edit_otp).setText(otp);
        send(shown(user).getView().findViewById(R.id.btn_verify_otp));
    }

    private void submitPasswords(Activity a, String old, String pw, String confirm) throws InterruptedException {
        // Fields are found under the content view, so one helper serves both the user activity
        // (reset) and the drawer's slider activity (change). A null old password leaves that field
        // alone because the reset form hides it.
        View v = a.findViewById(android.R.id.content);
        if (old != null) edit(v, R.id.edit_old_password).setText(old);
        edit(v, R.id.edit_new_password).setText(pw);
        edit(v, R.id.edit_confirm_new_password).setText(confirm);
        send(v.findViewById(R.id.btn_change_password));
    }

    private static boolean tracked(String name) {
        // An event counts only when its text starts with the name followed by a space, so a longer
        // event name that merely begins with this one does not match.
        return events().stream().anyMatch(e -> e.startsWith(name + " "));
    }

    private static CharSequence error(Activity a, int id) {
        // The error is read from the parent layout that Util.getParentLayout returns for the
        // field, not from the EditText.
        return Util.getParentLayout((EditText) a.findViewById(id)).getError();
    }

    private Activity changePasswordFromDrawer() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Scans every drawer row and performs the item click on the row whose menu id is 1003.
            if (((LeftSliderDataModel) menu.getAdapter().getItem(i)).getMenuId() == 1003) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        Activity slider = follow(home);
        assertTrue(slider instanceof LeftSliderActivity);
        assertEquals(1003, slider.getIntent().getIntExtra("Fragment", 0));
        // Opened from the drawer, ChangePassword gets no arguments and shows the old-password
        // field, unlike the reset flow, which hands it a ResetPasswordRequestModel.
        Fragment f = ((FragmentActivity) slider).getSupportFragmentManager().getFragments().get(0);
        assertTrue(f instanceof ChangePassword && f.getArguments() == null);
        assertTrue(slider.findViewById(R.id.edit_old_password).isShown());
        return slider;
    }

    @Test
    public void forgotUserIdShowsTheUserIdAfterTheOtpAndReopensSignIn() throws Exception {
        Activity user = forgotUserId("7001004");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("An OTP has been sent to 98XXXXXX04.", "Sign In")));
        click(d.findViewById(R.id.btnInfoOk));
        // The OTP is taken from the server for member 1004, the member that ravi signs in as.
        verifyOtp(user, server.lastOtp(1004));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(Arrays.asList("Your User ID is ravi", "Sign In")));
        click(done.findViewById(R.id.btnInfoOk));
        // Confirming finishes the user activity and starts a new UserActivity whose USER_ACTIVITY
        // extra is 1; the sign-up start in SignInTest carries 2.
        assertTrue(user.isFinishing());
        Activity again = follow(user);
        assertTrue(again instanceof UserActivity && again.getIntent().getIntExtra(UserConstant.USER_ACTIVITY, 0) == 1);
    }

    @Test
    public void forgotPasswordResetsItWithTheOtpAndSignInWorksWithTheNewOne() throws Exception {
        // Clears the event list so that tracked sees only the events this test produces.
        events().clear();
        Activity user = forgotPassword("ravi");
        assertTrue(tracked("ForgotPassword_Initiated"));
        String otp = server.lastOtp(1004);
        verifyOtp(user, otp);
        Fragment change = shown(user);
        assertTrue(change instanceof ChangePassword);
        // The reset fragment receives the member id and the verified OTP in a
        // ResetPasswordRequestModel stored under MEMBER_DATA.
        ResetPasswordRequestModel reset = (ResetPasswordRequestModel) change.getArguments().getSerializable(UserConstant.MEMBER_DATA);
        assertEquals("1004", reset.getMemberID());
        assertEquals(otp, reset.getOTP());
        assertTrue(!user.findViewById(R.id.edit_old_password).isShown());
        submitPasswords(user, null, "Newpass123", "Newpass123");
        // The last recorded request must be the reset call, whose body carries the OTP but not the
        // plain text of the new password.
        String[] sent = server.requests().get(server.requests().size() - 1);
        assertEquals(CommonAPI.RESET_PASSWORD, sent[0]);
        assertTrue(sent[1].contains(otp) && !sent[1].contains("Newpass123"));
        assertTrue(tracked("PasswordChange_Successful"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("Your password has been reset. Please sign in with your new password."));
        click(d.findViewById(R.id.btnInfoOk));
        Activity signIn = follow(user);
        edit(signIn.getWindow().getDecorView(), R.id.edit_signin_user_id).setText("ravi");
        edit(signIn.getWindow().getDecorView(), R.id.edit_signin_password).setText("Newpass123");
        send(signIn.findViewById(R.id.btn_sign_in));
        // A successful sign-in means the sign-in activity finishes and the session reports the
        // member as logged in.
        assertTrue(signIn.isFinishing() && SessionManager.getInstance(app()).getApplicationData().isLogedin());
    }

    @Test
    public void changePasswordFromTheDrawerChecksTheOldOneAndSignInWorksWithTheNewOne() throws Exception {
        Activity slider = changePasswordFromDrawer();
        submitPasswords(slider, "Rentazo@123", "Newpass123", "Newpass123");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("Your password has been changed successfully."));
        click(d.findViewById(R.id.btnInfoOk));
        assertTrue(slider.isFinishing());
        // Clears the session so that signIn starts logged out and must succeed with the new
        // password.
        SessionManager.getInstance(app()).clearSession();
        signIn("ravi", "Newpass123");
    }

    @Test
    public void wrongOtpIsRejectedAndKeepsTheOtpScreen() throws Exception {
        Activity user = forgotPassword("ravi");
        // Picks an OTP certain to differ from the one issued: 000000, unless that is the real one,
        // in which case 111111.
        verifyOtp(user, server.lastOtp(1004).equals("000000") ? "111111" : "000000");
        assertEquals("The OTP you entered is incorrect. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(user) instanceof OTPFragment);
    }

    @Test
    public void changePasswordRulesWrongOldPasswordMismatchAndPolicy() throws Exception {
        Activity slider = changePasswordFromDrawer();
        // Mismatched new and confirm values fail on the confirm field before anything is sent.
        submitPasswords(slider, "Newpass123", "Newpass456", "Newpass465");
        assertEquals("Passwords do not match", String.valueOf(error(slider, R.id.edit_confirm_new_password)));
        String policy = slider.getString(R.string.alpha_numeric_password_msg);
        // Each of these four candidates must raise the policy message on the new-password field;
        // the weak password is also the assertion's message, so a failure names it.
        for (String weak : new String[]{"Short12", "lettersonly", "12345678", "Rentazo@123"}) {
            submitPasswords(slider, "Rentazo@123", weak, weak);
            assertEquals(weak, policy, String.valueOf(error(slider, R.id.edit_new_password)));
        }
        assertTrue("nothing sent while the form is invalid", server.requests().stream().noneMatch(r -> r[0].equals(CommonAPI.CHANGE_PASSWORD)));
        // A well-formed form with a wrong old password does reach the server, gets refused with a
        // toast, and leaves the screen open.
        submitPasswords(slider, "Wrong1234", "Newpass123", "Newpass123");
        assertEquals("Your old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(!slider.isFinishing());
        // Signing in again with the original password shows that the password never changed.
        SessionManager.getInstance(app()).clearSession();
        signIn("ravi", "Rentazo@123");
    }

    @Test
    public void unknownOrMissingUserIdIsRefused() throws Exception {
        // An empty user id fails on the field, and no forgot-password request is recorded.
        Activity user = forgotPassword("");
        assertEquals("Please enter your user ID", String.valueOf(error(user, R.id.edit_signin_user_id)));
        assertTrue(server.requests().stream().noneMatch(r -> r[0].equals(CommonAPI.FORGOT_PASSWORD)));
        user = forgotPassword("nobody");
        // An unknown user id gets a toast, and the sign-in fragment stays in place.
        assertEquals("Invalid User ID.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(user) instanceof SignInFragment);
        // Customer id 7009999 matches no member. The empty outbox shows that no OTP went out in
        // any of these cases.
        forgotUserId("7009999");
        assertEquals("We could not find a member with these details.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.outbox().isEmpty());
    }
}
