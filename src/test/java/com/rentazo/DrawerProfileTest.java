/*
 * Robolectric tests that sign the seeded member in against the stub server and then drive the
 * drawer and the profile screens. Drawer rows are located by menu id through the ListView adapter
 * and opened with follow. Fields are filled with type, and picker fields with pick, which retries
 * until the server-loaded list offers the item. The server is fresh for each test, but the program
 * id and name are static CommonController state, so they are captured per instance and written
 * back after every test.
 */
package com.rentazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentazo.customviews.InfoDialog;
import com.rentazo.sliders.LeftSliderDataModel;
import com.rentazo.sliders.StaticContentLeftSlider;
import com.rentazo.util.SessionManager;

import mpoint.com.mpointintegration.networking.CommonController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Account / My Profile, the drawer rows and program selection. */
public class DrawerProfileTest extends AppTestBase {
    /**
     * Captured when JUnit builds the instance, before any test body changes the statics.
     */
    private final Integer program = CommonController.PROGRAM_ID;
    private final String programName = CommonController.selectedProgramType;

    @After
    public void restoreProgram() {
        CommonController.PROGRAM_ID = program;
        CommonController.selectedProgramType = programName;
    }

    /**
     * Returns menu ids in adapter order, so tests compare exact drawer contents, e.g. 1100, 1102,
     * 1103, 1104 when signed out.
     */
    private static List<Integer> rows(Activity home) {
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((LeftSliderDataModel) menu.getAdapter().getItem(i)).getMenuId());
        return ids;
    }

    private static View row(Activity home, int id) {
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        // Builds a fresh row view at the id's position. indexOf returns -1 for an absent id, so
        // callers must ask only for rows that exist.
        return menu.getAdapter().getView(rows(home).indexOf(id), null, menu);
    }

    private static void clickRow(Activity home, int id) {
        ListView menu = (ListView) home.findViewById(R.id.recipe_list_view);
        int pos = rows(home).indexOf(id);
        // Passes the row view, its position and the position again as id, the same arguments a
        // real tap gives the item click listener.
        menu.performItemClick(row(home, id), pos, pos);
    }

    /** Opens a drawer row; for My Profile waits until the profile and its question are shown. */
    private Activity open(Activity home, int id) throws Exception {
        clickRow(home, id);
        Activity page = follow(home);
        // My Profile fills from the server, so a non-empty security question is used as the sign
        // that loading has finished.
        if (id == 1002) waitFor(() -> text(page, R.id.edit_security_question).length() > 0);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static TextInputLayout til(Activity a, int id) {
        // Uses the app's Util to reach the TextInputLayout, where errors and hints are read.
        return com.rentazo.util.Util.getParentLayout((EditText) a.findViewById(id));
    }

    /** Taps a picker field and chooses the item once its list (loaded from the server) has it. */
    private void pick(Activity a, int id, String item) throws Exception {
        // Until the server answers the list may lack the item. Each try therefore taps the field,
        // searches the newest dialog's items, and either clicks the match or dismisses the dialog
        // and tries again, up to waitFor's 10 s.
        waitFor(() -> {
            a.findViewById(id).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            int i = Arrays.asList(shadowOf(d).getItems()).indexOf(item);
            if (i >= 0) shadowOf(d).clickOnItem(i);
            else d.dismiss();
            return i >= 0;
        });
    }

    @Test
    public void myProfileSavesStateCityAndDateAndReloadShowsThem() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        Activity page = open(home, 1002);
        assertEquals("My Profile", text(page, R.id.tvActionBarTitle));
        assertEquals("Ravi", text(page, R.id.etFirstName));
        assertEquals("Pune", text(page, R.id.etCity));
        assertEquals("What is your favourite colour?", text(page, R.id.edit_security_question));
        type(page, R.id.etCompany, "Globex");
        pick(page, R.id.etState, "Karnataka");
        // A new state empties the city field, so a city must be picked again from the new state's
        // list.
        assertEquals("", text(page, R.id.etCity));
        pick(page, R.id.etCity, "Mysuru");
        page.findViewById(R.id.etDOB).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 1990, 4, 6 is 6 May 1990 and the field shows
        // 06-05-1990.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("06-05-1990", text(page, R.id.etDOB));
        page.findViewById(R.id.edit_security_question).performClick();
        ListView questions = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the question list is the one that reads back below as "In which city were you
        // born?".
        questions.performItemClick(questions.getAdapter().getView(2, null, questions), 2, 2);
        type(page, R.id.edit_security_ans, "Pune");
        page.findViewById(R.id.btnSubmit).performClick();
        waitFor(page::isFinishing);
        assertEquals("Your profile has been updated successfully.", ShadowToast.getTextOfLatestToast());

        // Reopened from the same home screen, so these values come back from the stub server, not
        // from the earlier page.
        Activity again = open(home, 1002);
        assertEquals("Globex", text(again, R.id.etCompany));
        assertEquals("Karnataka", text(again, R.id.etState));
        assertEquals("Mysuru", text(again, R.id.etCity));
        assertEquals("06-05-1990", text(again, R.id.etDOB));
        assertEquals("In which city were you born?", text(again, R.id.edit_security_question));
        assertEquals("Pune", text(again, R.id.edit_security_ans));
    }

    @Test
    public void profileWithNoGenderAndAStateOffTheListOpensAndCityWaitsForAState() throws Exception {
        // reseed first asserts that each original text is in the seed, so a changed seed fails
        // here instead of silently testing old data. The result is a member with no gender and a
        // state, Goa, that the picker list does not contain.
        reseed("\"Gender\": \"Male\", \"DateOfBirth\": \"1985", "\"Gender\": null, \"DateOfBirth\": \"1985",
                "\"State\": \"Maharashtra\", \"StateID\": 1, \"City\": \"Pune\"", "\"State\": \"Goa\", \"StateID\": 9, \"City\": \"Panaji\"");
        Activity page = open(signIn("ravi", "Rentazo@123"), 1002);
        assertEquals("Goa", text(page, R.id.etState));
        // With no gender from the server, the male button still ends up checked.
        assertTrue(((RadioButton) page.findViewById(R.id.radio_male)).isChecked());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.etCity).performClick();
        // An unchanged latest dialog shows the city tap opened no picker while the state is one
        // the list lacks.
        assertTrue(before == ShadowDialog.getLatestDialog());
        pick(page, R.id.etState, "Karnataka");
        pick(page, R.id.etCity, "Mysuru");
        assertEquals("Mysuru", text(page, R.id.etCity));
    }

    @Test
    public void myAccountShowsProfileAndChangePasswordTabs() throws Exception {
        Activity home = signIn("ravi", "Rentazo@123");
        Activity page = open(home, 1001);
        TabLayout tabs = (TabLayout) page.findViewById(R.id.sliding_tabs);
        // My Account has exactly two tabs, the profile form and Change Password.
        assertEquals(2, tabs.getTabCount());
        assertEquals("My Profile", tabs.getTabAt(0).getText().toString());
        assertEquals("Change Password", tabs.getTabAt(1).getText().toString());
        waitFor(() -> text(page, R.id.etFirstName).equals("Ravi"));
        tabs.getTabAt(1).select();
        waitFor(() -> page.findViewById(R.id.edit_old_password).isShown());
        // another screen replaces My Account; back shows its pages again
        ((BaseActivity) page).loadFragment(new Fragment(), R.id.left_slider_container);
        waitFor(() -> page.findViewById(R.id.edit_old_password) == null);
        page.onBackPressed();
        waitFor(() -> page.findViewById(R.id.edit_old_password) != null && page.findViewById(R.id.edit_old_password).isShown());
    }

    @Test
    public void drawerRowsShareRateAndAboutPage() throws Exception {
        Activity home = launch();
        assertEquals(Arrays.asList(1100, 1102, 1103, 1104), rows(home));
        home = signIn("ravi", "Rentazo@123");
        // Signing in adds rows 1001 to 1003 before the shared rows and 1300 after them.
        assertEquals(Arrays.asList(1001, 1002, 1003, 1100, 1102, 1103, 1104, 1300), rows(home));

        clickRow(home, 1103);
        // Share and rate only start intents, which are read without launching them.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.rentazo"));
        clickRow(home, 1102);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.rentazo"));

        clickRow(home, 1104);
        Activity about = follow(home);
        assertEquals("About Us", text(about, R.id.tvActionBarTitle));
        WebView web = (WebView) ((android.view.ViewGroup) about.findViewById(R.id.left_slider_container)).getChildAt(0);
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.tvActionBarBack).performClick();
        assertTrue(about.isFinishing());
        // the static content page, as the system starts it from an intent
        Activity page = Robolectric.buildActivity(StaticContentLeftSlider.class, new Intent().putExtra("url", "file:///android_asset/about.html")).setup().get();
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Clicks the program row's edit icon and picks a program in ProgramSelectionFragment. */
    private void chooseProgram(Activity home, int which) {
        // The chooser opens from row 1005's edit icon, not from a tap on the row. Idling lets the
        // dialog appear before item which is clicked.
        row(home, 1005).findViewById(R.id.additionalOptionImg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void answer(Activity home, int button) {
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            // Clicks the given button in every DialogFragment the activity holds; here that is the
            // program confirmation.
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(button).performClick();
        }
    }

    @Test
    public void programSwitchNoRestoresAndYesLogsOut() throws Exception {
        // Starting on the credit card program makes index 1, the debit card program, a real
        // switch.
        CommonController.PROGRAM_ID = CommonController.CBOI_CC;
        CommonController.selectedProgramType = "CBOI Credit Card Program";
        Activity home = signIn("ravi", "Rentazo@123");
        assertEquals(Arrays.asList(1005, 1001), rows(home).subList(0, 2));
        assertEquals("CBOI Credit Card Program", ((TextView) row(home, 1005).findViewById(R.id.title)).getText().toString());

        chooseProgram(home, 1);
        // The choice is applied at once, before the confirmation is answered.
        assertEquals(CommonController.CBOI_DC, CommonController.PROGRAM_ID);
        // Negative, the dialog's second button, puts back the previous id and name and keeps the
        // member signed in.
        answer(home, R.id.btnDialogNegative);
        assertEquals(CommonController.CBOI_CC, CommonController.PROGRAM_ID);
        assertEquals("CBOI Credit Card Program", CommonController.selectedProgramType);
        assertTrue(SessionManager.getInstance(app()).getApplicationData().isLogedin());

        chooseProgram(home, 1);
        // Positive keeps the new program, logs the member out and restarts home. The new home's
        // drawer shows the program row followed by the signed-out rows.
        answer(home, R.id.btnDialogPositive);
        assertEquals("Card type changed successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance(app()).getApplicationData().isLogedin());
        assertEquals(CommonController.CBOI_DC, CommonController.PROGRAM_ID);
        assertTrue(home.isFinishing());
        Activity fresh = follow(home);
        assertEquals(Arrays.asList(1005, 1100, 1102, 1103, 1104), rows(fresh));

        // A restart restores the saved program.
        CommonController.PROGRAM_ID = CommonController.Dena;
        ((android.app.Application) app()).onCreate();
        // onCreate reads the saved id and name back from preferences, overwriting the Dena value
        // set just before.
        assertEquals(CommonController.CBOI_DC, CommonController.PROGRAM_ID);
        assertEquals("CBOI Debit Card Program", CommonController.selectedProgramType);
    }

    @Test
    public void profileValidationOrderThenDuplicateEmailAnswersFlag2() throws Exception {
        Activity page = open(signIn("ravi", "Rentazo@123"), 1002);
        pick(page, R.id.etState, "Tamil Nadu");
        type(page, R.id.edit_security_ans, "");
        type(page, R.id.etPin, "12");
        type(page, R.id.etWorkPhone, "123");
        type(page, R.id.etMobile, "98765");
        type(page, R.id.etFirstName, "");
        // Each pair is a field and its error in the order the form validates. Each submit must
        // show only the first failing field's error and leave every later field's error empty.
        int[][] steps = {{R.id.etFirstName, R.string.error_enter_first_name}, {R.id.etMobile, R.string.error_enter_mobile},
                {R.id.etWorkPhone, R.string.error_enter_phone}, {R.id.etCity, R.string.error_enter_city},
                {R.id.etPin, R.string.error_enter_pincode}, {R.id.edit_security_ans, R.string.error_enter_security_answer}};
        // null marks the city, which is fixed by picking Chennai, offered once Tamil Nadu is the
        // state, instead of by typing.
        String[] fixes = {"Ravi", "9876500004", "02024400000", null, "600001", "blue"};
        for (int i = 0; i < steps.length; i++) {
            page.findViewById(R.id.btnSubmit).performClick();
            assertEquals(page.getString(steps[i][1]), "" + til(page, steps[i][0]).getError());
            for (int j = i + 1; j < steps.length; j++) assertNull(til(page, steps[j][0]).getError());
            if (fixes[i] != null) type(page, steps[i][0], fixes[i]);
            else pick(page, R.id.etCity, "Chennai");
        }
        // No save request reaches the server while any field fails validation.
        assertFalse(server.requests().stream().anyMatch(r -> r[0].endsWith("SaveProfileDetails")));
        // The stub answers this email as already registered. The message comes back in an
        // InfoDialog, and the page stays open until OK is pressed.
        type(page, R.id.etEmail, "asha.rao@example.com");
        page.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        InfoDialog info = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("This email ID is already registered with another member.", ((TextView) info.findViewById(R.id.tvInfoMessage)).getText().toString());
        assertFalse(page.isFinishing());
        info.findViewById(R.id.btnInfoOk).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void readOnlyFieldsAreNotEditableAndHiddenOnesNotMandatory() throws Exception {
        Activity page = open(signIn("ravi", "Rentazo@123"), 1002);
        EditText user = (EditText) page.findViewById(R.id.etUserID), mobile = (EditText) page.findViewById(R.id.etMobile),
                first = (EditText) page.findViewById(R.id.etFirstName);
        assertEquals("ravi", user.getText().toString());
        // The user id and mobile fields cannot take focus and are grey, while first name is
        // editable and black.
        assertFalse(user.isFocusable() || mobile.isFocusable() || mobile.isEnabled());
        assertEquals(Color.GRAY, user.getCurrentTextColor());
        assertEquals(Color.GRAY, mobile.getCurrentTextColor());
        assertTrue(first.isFocusable() && first.isEnabled());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        // The asterisk marks a mandatory field. Mobile, being read-only, has none.
        assertEquals("First Name*", "" + til(page, R.id.etFirstName).getHint());
        assertEquals("Mobile Number", "" + til(page, R.id.etMobile).getHint());
        assertEquals(View.GONE, page.findViewById(R.id.etName).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.etPhone).getVisibility());
        // Each name is looked up as an integer array resource. Going by the assertion messages,
        // index 0 means shown, 1 means mandatory and 2 means editable, so any mandatory field must
        // also be shown and editable.
        for (String f : "UserID Name FirstName MiddleName LastName Gender Email MobileNo HomePhoneNo WorkPhoneNo Company Designation Address AddressLine1 AddressLine2 AddressLine3 AddressLine4 State City Pin DOB SpouceName AnniversayDate PrefferedCategory securityQuestion".split(" ")) {
            int[] rule = page.getResources().getIntArray(page.getResources().getIdentifier(f, "array", page.getPackageName()));
            assertTrue(f + ": hidden but mandatory", rule[0] == 1 || rule[1] == 0);
            assertTrue(f + ": read-only but mandatory", rule[2] == 1 || rule[1] == 0);
        }
    }
}
