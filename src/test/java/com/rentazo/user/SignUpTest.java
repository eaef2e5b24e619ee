/*
 * Robolectric tests that drive sign-up from the home screen against the stub server. A card
 * number, customer ID or account number is submitted on a tab; the flow then goes through number
 * selection, OTP entry, personal info and the activation form, or to the missing-queue form when
 * the member is not found. The field a holds the sign-up activity once submit has opened it, and
 * every helper reads views from it. Server effects are checked through server.requests() and
 * server.outbox(), so counts taken before an action tell new calls from old ones.
 */
package com.rentazo.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.*;

import com.rentazo.AppTestBase;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.common.fragment.TnCFragment;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.user.fragments.*;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign up from home, OTP, personal info and activation, missing queue, then their rules. */
public class SignUpTest extends AppTestBase {
    /**
     * Request paths as recorded by the stub server; calls() and answerDialog() match them against
     * the first element of each recorded request.
     */
    private static final String VALIDATE = "/Member/ValidateForActivation", ACTIVATE = "/Member/ActivateMember";
    /**
     * Sign-up activity, set by the first submit() of a test; setting it back to null makes the
     * next submit() start again from the home screen.
     */
    private FragmentActivity a;

    private Fragment shown() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment);
    }

    /**
     * Waits until the user container shows a fragment of the given class, subclasses included.
     */
    private void await(Class<?> screen) throws Exception {
        waitFor(() -> screen.isInstance(shown()));
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(int id) throws Exception {
        a.findViewById(id).performClick();
        // The condition is already true; the call follows each click so that later checks come
        // after waitFor has run.
        waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing error into "null", so an assertion against a message fails
     * rather than throwing.
     */
    private static String error(EditText e) {
        return String.valueOf(Util.getParentLayout(e).getError());
    }

    private String error(int id) {
        return error((EditText) a.findViewById(id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each recorded request is an array with the path at index 0 and the body at index 1, the body
     * being read in the activation test.
     */
    private long calls(String path) {
        return server.requests().stream().filter(r -> r[0].equals(path)).count();
    }

    /** Presses the button of the message dialog that answers the call; returns the message. */
    private String answerDialog(String path, long before) throws Exception {
        // The call count must exceed before, so a dialog left over from an earlier call cannot
        // satisfy the wait; the dialog must also be an InfoDialog that is showing.
        waitFor(() -> calls(path) > before && ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The first text found under the dialog's decor view is taken as the message.
        String msg = texts(d.getWindow().getDecorView()).get(0);
        // The OK button id belongs to the InfoDialog's own library R class, not the app's.
        d.findViewById(mpoint.com.mpointintegration.R.id.btnInfoOk).performClick();
        waitFor(() -> true);
        return msg;
    }

    /** Home's Sign Up (the first time), then the value submitted in the tab. */
    private void submit(int tab, String value) throws Exception {
        // Only the first call goes through home: it clicks Sign Up and follows the started
        // activity; later calls reuse a and only switch tabs.
        if (a == null) {
            Activity home = launch();
            home.findViewById(R.id.sign_up).performClick();
            a = (FragmentActivity) follow(home);
        }
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> true);
        tabInput().setText(value);
        click(R.id.button_submit);
    }

    private EditText tabInput() {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Gets the input from the view of the pager's current page, so it matches the tab just
        // selected.
        return (EditText) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.edit_id_input);
    }

    /** From the OTP screen, with the member's OTP from the outbox, to the activation form. */
    private void verifyToActivation(long member) throws Exception {
        await(OTPFragment.class);
        // lastOtp takes the member number of the seeded member, for example 1001 for the first
        // card and 1003 for the email-only card.
        type(R.id.edit_otp, server.lastOtp(member));
        click(R.id.btn_verify_otp);
        await(PersonalInfoFragment.class);
        // Continue is enabled only after the personal info has loaded; clicking it earlier would
        // not leave this screen.
        waitFor(() -> a.findViewById(R.id.btn_continue).isEnabled());
        click(R.id.btn_continue);
        await(ActivateMemberFragment.class);
    }

    private void pickSecurityQuestion(int i) throws Exception {
        // The click is repeated inside the polled condition, so a click made before the field
        // responds is retried until an AlertDialog is the latest dialog.
        waitFor(() -> {
            a.findViewById(R.id.edit_security_question).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ListView q = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the list item at index i; that row must already be laid out for getChildAt to
        // return it.
        q.performItemClick(q.getChildAt(i), i, i);
    }

    @Test
    public void debitCardWithOneMobileSendsTheOtpToIt() throws Exception {
        submit(0, "4111111111111111");
        await(OTPFragment.class);
        // The mask keeps the first two and last two digits: 9876500001 is shown as 98XXXXXX01.
        assertEquals("An OTP has been sent to 98XXXXXX01.", text(R.id.text_otp_msg));
        // In an outbox entry, index 1 is the recipient; later tests read index 2 as the message
        // text and index 3 as the OTP itself.
        assertEquals("9876500001", server.outbox().get(0)[1]);
    }

    @Test
    public void severalNumbersAreListedAndProceedSendsTheOtpToTheChosenOne() throws Exception {
        submit(2, "7001002");
        await(SelectMobileNumberForOTPFragment.class);
        // Customer 7001002 has two mobiles and two email IDs on file, so the chooser screen
        // appears instead of the OTP screen.
        assertEquals(Arrays.asList("98XXXXXX02", "98XXXXXX12"), texts(a.findViewById(R.id.list_mobile)));
        assertEquals(2, ((ListView) a.findViewById(R.id.list_email)).getChildCount());
        ListView lv = (ListView) a.findViewById(R.id.list_mobile);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Picking the second number clears the first, so only one number can be chosen at a time.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertFalse(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_mobile_number)).isChecked());
        assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_mobile_number)).isChecked());
        click(R.id.btnProceed);
        await(OTPFragment.class);
        assertEquals("An OTP has been sent to 98XXXXXX12.", text(R.id.text_otp_msg));
        assertEquals("9876500012", server.outbox().get(0)[1]);
    }

    @Test
    public void resendThenTheSmsFillsTheOtpAndVerifyOpensPersonalInfo() throws Exception {
        submit(0, "4111111111111111");
        await(OTPFragment.class);
        click(R.id.text_resend_otp);
        // A resend adds a second outbox entry and repeats the toast with the same masked number.
        waitFor(() -> server.outbox().size() == 2 && "An OTP has been sent to 98XXXXXX01.".equals(toast()));
        String[] sms = server.outbox().get(1);
        // Sends the message text of the resent SMS as a received SMS, so the app's receiver can
        // take the OTP from it and fill the OTP field.
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("9876543210", sms[2])}).putExtra("format", "3gpp"));
        waitFor(() -> true);
        assertEquals(sms[3], text(R.id.edit_otp));
        click(R.id.btn_verify_otp);
        await(PersonalInfoFragment.class);
        waitFor(() -> a.findViewById(R.id.btn_continue).isEnabled());
        assertTrue(text(R.id.text_personal_info).startsWith("Name: Asha Rao\nMembership No: 90001001"));
    }

    @Test
    public void cardWithNoMobileActivatesWithTheEmailAsUserIdAndLogsIn() throws Exception {
        submit(1, "5222220000000005");
        await(OTPFragment.class);
        // For this card the OTP screen appears with no SendOTP request, and the message shows the
        // masked email instead of a number.
        assertEquals(0, calls("/Member/SendOTP"));
        assertEquals("An OTP has been sent to mexxx.xxxx@exxxxxx.com.", text(R.id.text_otp_msg));
        verifyToActivation(1003);
        click(R.id.edit_select_user_id);
        ShadowAlertDialog ids = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // This member is offered only these two user ID types.
        assertEquals(Arrays.asList("Email ID", "Custom User ID"), Arrays.asList(ids.getItems()));
        ids.clickOnItem(0);
        type(R.id.edit_password, "Meera2024");
        type(R.id.edit_confirm_password, "Meera2024");
        pickSecurityQuestion(1);
        assertEquals("What was the name of your first school?", text(R.id.edit_security_question));
        type(R.id.edit_security_ans, "St Anne");
        // Each link must open TnCFragment under the tag TNC_General; opening the loaded file URL
        // as an asset throws if that asset is not present.
        for (int link : new int[]{R.id.text_term_condition, R.id.text_privacy}) {
            click(link);
            TnCFragment tnc = (TnCFragment) a.getSupportFragmentManager().findFragmentByTag("TNC_General");
            String url = shadowOf((WebView) tnc.getView().findViewById(R.id.tncWebView)).getLastLoadedUrl();
            a.getAssets().open(url.replace("file:///android_asset/", "")).close();
            // Dismissed before the next link so that findFragmentByTag returns the new fragment.
            tnc.dismiss();
        }
        click(R.id.btn_activate);
        assertTrue(answerDialog(ACTIVATE, 0).endsWith("Your User ID is meera.iyer@example.com"));
        String sent = server.requests().stream().filter(r -> r[0].equals(ACTIVATE)).findFirst().get()[1];
        // The date of birth must reach the server in this timestamp form.
        assertTrue(sent, sent.contains("\"DateOfBirth\":\"1995-11-20T00:00:00\""));
        assertTrue(SessionManager.getInstance(app()).getApplicationData().isLogedin());
        Activity home = follow(a);
        waitFor(() -> ((TextView) home.findViewById(R.id.textUsernName)).getText().toString().contains("meera"));
        // The new user ID and password must also work for an ordinary sign-in.
        assertTrue(signIn("meera.iyer@example.com", "Meera2024") instanceof HomeActivity);
    }

    @Test
    public void noMobileOnFileAtAllStillOffersTheEmailAsUserId() throws Exception {
        // Replaces the empty Mobile in the seed data with null, so the member's mobile field is
        // null rather than blank.
        reseed("\"Mobile\": \"\",", "\"Mobile\": null,");
        submit(1, "5222220000000005");
        verifyToActivation(1003);
        click(R.id.edit_select_user_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Email ID", text(R.id.edit_select_user_id));
        // With Email ID chosen the custom user ID input stays hidden.
        assertFalse(a.findViewById(R.id.input_cust_user_id).isShown());
    }

    @Test
    public void unknownCardSendsTheMissingQueueFormThenIsToldItWasSent() throws Exception {
        submit(0, "4111119999999994");
        await(MissingQueueFormFragment.class);
        assertTrue(text(R.id.missingQueueMsg).startsWith("We could not find your details."));
        fillMissingQueue();
        click(R.id.btnSubmit);
        assertTrue(answerDialog("/Member/MissingQueue", 0).contains("reference number MQ1001"));
        // Request 1 is the missing-queue post, since the validate call comes first; month 4 picked
        // on the date dialog is May, because DatePicker months start at 0.
        assertTrue(server.requests().get(1)[1].contains("\"DateOfBirth\":\"1990-05-17T00:00:00\""));
        // Clears a so that the same card is submitted again from a fresh home screen; its validate
        // call is then the second one, hence the count of 1.
        a = null;
        submit(0, "4111119999999994");
        assertTrue(answerDialog(VALIDATE, 1).startsWith("Your details have already been sent"));
        assertTrue(follow(a) instanceof HomeActivity);
    }

    private void fillMissingQueue() throws Exception {
        click(R.id.edit_title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        type(R.id.edit_cust_id, "7009999");
        type(R.id.edit_first_name, "Kiran");
        type(R.id.edit_last_name, "Das");
        type(R.id.edit_email, "kiran@example.com");
        type(R.id.edit_mobile, "9876500099");
        click(R.id.edit_date_of_birth);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 4 here gives the 1990-05-17 that the test checks.
        dp.updateDate(1990, 4, 17);
        dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void invalidBinIsToldAndAnActiveMemberIsSentToSignIn() throws Exception {
        submit(0, "6011000000000004");
        waitFor(() -> "This card is not part of the program. Please check the card number.".equals(toast()));
        assertTrue(shown() instanceof SignUpFragment);
        submit(0, "4111110000000013");
        // The first submit of this test already made one validate call, so only a second one is
        // counted.
        assertTrue(answerDialog(VALIDATE, 1).startsWith("You are already registered."));
        await(SignInFragment.class);
    }

    @Test
    public void tabInputsAreCheckedBeforeAnyCall() throws Exception {
        // Each row gives the tab, the value typed and the error expected on that tab's input.
        String[][] bad = {{"0", "", "Please enter the card number"}, {"0", "41111", "Please enter a valid card number"},
                {"2", "70-01", "Customer ID may contain letters and digits only"}, {"3", "", "Please enter the account number"}};
        for (String[] b : bad) {
            submit(Integer.parseInt(b[0]), b[1]);
            assertEquals(b[2], error(tabInput()));
        }
        // None of these values may reach the server.
        assertEquals(0, calls(VALIDATE));
    }

    @Test
    public void otpMustHaveSixDigitsAndAWrongOneIsRefused() throws Exception {
        submit(0, "4111111111111111");
        await(OTPFragment.class);
        click(R.id.btn_verify_otp);
        assertEquals("Please enter the OTP", toast());
        type(R.id.edit_otp, "12345");
        click(R.id.btn_verify_otp);
        assertEquals("The OTP must have 6 digits", toast());
        assertEquals(0, calls("/Member/ValidateOTP"));
        // Picks a six-digit code that is sure to differ from the OTP actually sent.
        type(R.id.edit_otp, server.lastOtp(1001).equals("000000") ? "111111" : "000000");
        click(R.id.btn_verify_otp);
        waitFor(() -> "The OTP you entered is incorrect. Please try again.".equals(toast()));
        assertTrue(shown() instanceof OTPFragment);
    }

    @Test
    public void activationChecksUserIdPasswordConfirmAndSecurityQuestion() throws Exception {
        submit(0, "4111111111111111");
        verifyToActivation(1001);
        click(R.id.btn_activate);
        assertEquals("Please select a user ID type", toast());
        click(R.id.edit_select_user_id);
        // Index 2 is the type that needs a custom ID, as the error on the custom user ID field
        // shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(R.id.btn_activate);
        assertEquals("Please enter a user ID", error(R.id.edit_cust_user_id));
        type(R.id.edit_cust_user_id, "ravi");
        for (String pw : new String[]{"abc12", "abcdefgh"}) { // too short; no digit
            type(R.id.edit_password, pw);
            assertEquals("Weak", text(R.id.text_password_strength));
            click(R.id.btn_activate);
            // The message dialog is taken as the second fragment in the manager, after the
            // activation screen.
            DialogFragment msg = (DialogFragment) a.getSupportFragmentManager().getFragments().get(1);
            assertTrue(texts(msg.getDialog().getWindow().getDecorView()).contains("Please enter a password of 8 to 16 characters with letters and digits."));
            msg.dismiss();
            waitFor(() -> true);
        }
        type(R.id.edit_password, "abcd1234");
        assertEquals("Medium", text(R.id.text_password_strength));
        type(R.id.edit_password, "Abcd1234");
        assertEquals("Strong", text(R.id.text_password_strength));
        type(R.id.edit_confirm_password, "Abcd1235");
        click(R.id.btn_activate);
        assertEquals("Passwords do not match", error(R.id.edit_confirm_password));
        type(R.id.edit_confirm_password, "Abcd1234");
        click(R.id.btn_activate);
        assertEquals("Please select a security question", toast());
        pickSecurityQuestion(0);
        click(R.id.btn_activate);
        assertEquals("Please enter the security answer", error(R.id.edit_security_ans));
        assertEquals(0, calls(ACTIVATE));
        type(R.id.edit_security_ans, "red");
        click(R.id.btn_activate);
        assertEquals("This UserID is already taken. Please choose another one.", answerDialog(ACTIVATE, 0));
        // The server's refusal leaves the user logged out.
        assertFalse(SessionManager.getInstance(app()).getApplicationData().isLogedin());
    }

    @Test
    public void missingQueueFormChecksItsFieldsBeforeSending() throws Exception {
        submit(0, "4111119999999994");
        await(MissingQueueFormFragment.class);
        click(R.id.btnSubmit);
        // With an empty form the first error falls on the customer ID.
        assertEquals("Please enter the customer ID", error(R.id.edit_cust_id));
        fillMissingQueue();
        // Each row gives a field, an invalid value and the error expected; the loop puts the good
        // value back after each row, so only one field is wrong per submit.
        Object[][] bad = {{R.id.edit_first_name, "", "Please enter the first name"},
                {R.id.edit_last_name, "", "Please enter the last name"}, {R.id.edit_email, "kiran@", "Please enter a valid email ID"},
                {R.id.edit_phoneno, "12345", "Phone number must have 10 or 11 digits"},
                {R.id.edit_mobile, "98765", "Please enter a valid mobile number"}, {R.id.edit_date_of_birth, "", "Please enter the date of birth"}};
        for (Object[] b : bad) {
            int id = (Integer) b[0];
            String good = text(id);
            type(id, (String) b[1]);
            click(R.id.btnSubmit);
            assertEquals(b[2], error(id));
            type(id, good);
        }
        // No invalid form may be posted.
        assertEquals(0, calls("/Member/MissingQueue"));
        // the system recreates the screen (e.g. on rotation), and the form with it
        ReflectionHelpers.<ActivityController<?>>getField(shadowOf(a), "controller").recreate();
    }

    /** A GSM SMS-DELIVER PDU (no service centre, 7-bit default alphabet) from the number. */
    private static byte[] pdu(String from, String text) {
        // Builds the message in GSM SMS-DELIVER layout: a first octet, the count of sender digits,
        // the address type, then the swapped digits.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int b : new int[]{0, 4, from.length(), 0x81}) o.write(b);
        // An odd digit count is padded with F so the digits fill whole bytes.
        String f = from.length() % 2 == 1 ? from + "F" : from;
        // Each pair is written with its digits swapped: from "9876543210" the first byte is 0x89
        // and the second 0x67.
        for (int i = 0; i < f.length(); i += 2) o.write(Character.digit(f.charAt(i + 1), 16) << 4 | Character.digit(f.charAt(i), 16));
        // Fixed header bytes follow, and the last one is the text length in characters, not in
        // bytes.
        for (int b : new int[]{0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, text.length()}) o.write(b);
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // Packs 7 bits for each character; full bytes leave the low end of acc, so eight
            // characters fill exactly seven bytes.
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) o.write(acc & 0xff);
        }
        // Writes the remaining bits of the last, partly filled byte.
        if (bits > 0) o.write(acc);
        return o.toByteArray();
    }
}
