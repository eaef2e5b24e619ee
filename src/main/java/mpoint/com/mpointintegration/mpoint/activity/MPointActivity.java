/*
 * Hosts the mPoint flow: it sets up a secure window and a custom action bar, then loads
 * MPointMainFragment as its content. Static fields hold state shared across the flow for the life
 * of the process: the Intent from the NextIntent extra, sign-in and sign-up flags, and a
 * GuestEnterDetailMpoint holding a guest's amount and flags. As the CustomActionBar listener, only
 * the back icon has an effect; the other callbacks are empty. A helper method shows a
 * DialogMpointConfirmation with a given message and listener.
 */
package mpoint.com.mpointintegration.mpoint.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mpoint.com.mpointintegration.ActionBarSetting;
import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.CustomActionBar;
import mpoint.com.mpointintegration.common.DialogMpointConfirmation;
import mpoint.com.mpointintegration.common.MPointBaseActivity;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.fragment.MPointMainFragment;

public class MPointActivity extends MPointBaseActivity implements CustomActionBar.ActionBarListner {

    private FragmentActivity activity;
    private Button btnSubmit;
    private EditText etMPointAmount;
    private CustomActionBar actionBar;
    /**
     * Static, so it is replaced on each initialize and read through getNextIntent without a
     * reference to this activity.
     */
    public static Intent nextIntent;
    public static boolean isForSignInMPoint = false;
    public static boolean isForSignUpMPoint = false;
    /**
     * Created only once per process; later launches reuse the same object, so a guest's amount and
     * flags carry over between visits.
     */
    public static GuestEnterDetailMpoint guestEnterDetailMpoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mpoint_main);
        initialize();
        callFragment();
        MPointUtils.hideKeyboard(this);
    }

    /**
     * The message travels in the dialog's arguments under msg, with isFinish passed as false; the
     * listener is set directly on the dialog instance.
     */
    public void showSignInSignUpDialog(String title, String message,
                                       DialogMpointConfirmation.CustomMpointDialogListner dialogListner){
        DialogMpointConfirmation d = new DialogMpointConfirmation();
        d.setListener(dialogListner);
        Bundle b = new Bundle();
        b.putString("msg", message);
        b.putSerializable("isFinish", false);
        d.setArguments(b);
        d.show(getSupportFragmentManager(), "");
    }



    private void callFragment() {
        Fragment fragment = new MPointMainFragment();
        // setRetainInstance(true) keeps the same fragment object across configuration changes
        // instead of creating a new one.
        fragment.setRetainInstance(true);
        callNextFragmentWithActivity(fragment);
    }

    public void initialize() {
        activity = this;
        if (guestEnterDetailMpoint == null)
            guestEnterDetailMpoint = new GuestEnterDetailMpoint();
        Intent i = activity.getIntent();
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        // This is null when the caller passes no NextIntent extra. An Intent extra is Parcelable.
        nextIntent = (Intent) i.getParcelableExtra("NextIntent");

        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(false);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.max_red)));
        ab.setHomeAsUpIndicator(R.drawable.back_icon);
        ab.setIcon(R.drawable.back_icon);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.actionbar);
        TextView tv = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", getPackageName()));
        tv.setText("mPoint");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static Intent getNextIntent() {
        return nextIntent;
    }

    @Override
    public void onBackIconClick() {
        // The custom back icon behaves exactly like the system back button.
        onBackPressed();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onUserPointClick() {
    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        // Five flags passed to ActionBarSetting; their meaning is defined by that class.
        return new ActionBarSetting(false, true, false, false,false);
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }


    /**
     * Static nested class, so it holds no reference to an activity and can outlive one in the
     * static field.
     */
    public static class GuestEnterDetailMpoint{
        private int amount;
        boolean isGuestStarted = false;

        public boolean isGuestStarted() {
            return isGuestStarted;
        }

        public void setGuestStarted(boolean guestStarted) {
            isGuestStarted = guestStarted;
        }

        private boolean autoFillAmount = false;

        public boolean isAutoFillAmount() {
            return autoFillAmount;
        }

        public void setAutoFillAmount(boolean autoFillAmount) {
            this.autoFillAmount = autoFillAmount;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * A null or empty string leaves the previous amount unchanged; "250" stores 250, and a
         * non-numeric string throws NumberFormatException from Integer.parseInt.
         */
        public void setAmount(String amount) {
            if (!TextUtils.isEmpty(amount)) {
                this.amount = Integer.parseInt(amount);
            }
        }
    }

}
