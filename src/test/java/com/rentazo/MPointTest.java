/*
 * Robolectric tests drive mPoint from the home screen against the local server: amount limits,
 * payment by points alone or by points plus a card through the gateway dialog, booking, and the QR
 * screen with its countdown. The helpers chain in order: mPoint opens the entry screen and waits
 * for its config, pay submits an amount and follows to the payment screen, confirm submits and
 * drains the main looper, and booked follows to the QR screen. Points held under 1004 are set and
 * read on the server to check deductions and refunds. mPoint's statics are reset around every
 * test.
 */
package com.rentazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentazo.common.helper.Utils;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.payment.BaseReceiptActivity;
import com.rentazo.payment.helper.GatewayDialog;
import com.rentazo.payment.helper.PaymentCardManager;
import com.rentazo.payment.model.CardDetail;
import com.rentazo.util.CommonPreference;
import com.rentazo.util.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** mPoint from home's entry, paid by points or points and card, booked, shown as a QR code. */
public class MPointTest extends AppTestBase {

    /** mPoint keeps state in statics, which outlive a test's application. */
    @Before
    @After
    public void resetStatics() {
        // Clearing the limits lets each test's config reply set them afresh; the guest details,
        // sign-in flags, preference instance and request flag would otherwise carry one test's
        // flow into the next.
        MPointConstants.MIN_AMOUNT = MPointConstants.MAX_AMOUNT = null;
        MPointActivity.guestEnterDetailMpoint = null;
        MPointActivity.isForSignInMPoint = MPointActivity.isForSignUpMPoint = false;
        CommonPreference.setInctance(null);
        Utils.isMpointRequest = false;
    }

    /**
     * Returns only after the charges line has text, which is taken as the config having loaded.
     */
    private Activity mPoint(Activity home) throws Exception {
        click(home, R.id.llMPointDetails);
        Activity mp = follow(home);
        waitFor(() -> text(mp, R.id.tv_showCharges).length() > 0);
        return mp;
    }

