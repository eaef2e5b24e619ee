/*
 * Runs the home screen. It shows either a signed-out panel or the signed-in user's name and point
 * balance, and leads to sign-in, sign-up, profile, redemption and the MPoint flow. On each start
 * with a signed-in session it requests member details; on success it saves the profile into the
 * SessionManager data and then requests the point balance, whose response saves the points back
 * into the session and fills the labels. onResume reads static flags on MPointActivity to resume a
 * guest MPoint flow after login, or to open sign-in or sign-up. The inner classes act as Volley
 * listeners and write straight into this activity's views and fields.
 */
package com.rentazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.account.models.ProfileDetailModel;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ActionBarSetting;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.customviews.DialogConfirmation;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.recharge.model.GetMemberAvailablePointsResponse;
import com.rentazo.sliders.LeftSlider;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.model.LoginModel;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.CommonConstants;
import com.rentazo.util.CommonPreference;
import com.rentazo.util.SessionManager;
import com.rentazo.util.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;
import mpoint.com.mpointintegration.networking.CommonController;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener, CustomActionBar.ActionBarListner, ProgramSelectionFragment.ProgramSelectionListener {
    private DrawerLayout drawer_parent;
    private CustomActionBar actionBar;
    private TextView signIn, signUp;
    private TextView tvUserName, tvPoints, tvAmount;
    private LinearLayout llUserInfo;
    LinearLayout pointTextBlock;
    private ImageView ivRefresh;
    private TextView loadingText;
    private LinearLayout llMPointDetails;
    private BaseActivity activity;
    private LinearLayout layoutProfileView, layoutProfileViewLoggedOut;
    /**
     * Set by logOutAPI and read by logoutUser to refresh the slider's list; it stays null until
     * logOutAPI has run.
     */
    private LeftSlider callingFragment;
    /**
     * Last successful point-balance payload; null until GetCurrentPointsInAccount succeeds, and
     * while null the MPoint row sends an amount of 0.0.
     */
    GetMemberAvailablePointsResponse memberPoints;
    /**
     * Point count handed to the MPoint flow; written by the balance response and, in onResume's
     * guest path, from session data.
     */
    public double avalaiblePoints = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getIntent();
        // Puts the device id into the static EventHelper field before any view or click handler is
        // wired.
        EventHelper.UUID = Util.getUUID(getApplicationContext());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Read again on every resume because the user may have logged in through UserActivity
        // while this screen was paused.
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();

        // guestEnterDetailMpoint is static state shared with MPointActivity; when it is null no
        // MPoint guest flow exists and both guest branches are skipped.
        if (MPointActivity.guestEnterDetailMpoint != null) {
            //  check this condition if it was initiated for guest flow
            if (!MPointActivity.isForSignInMPoint && MPointActivity.guestEnterDetailMpoint.isGuestStarted()) {
                // Guest flow that ended in a login: the guest flag is cleared, auto-fill is turned
                // on, and MPoint is reopened with the points and amount now stored in the session.
                if (applicationData.isLogedin()) {
                    MPointActivity.guestEnterDetailMpoint.setGuestStarted(false);
                    MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(true);
                    SharedPreferences pref = CommonPreference.getPreference(getApplicationContext());
                    Intent rewardIntent = new Intent(this, RewardzActivity.class);
                    Double mpointAmount = 0.0;
                    avalaiblePoints = applicationData.getAvailablePoints();
                    mpointAmount = applicationData.getMemberPointInfo().getPointsValueInAmount();

                    MPointUtils.callMPointActivity(avalaiblePoints, mpointAmount, getApplicationContext(), HomeActivity.this, pref, rewardIntent);
                } else {
                    // No login happened, so the guest flag is cleared without auto-fill and later
                    // resumes will not reopen MPoint.
                    MPointActivity.guestEnterDetailMpoint.setGuestStarted(false);
                    MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(false);
                }
            }
        }


        // The flag is reset before UserActivity opens so coming back does not open it again.
        // guestStarted is set after the guest check above, so this resume skips that check, while
        // the next resume, with the flag now false, reaches it and reopens MPoint if the login
        // succeeded.
        if (MPointActivity.isForSignInMPoint) {
            MPointActivity.isForSignInMPoint = false;
            MPointActivity.guestEnterDetailMpoint.setGuestStarted(true);
            // 1 opens sign-in and 2 opens sign-up, matching the codes sent from onClick.
            startUserActivity(1);
        }
        if (MPointActivity.isForSignUpMPoint) {
            MPointActivity.isForSignUpMPoint = false;
            startUserActivity(2);
        }

    }

    private void initView() {
        drawer_parent = (DrawerLayout) findViewById(R.id.drawer_parent);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        signIn = (TextView) findViewById(R.id.sign_in);
        signUp = (TextView) findViewById(R.id.sign_up);
        tvUserName = (TextView) findViewById(R.id.textUsernName);
        // With no transformation method the label shows the name exactly as showUserDetails builds
        // it.
        tvUserName.setTransformationMethod(null);
        tvPoints = (TextView) findViewById(R.id.textUserPoints);
        llMPointDetails = (LinearLayout) findViewById(R.id.llMPointDetails);
        tvAmount = (TextView) findViewById(R.id.textUserPointval);
        llUserInfo = (LinearLayout) findViewById(R.id.user_info_layout);
        ivRefresh = (ImageView) findViewById(R.id.imgBtnRefreshPoints);
        loadingText = (TextView) findViewById(R.id.loadingText);
        pointTextBlock = (LinearLayout) findViewById(R.id.pointTextBlock);
        // Menu, point and back taps on the custom action bar come back to the ActionBarListner
        // methods below.
        actionBar.bindElementListner(this);
        signIn.setOnClickListener(this);
        signUp.setOnClickListener(this);
        llMPointDetails.setOnClickListener(this);

        layoutProfileView = (LinearLayout) findViewById(R.id.layoutProfileView);
        layoutProfileViewLoggedOut = (LinearLayout) findViewById(R.id.layoutProfileViewLoggedOut);
        activity = this;

        // When MPoint is disabled the row is hidden, so its click branch in onClick cannot fire.
        if (!CommonController.enableMpoint) {
            llMPointDetails.setVisibility(View.GONE);
        }


        // Runs last because it uses views that are only assigned above.
        showUserDetails();

    }

    /**
     * Switches between the signed-in and signed-out panels. It runs again after a balance update,
     * a logout and a confirmed program change, so it must tolerate repeated calls. The info and
     * refresh listeners are attached only in the signed-in branch.
     */
    private void showUserDetails() {
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();
        if (applicationData.isLogedin()) {
            layoutProfileView.setVisibility(View.VISIBLE);
            layoutProfileViewLoggedOut.setVisibility(View.GONE);

            llUserInfo.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);

            // Null name parts become empty strings. First and middle parts carry a trailing space
            // and the last part none. So prefix "Mr", first F, no middle and last L give "Mr" + "
            // " + F' + " " + "" + L', where ' marks the Util.makeLowerCase result. An empty prefix
            // leaves a leading space.
            String prefix = "";
            if (applicationData.getPrefix() != null) {
                prefix = applicationData.getPrefix();
            }

            String firstname = "";
            String lastname = "";
            String middlename = "";
            if (applicationData.getFirstName() != null) {
                firstname = Util.makeLowerCase(applicationData.getFirstName()) + " ";
            }
            if (applicationData.getLastName() != null) {
                lastname = Util.makeLowerCase(applicationData.getLastName());
            }
            if (applicationData.getMiddleName() != null) {
                middlename = Util.makeLowerCase(applicationData.getMiddleName() + " ");
            }
            // When every name part is null the label keeps whatever text it already had.
            if (firstname.length() != 0 || middlename.length() != 0 || lastname.length() != 0)
                tvUserName.setText(prefix.trim() + " " + firstname + middlename + lastname);
        } else {
            layoutProfileView.setVisibility(View.GONE);
            layoutProfileViewLoggedOut.setVisibility(View.VISIBLE);
            showPointOnActionBar(actionBar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Member details are fetched on each start while signed in. The id is turned into a string
        // for the request, and a successful reply chains into the balance request.
        if (SessionManager.getInstance(getBaseContext()).getApplicationData().isLogedin()) {
            callGetMemberInfoAPI("" + SessionManager.getInstance(getBaseContext()).getApplicationData().getMemberID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in:
                UsageTracker.trackEvent(this, "SignIn_Initiated", null);
                startUserActivity(1);
                break;
            case R.id.sign_up:
                UsageTracker.trackEvent(this, "Signup_Initiated", null);
                startUserActivity(2);
                break;
            case R.id.user_info_layout:
                openProfile();
                break;
            case R.id.imgBtnRefreshPoints:
                // The refresh icon asks for the balance again with empty request parameters.
                getPointBalance(new JSONObject());
                break;
            case R.id.llMPointDetails:
                // Opens the MPoint flow with the last fetched balance. With no balance yet,
                // avalaiblePoints is whatever it last held (initially 0) and the amount is 0.0.
                SharedPreferences pref = CommonPreference.getPreference(getApplicationContext());
                Intent rewardIntent = new Intent(this, RewardzActivity.class);
                Double mpointAmount = 0.0;
                if (memberPoints != null) {
                    mpointAmount = memberPoints.getPointsValueInAmount();
                }
                MPointUtils.callMPointActivity(avalaiblePoints, mpointAmount, getApplicationContext(), HomeActivity.this, pref, rewardIntent);
            default:
                break;
        }
    }

    /**
     * Used by openProfile and BackPressListner to close the drawer.
     */
    public DrawerLayout getDrawer_parent() {
        return drawer_parent;
    }

    public void setDrawer_parent(DrawerLayout drawer_parent) {
        this.drawer_parent = drawer_parent;
    }


    /**
     * The code goes into the intent under UserConstant.USER_ACTIVITY, and UserActivity picks its
     * screen from it.
     */
    private void startUserActivity(int userActivity) {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserConstant.USER_ACTIVITY, userActivity);
        startActivity(intent);
    }

    /**
     * Reached from the profile row and the action bar's point tap. It does nothing when signed
     * out, and it closes the drawer before launching so the drawer is shut on return.
     */
    private void openProfile() {
        ApplicationDataModel applicationDataModel = SessionManager.getInstance(getApplicationContext()).getApplicationData();
        if (applicationDataModel.isLogedin()) {
            Intent intent = new Intent(HomeActivity.this, LeftSliderActivity.class);
            intent.putExtra("Fragment", LeftSlider.MY_ACCOUNT);
            getDrawer_parent().closeDrawer(Gravity.LEFT);
            startActivity(intent);
        }
    }


    /**
     * Public and takes a View, the shape of an XML onClick handler. rlRecharge maps to 1, rlMovie
     * to 2 and rlMerchandise to 3; any other id leaves redemptionType null, and RewardzActivity is
     * still started with that null extra. Each empty anonymous HashMap is handed to
     * EventHelper.getHashMap with this activity before tracking.
     */
    public void openRedemptionPanel(View view) {

        Intent i = new Intent(this, RewardzActivity.class);
        Integer redemptionType = null;
        switch (view.getId()) {
            case R.id.rlRecharge:
                redemptionType = 1;
                UsageTracker.trackEvent(activity, "Recharge_Initiated", EventHelper.getHashMap(new HashMap<String, Object>() {
                }, activity));
                break;

            case R.id.rlMovie:
                redemptionType = 2;
                UsageTracker.trackEvent(activity, "Movie_Initiated", EventHelper.getHashMap(new HashMap<String, Object>() {
                }, activity));
                break;

            case R.id.rlMerchandise:
                redemptionType = 3;
                UsageTracker.trackEvent(activity, "Merchandise_Initiated", EventHelper.getHashMap(new HashMap<String, Object>() {
                }, activity));
                break;

            default:
                break;

        }

        i.putExtra("redemptionType", redemptionType);
        startActivity(i);
    }

    /**
     * Sent without a loader so the home screen stays usable, and GetMemberDetails handles the
     * reply. An exception while building or sending the request shows the generic error toast.
     */
    private void callGetMemberInfoAPI(String memberID) {
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("MemberId", memberID);
            Type responseType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
            }.getType();
            GetMemberDetails getMemberDetails = new GetMemberDetails();
            CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.GET_MEMBER_DETAILS_BY_MEMBER_ID, responseType, requestParams, getMemberDetails, this);
        } catch (Exception e) {
            showToast(getString(R.string.error_text));
        }
    }

    /**
     * Stores the fragment before the request so logoutUser can refresh it. It sends empty
     * parameters through callPostRequest, not the WithoutLoader variant used by the other requests
     * here.
     */
    public void logOutAPI(LeftSlider callingFragment) {
        this.callingFragment = callingFragment;
        Type responseType = new TypeToken<CommonJsonObjectModel<LoginModel>>() {
        }.getType();
        JSONObject params = new JSONObject();
        LogOutResponse logOutResponse = new LogOutResponse();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.SIGN_OUT_API, responseType, params, logOutResponse, this);
    }

    /**
     * The local session is cleared on success, on an exception while reading the reply and on any
     * network error. Only a reply with a succeeded value other than 1, such as 0, leaves the user
     * signed in.
     */
    class LogOutResponse implements Response.Listener<CommonJsonObjectModel>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel response) {
            try {
                if (response.getSucceeded() == 1) {
                    logoutUser();
                }
            } catch (Exception e) {
                logoutUser();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            logoutUser();

        }
    }

    /**
     * Network errors are ignored here, so the screen keeps its current name and balance.
     */
    class GetMemberDetails implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
            try {
                if (response.getSucceeded() == 1) {
                    ApplicationDataModel appData = SessionManager.getInstance(HomeActivity.this).getApplicationData();
                    ProfileDetailModel profModel = response.getData();
                    // The member id is copied into the static EventHelper field for later event
                    // tracking.
                    EventHelper.MEMBERID = "" + appData.getMemberID();

                    ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();

                    if (profModel != null) {

                        // When the profile has no auth key and the session is signed in, the
                        // session's key is put on the profile before setMemberInformation receives
                        // it.
                        if (profModel.getAuthKey() == null && applicationData.isLogedin()) {
                            profModel.setAuthKey(applicationData.getAuthkey());
                        }

                        appData.setMemberInformation(profModel);
                        SessionManager.getInstance(HomeActivity.this).setApplicationData(appData);
                        // The balance request follows only a successful details reply that carries
                        // a profile.
                        getPointBalance(new JSONObject());
                    } else {
                        showToast(getStringFromResource(R.string.generic_server_down));
                    }
                } else {
                    showToast(response.getMessage());

                }
            } catch (Exception e) {
                showToast(getString(R.string.error_text));
            }

        }
    }

    /**
     * Public so other screens can close the drawer.
     */
    public void hideSlidingMenu() {
        drawer_parent.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onBackIconClick() {
    }

    @Override
    public void onMenuClick() {
        // Opens the drawer from the left edge, the same side that openProfile and hideSlidingMenu
        // close.
        drawer_parent.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onUserPointClick() {
        openProfile();
    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return null;
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public void onCartClick() {

    }

    /**
     * Called when a program is chosen in the selection dialog. If the "isProgramChanges"
     * preference is set and the user is signed in, a yes/no dialog handled by BackPressListner is
     * shown. Otherwise a toast names the card type, Credit when PROGRAM_ID equals CBOI_CC and
     * Debit otherwise, and the home screen restarts.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();

        if (CommonPreference.getInstance(this).getBoolean("isProgramChanges")
                && applicationData.isLogedin()) {
            activity.showYesNoDialog(getString(R.string.payment_back_dialog_title),
                    getString(R.string.program_selection_back_dialog_title),
                    new BackPressListner());
        } else {
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC)
                Utils.showToast("Card Type changed to Credit card", this);
            else
                Utils.showToast("Card Type changed to Debit card", this);
            goToHomeScreen();
        }


    }

    /**
     * Order matters: the session is cleared first, so showUserDetails draws the signed-out panel,
     * and then the slider list is rebuilt. It relies on callingFragment having been set by
     * logOutAPI.
     */
    public void logoutUser() {
        SessionManager sessionMgr = SessionManager.getInstance(this);
        sessionMgr.clearSession();
        showUserDetails();
        callingFragment.setAdapter();
    }


    /**
     * These views are put back to visible in GetCurrentPointsInAccount, on a response or an error.
     */
    public void getPointBalance(JSONObject params) {

        // Sent without a loader; the loading text is the only progress shown while the request is
        // in flight.
        Type pointBalanceResponseType = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();
        pointTextBlock.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        new CommonRequest<>(new GeneralRequestModel());
        CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.GET_AVAILABLE_POINT, pointBalanceResponseType, params, new GetCurrentPointsInAccount(), this);
    }

    /**
     * Shares this activity's views and fields, so it runs against whichever activity instance sent
     * the request.
     */
    class GetCurrentPointsInAccount implements Response.Listener<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The refresh button comes back so the user can try again.
            pointTextBlock.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response) {
            try {
                // The views come back before the success check, so a failed reply also restores
                // the refresh button.
                pointTextBlock.setVisibility(View.VISIBLE);
                ivRefresh.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                if (response.getSucceeded() == 1) {
                    memberPoints = response.getData();
                    // The point rate goes into the static CommonConstants.pointRate so other
                    // screens can read it.
                    CommonConstants.pointRate = memberPoints.getPointRate();
                    SessionManager.getInstance(HomeActivity.this);
                    ApplicationDataModel appData = SessionManager.getInstance(HomeActivity.this).getApplicationData();
                    // Points and point info are saved into the session; onResume's guest path
                    // reads them back from there.
                    appData.setMemberPointInfo(memberPoints);
                    avalaiblePoints = memberPoints.getPoints();
                    appData.setAvailablePoints(avalaiblePoints);
                    SessionManager.getInstance(HomeActivity.this).setApplicationData(appData);

                    // The "#.##" pattern is used for both points and amount, with "Pts." appended
                    // to the points and the R.string.Rs text placed before the amount.
                    actionBar.setPoint(Util.formatDecimal(memberPoints.getPoints(), "#.##"));
                    tvPoints.setText(Util.formatDecimal(memberPoints.getPoints(), "#.##") + "Pts.");
                    tvAmount.setText(getStringFromResource(R.string.Rs) + Util.formatDecimal(memberPoints.getPointsValueInAmount(), "#.##"));
                    showPointOnActionBar(actionBar);

                    tvPoints.setText(Util.formatDecimal(memberPoints.getPoints(), "#.##") + "Pts.");
                    tvAmount.setText(getStringFromResource(R.string.Rs) + Util.formatDecimal(memberPoints.getPointsValueInAmount(), "#.##"));

                    // Redraws the profile panel so the name and panels match the session that was
                    // just saved.
                    showUserDetails();

                } else {
                    showToast(response.getMessage());
                }
            } catch (Exception e) {
                showToast(getStringFromResource(R.string.error_text));
            }
        }
    }

    /**
     * Handles the yes/no dialog shown by onDialogPositiveClick when the program changes while
     * signed in.
     */
    class BackPressListner implements BaseActivity.CustomDialogListner {
        DialogConfirmation dialog;

        @Override
        public void onYesClick() {
            // Yes signs the user out locally, redraws the panels, restarts the home screen and
            // confirms with a toast.
            SessionManager sessionMgr = SessionManager.getInstance(HomeActivity.this);
            sessionMgr.clearSession();
            showUserDetails();
            goToHomeScreen();
            Util.showToast("Card type changed successfully", HomeActivity.this);
        }

        @Override
        public void onNoClick() {
            // No swaps the program between CBOI_CC and CBOI_DC. From CBOI_CC it becomes CBOI_DC,
            // named cboi_array[1] plus " Program"; from any other id it becomes CBOI_CC, named
            // cboi_array[0] plus " Program". Both the id and the name are saved to preferences.
            String[] strings = getResources().getStringArray(R.array.cboi_array);
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                CommonController.PROGRAM_ID = CommonController.CBOI_DC;
                CommonController.selectedProgramType = strings[1] + " Program";
            } else {
                CommonController.PROGRAM_ID = CommonController.CBOI_CC;
                CommonController.selectedProgramType = strings[0] + " Program";
            }
            CommonPreference.getInstance(HomeActivity.this).putInt("program_id",
                    CommonController.PROGRAM_ID);
            CommonPreference.getInstance(HomeActivity.this).putString("selected_program_name", CommonController.selectedProgramType);

            getDrawer_parent().closeDrawer(Gravity.LEFT);
        }
    }

    public void callMerchandise(View v) {

    }

    /**
     * Starting a new instance and then finishing this one runs onCreate and onStart again, so the
     * views reflect the current session and program.
     */
    public void goToHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