    private Activity pay(Activity home, String amount) throws Exception {
        Activity mp = mPoint(home);
        type(mp, R.id.etMPointAmount, amount);
        click(mp, R.id.btnSubmit);
        return follow(mp);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes an activity, whose whole window is searched, or any view; the collected text is the
     * failure message, so a miss shows what was on screen.
     */
    private static void shows(Object on, String text) {
        String s = texts(on instanceof Activity ? ((Activity) on).getWindow().getDecorView() : (View) on).toString();
        assertTrue(s, s.contains(text));
    }

    private static void click(Object on, int id) {
        (on instanceof Activity ? ((Activity) on).findViewById(id) : ((View) on).findViewById(id)).performClick();
    }

    /**
     * Runs the tasks posted to the main looper, such as dialogs and deferred clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets the submit's posted work, such as toasts and dialogs, happen
     * before the caller checks for them.
     */
    private static void confirm(Activity pay) {
        click(pay, R.id.confirmSubmit);
        idle();
    }

    /** The booking done: the QR screen with the mPoint's details loaded. */
    private Activity booked(Activity pay) throws Exception {
        // The payment screen finishes before the QR screen is started; the reference number
        // filling in marks the details call as answered.
        waitFor(pay::isFinishing);
        Activity qr = follow(pay);
        assertTrue(qr instanceof GeneratePointActivity);
        waitFor(() -> text(qr, R.id.tv_referenceNo).length() > 0);
        return qr;
    }

    @Test
    public void amountWithinBalancePaidByPointsShowsTheServersCodeAsQr() throws Exception {
        Activity mp = mPoint(signIn("ravi", "Rentazo@123"));
        shows(mp, "Convenience fee of \u20B9 10.0 will be applicable if paid by points.");
        click(mp, R.id.btnWhatisMPoint);
        shows(follow(mp), "mPoint turns your reward points into a cash code.");
        type(mp, R.id.etMPointAmount, "1000");
        // 1000 at 0.25 a point is 4000 points, shown before submitting.
        shows(mp, "Points to be redeemed Pts. 4000.0 ");
        click(mp, R.id.btnSubmit);
        Activity pay = follow(mp);
        shows(pay, "Paid by points: \u20B9 1000.00 (Pts. 4000.00)");
        // The amount fits the balance, so no card part is shown.
        assertFalse(pay.findViewById(R.id.tvPayByCard).isShown());
        confirm(pay);
        Activity qr = booked(pay);
        assertEquals(10000 - 4040, server.points(1004), 0.001); // 1000 and the 10 fee, at 0.25 a point
        // Fetches the details the QR screen loads, straight from the server with the session's
        // auth key; the \A delimiter reads the whole body as one token.
        String d = new Scanner(http(server.baseUrl() + "/MPoint/GetMPointDetails", "{\"Value\":5001}").getInputStream(), "UTF-8").useDelimiter("\\A").next(), made = field(d, "MPointGenerationDate");
        assertEquals(field(d, "RefNo"), text(qr, R.id.tv_referenceNo));
        // The timestamp holds the year at 0 to 4, the day at 8 to 10 and the hour and minute at 11
        // to 16; the date is shown with a month word between day and year.
        assertEquals(made.substring(11, 16), text(qr, R.id.tv_time));
        assertTrue(text(qr, R.id.tv_date).matches(made.substring(8, 10) + " \\w+ " + made.substring(0, 4)));
        assertEquals("\u20B91000", text(qr, R.id.tv_amount));
        // Reads the drawn image's ARGB pixels and decodes them, so the check covers what is
        // rendered, not only the string handed to the encoder.
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_QRCode)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals(field(d, "MPointCode"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
    }

    @Test
    public void qrScreenSaysSoWhenItsDetailsCannotLoad() throws Exception {
        Activity pay = pay(signIn("ravi", "Rentazo@123"), "1000");
        confirm(pay);
        waitFor(pay::isFinishing);
        // Stopping the server after the payment screen finishes but before the QR screen starts
        // makes only the details call fail.
        server.stop();
        follow(pay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.generic_mpoint_error), ShadowToast.getTextOfLatestToast());
    }

    /** Points worth a fraction of a rupee, on a device whose locale writes decimals with a comma. */
    @Test
    public void commaDecimalLocaleStillConvertsPoints() throws Exception {
        Locale locale = Locale.getDefault();
        // Under this locale numbers format as 3,14, so rounding and point conversion are checked
        // where the decimal mark is a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            // A delta of 0 demands exactly 3.14 back.
            assertEquals(3.14, MPointUtils.RoundTo2Decimals(3.14159), 0);
            // A fractional balance forces decimal point arithmetic; taking 4040 points must leave
            // 5959.5.
            server.setPoints(1004, 9999.5);
            Activity pay = pay(signIn("ravi", "Rentazo@123"), "1000");
            confirm(pay);
            booked(pay);
            assertEquals(9999.5 - 4040, server.points(1004), 0.001);
        } finally {
            // Restores the default so later tests run under the original locale.
            Locale.setDefault(locale);
        }
    }

    /** A stub server call with the session's auth key; no redirects followed. */
    private HttpURLConnection http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are left unfollowed so gateway can read the 302 and its Location header
        // itself.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("authkey", SessionManager.getInstance(app()).getApplicationData().getAuthkey());
        // With a body the connection writes output, which HttpURLConnection sends as a POST; with
        // null it stays a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(UTF_8));
        }
        return c;
    }

    private static String field(String json, String name) {
        // Captures the first value after the quoted name, quoted or not, up to the next quote,
        // comma or closing brace; enough for flat string and number fields.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** Fills the new card form, the expiry through its month/year picker. */
    private static void newCard(Activity pay, String cvv) {
        type(pay, R.id.card_number, "4111110000000013");
        type(pay, R.id.card_name, "Ravi Kumar");
        // The expiry field opens a month and year picker; its positive button accepts what it
        // preselects, and idling lets the dialog appear and its choice reach the form.
        click(pay, R.id.expiry_date);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        type(pay, R.id.cvvTxtNew, cvv);
    }

    private void gatewayShown() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GatewayDialog);
    }

    /** The browser's part: submit the gateway stand-in's form, land on its return page. */
    private void gateway() throws Exception {
        // The WebView is the first child of the dialog's content frame, and its form is read from
        // the last loadDataWithBaseURL call.
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Without DOTALL the action and the numeric token must sit on one line of the form.
        Matcher m = Pattern.compile("action=\"([^\"]+)\".*name=\"token\" value=\"(\\d+)\"").matcher(form);
        assertTrue(form, m.find());
        HttpURLConnection c = http(m.group(1) + "?token=" + m.group(2), null);
        // The 302 is the gateway's hand-back; its Location goes to the WebView client's
        // onPageStarted as if the browser had navigated there, which is where the app reads the
        // outcome.
        assertEquals(302, c.getResponseCode());
        shadowOf(web).getWebViewClient().onPageStarted(web, c.getHeaderField("Location"), null);
    }

    /** 3000 against a balance worth 2500: points pay 2500, a new card 500 and the points fee. */
    private Activity payByCard() throws Exception {
        Activity pay = pay(signIn("ravi", "Rentazo@123"), "3000");
        shows(pay, "Pay by card: \u20B9 510.00");
        newCard(pay, "123");
        confirm(pay);
        // Returns with the gateway dialog open, the card sent and nothing paid by card yet.
        gatewayShown();
        return pay;
    }

    @Test
    public void unpaidCardPartFailsTheBookingAndTheCardIsSavedOnceWithoutCvv() throws Exception {
        Activity pay = payByCard();
        // The last request is the confirmation carrying the card and its CVV, and the points are
        // already taken at this stage.
        String[] sent = server.requests().get(server.requests().size() - 1);
        assertEquals("/Payment/mPointConfirmPayment", sent[0]);
        assertTrue(sent[1], sent[1].matches(".*\"CardNumber\":\"4111110000000013\",\"ExpiryMonth\":\"\\d\\d\",\"ExpiryYear\":\"\\d\\d\",\"CVV\":\"123\".*"));
        assertEquals(0, server.points(1004), 0.001);
        // The stored card list must exist without the number's leading digits in plain text, and
        // the saved card keeps no CVV.
        String stored = CommonPreference.getPreference(app()).getString("CARD_DETAILS", "");
        assertFalse(stored, stored.isEmpty() || stored.contains("4111"));
        assertEquals("", savedCards().get(0).getCvvText());
        // The token was never marked paid, so the receipt reports failure and the 10000 points
        // come back.
        gateway();
        waitFor(pay::isFinishing);
        Activity receipt = follow(pay);
        assertTrue(receipt instanceof BaseReceiptActivity);
        WebView web = (WebView) receipt.findViewById(R.id.receiptView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<td>Status</td><td>Failed</td>"));
        assertEquals(10000, server.points(1004), 0.001);
        // next time the saved card comes first and needs its CVV; the same number as a new card is not stored again
        click(receipt, R.id.home);
        pay = pay(follow(receipt), "3000");
        RadioGroup cards = (RadioGroup) pay.findViewById(R.id.savedCardGroup);
        shows(cards, "[4111 XXXX XXXX 0013, Use a new card]");
        // A two-digit CVV for the saved card is refused as if none were entered.
        type(pay, R.id.cvvTxtSaved, "12");
        refused(pay, "Please enter the CVV");
        // Picking the second option, the new card, with the same number must not add a second
        // saved card.
        cards.getChildAt(1).performClick();
        newCard(pay, "123");
        confirm(pay);
        gatewayShown();
        assertEquals(1, savedCards().size());
    }

    private List<CardDetail> savedCards() {
        return new PaymentCardManager(CommonPreference.getInstance(app())).getSaveCardDetails();
    }

    @Test
    public void cardPartMarkedPaidShowsTheQrCodeUntilItExpires() throws Exception {
        Activity pay = payByCard();
        // Marking the token paid before the hand-back makes the gateway report success.
        server.markPaid(server.lastToken());
        gateway();
        Activity qr = booked(pay);
        assertEquals("\u20B93000", text(qr, R.id.tv_amount));
        assertEquals(0, server.points(1004), 0.001);
        // the server gives 30 minutes (less the seconds passed); the screen counts whole minutes, rounded up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(630));
        assertEquals("20", text(qr, R.id.tv_timeLeft));
        assertNull(dialog(qr));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("0", text(qr, R.id.tv_timeLeft));
        View expired = dialog(qr);
        shows(expired, "mPoint is expired!");
        click(expired, R.id.btnDialogPositive);
        // Dismissing the expiry dialog closes the QR screen.
        assertTrue(qr.isFinishing());
    }

    private static View dialog(Activity a) {
        // Returns the decor view of the dialog fragment under that tag, or null when none is
        // attached.
        DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("");
        return d == null ? null : d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void guestSubmitSignsInAndHomeResumesWithTheAmount() throws Exception {
        // Home is built through a controller from the launcher intent so the test can pause and
        // resume it, which is when it acts on the guest's pending mPoint.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        Activity mp = mPoint(home.get());
        type(mp, R.id.etMPointAmount, "1000");
        click(mp, R.id.btnSubmit);
        idle();
        View d = dialog(mp);
        shows(d, "Please sign in or sign up to use mPoint.");
        // The positive button closes mPoint; the next resume of home opens the sign-in screen.
        click(d, R.id.btnDialogPositive);
        assertTrue(mp.isFinishing());
        home.pause().resume();
        Activity user = follow(home.get());
        type(user, R.id.edit_signin_user_id, "ravi");
        type(user, R.id.edit_signin_password, "Rentazo@123");
        click(user, R.id.btn_sign_in);
        waitFor(user::isFinishing);
        home.pause().resume();
        // After sign-in, resuming home reopens mPoint with the guest's 1000 filled in, and mPoint
        // goes on to the payment screen by itself.
        Activity resumed = follow(home.get());
        assertEquals("1000", text(resumed, R.id.etMPointAmount));
        Activity pay = follow(resumed);
        shows(pay, "Amount payable: \u20B9 1000.00 (Pts. 4000.00)");
        // the guest's amount outlives mPoint's screens without holding on to one
        for (Field f : MPointActivity.guestEnterDetailMpoint.getClass().getDeclaredFields())
            assertFalse(f.getName(), Activity.class.isAssignableFrom(f.getType()));
    }

    @Test
    public void nextIntentGivenAsAnExtraIsKept() throws Exception {
        Activity home = launch();
        click(home, R.id.llMPointDetails);
        // Takes the intent home would have started, adds the next intent and builds mPoint from it
        // directly, so the static getter must return that extra.
        Intent i = shadowOf(home).getNextStartedActivity().putExtra("NextIntent", new Intent(app(), RewardzActivity.class));
        Robolectric.buildActivity(MPointActivity.class, i).setup();
        assertEquals(RewardzActivity.class.getName(), MPointActivity.getNextIntent().getComponent().getClassName());
    }

    @Test
    public void amountEnteredBeforeTheLimitsArriveGoesToPayment() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        waitFor(() -> text(home, R.id.textUserPoints).length() > 0);
        Activity mp;
        // The click, typing and submit all happen while this block holds the server's lock, so the
        // amount is submitted before the config reply is in.
        synchronized (server) { // a slow server: the mPoint config has not come back yet
            click(home, R.id.llMPointDetails);
            mp = follow(home);
            type(mp, R.id.etMPointAmount, "1000");
            click(mp, R.id.btnSubmit);
        }
        shows(follow(mp), "Amount payable: \u20B9 1000.00 (Pts. 4000.00)");
    }

    @Test
    public void lastRequestToAFullUrlIsReplayedThere() throws Exception {
        Activity home = launch();
        String url = server.baseUrl() + "/MPoint/GetMPointConfig";
        // Ignores both outcomes, since only the requests the server records are checked.
        class Answer implements Response.Listener<Object>, Response.ErrorListener {
            public void onResponse(Object o) { }
            public void onErrorResponse(VolleyError e) { }
        }
        MPointAPIRequestHelper.callGetRequestFullUrl(url, Object.class, new JSONObject(), new Answer(), home);
        // The first recorded parameter is the full URL just called.
        assertEquals(url, MPointAPIRequestHelper.setDecideParams(0));
        MPointAPIRequestHelper.callLastRequest();
        // Two config requests are expected: the call above and its replay.
        waitFor(() -> server.requests().stream().filter(r -> r[0].equals("/MPoint/GetMPointConfig")).count() == 2);
    }

    @Test
    public void amountAndCardRules() throws Exception {
        Activity mp = mPoint(signIn("ravi", "Rentazo@123"));
        EditText amount = (EditText) mp.findViewById(R.id.etMPointAmount);
        // Each case is the typed text, what the field then holds, and the error shown, null where
        // none is checked: 6000 is cut to 5000, 0 is cleared and leading zeros are dropped.
        String[][] cases = {{"6000", "5000", "Amount must not exceed \u20B95000.0"}, {"", "", "Please enter an amount"},
                {"50", "50", "Amount must be at least \u20B9100.00"}, {"0", "", null}, {"0050", "50", null}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            assertEquals(c[1], amount.getText().toString());
            if (c[2] == null) continue;
            // Only short entries are submitted; the 6000 error appears from typing alone.
            if (c[0].length() < 4) click(mp, R.id.btnSubmit);
            assertEquals(c[2], "" + MPointUtils.getParentLayout(amount).getError());
        }
        // No rejected amount may have opened the payment screen.
        assertNull(shadowOf(mp).getNextStartedActivity());
        // above the balance: points pay at most the balance, the card the rest
        amount.setText("3000");
        click(mp, R.id.btnSubmit);
        Activity pay = follow(mp);
        EditText points = (EditText) pay.findViewById(R.id.amount_to_useedit);
        // Points above the 2500 the balance covers are cut back to it.
        points.setText("2600");
        assertEquals("2500.0", points.getText().toString());
        // With 1000 by points the card pays the other 2000; each missing card field below is
        // refused in turn with nothing sent.
        points.setText("1000");
        shows(pay, "Paid by points: \u20B9 1000.00 (Pts. 4000.00)");
        shows(pay, "Pay by card: \u20B9 2000.00");
        refused(pay, "Please enter the card number");
        type(pay, R.id.card_number, "4111110000000013");
        refused(pay, "Please enter the name on the card");
        type(pay, R.id.card_name, "Ravi Kumar");
        refused(pay, "Please enter the expiry date");
        newCard(pay, "12");
        refused(pay, "CVV must have 3 digits");
        // a Maestro card skips expiry and CVV; choosing a credit / debit card after it asks for them again
        click(pay, R.id.maestro);
        click(pay, R.id.maestrobox); // the box around the checkbox toggles it too
        assertFalse(((CheckBox) pay.findViewById(R.id.maestro)).isChecked());
        click(pay, R.id.maestro);
        click(pay, R.id.tv_otherCard);
        // The number and name are typed again, so the refusal that follows can only come from the
        // missing expiry.
        type(pay, R.id.card_number, "4111110000000013");
        type(pay, R.id.card_name, "Ravi Kumar");
        refused(pay, "Please enter the expiry date");
        newCard(pay, "123");
        confirm(pay);
        gatewayShown();
        // Once the Maestro choice is undone, the confirmation carries two-digit expiry fields and
        // the CVV again.
        String sent = server.requests().get(server.requests().size() - 1)[1];
        assertTrue(sent, sent.matches(".*\"ExpiryMonth\":\"\\d\\d\",\"ExpiryYear\":\"\\d\\d\",\"CVV\":\"123\".*"));
    }

    @Test
    public void refusedPaymentReturnsHomeAndAnUnreachableServerClosesMPoint() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        Activity pay = pay(home, "1000");
        // The balance drops to 100 after the payment screen opens, so the server refuses the
        // confirmation.
        server.setPoints(1004, 100);
        confirm(pay);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shows(info, "You do not have enough points for this payment.");
        click(info, R.id.btnInfoOk);
        assertTrue(follow(pay) instanceof HomeActivity);
        // The refused payment took no points.
        assertEquals(100, server.points(1004), 0.001);
        // With the server gone, mPoint's entry screen closes itself and shows the generic error
        // toast.
        server.stop();
        click(home, R.id.llMPointDetails);
        Activity mp = follow(home);
        waitFor(mp::isFinishing);
        assertEquals(app().getString(R.string.generic_mpoint_error), ShadowToast.getTextOfLatestToast());
    }

    /** Refused with a toast; nothing sent. */
    private void refused(Activity pay, String toast) {
        // Comparing request counts before and after shows the refusal happened in the app, with
        // nothing sent.
        int calls = server.requests().size();
        confirm(pay);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.requests().size());
    }

}
