/*
 * Static helpers used by the mPoint screens: date, time and number formatting, logging, keyboard
 * and toast handling, QR code creation, and launching MPointActivity. callMPoint and
 * callMPointActivity store the caller's context, follow-up intent and balances in static fields
 * before starting the activity, so those fields hold the values of the most recent launch. Point
 * and amount conversion use the point rate from the session's application data.
 */
package mpoint.com.mpointintegration.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.fragment.MPointCustomFragment;
import mpoint.com.mpointintegration.networking.CommonController;
import mpoint.com.mpointintegration.networking.CommonPreference;
import mpoint.com.mpointintegration.networking.SessionManager;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

public class MPointUtils {

    /**
     * Overwritten by each call of callMPoint or callMPointActivity; holding a Context here keeps
     * it reachable until the next overwrite.
     */
    public static Context contextz;
    public static Intent nextIntentz;
    /**
     * Only callMPointActivity sets these two balances; callMPoint leaves them at their previous
     * values.
     */
    public static Double availablePointz;
    public static Double availableAmountz;

    public static String getDate(String format ,String strDate) {
        String formattedDate="";
        try {
            // Only the start of strDate has to match this pattern, so trailing text such as
            // fraction seconds is ignored. Text that doesn't match throws ParseException, which is
            // caught below and leaves the initial empty result. Both formats use the default
            // locale.
            SimpleDateFormat forAPI = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat ForUser = new SimpleDateFormat("" + format);
            java.util.Date dt = forAPI.parse(strDate);
            formattedDate = ForUser.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }



    public static String formatTime(long lasted){
        String strFormattedDate;
        try
        {

            // lasted is in milliseconds, and the result is whole minutes padded to two digits. For
            // example, 125000 ms gives 125 s, 2 min and "02", while 754000 ms gives "12".
            long second = lasted / 1000;
            long minute = second / 60;
            long hour = minute / 60;

            strFormattedDate = String.valueOf(minute);
            String strSec = String.valueOf(second);


            if (second < 10)
                strSec = "0" + strSec;
            if (minute < 10)
                strFormattedDate = "0" + strFormattedDate;

        }
        catch (Exception e)
        {
            strFormattedDate = "";
        }

        return strFormattedDate;
    }

    public static void showErrorMPointFinish(String msg, FragmentActivity act, String title) {
        MPointCustomFragment d = new MPointCustomFragment();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putBoolean("isFinish",true);
        d.setArguments(b);
        FragmentManager manager = act.getSupportFragmentManager();
        d.show(manager, "");
    }

    public static String getAmountWithoutPoint(String str)
    {
        String newstr="";
        if(str!=null && str.length()>0)
        {
            // Cuts at the last dot, so "12.50" becomes "12" and "1.2.3" becomes "1.2".
            int endIndex=str.lastIndexOf(".");
            if(endIndex!=-1)
                newstr=str.substring(0,endIndex);
        }
        return newstr;
    }

    /**
     * The started intent carries no extras, and no FLAG_ACTIVITY_NEW_TASK is set, so context must
     * be one that can start an activity directly, such as an Activity.
     */
    public static void callMPoint(Intent nextIntent, Context context) {
        nextIntentz = nextIntent;
        contextz = context;
        Intent i = new Intent(context, MPointActivity.class);
        context.startActivity(i);

    }

    public static void addLog(Integer loglevel,String tag,String msg)
    {
        // Nothing is written unless CommonController.enableLog is true, and a level outside the
        // six constants is dropped silently.
        if(CommonController.enableLog)
        {
            if(MPointConstants.VERBOSE==loglevel)
            {
                Log.v(tag,msg);
            }
            else if(MPointConstants.DEBUG==loglevel)
            {
                Log.d(tag,msg);
            }
            else if(MPointConstants.INFO==loglevel)
            {
                Log.i(tag,msg);
            }
            else if(MPointConstants.WARN==loglevel)
            {
                Log.w(tag,msg);
            }
            else if(MPointConstants.ERROR==loglevel)
            {
                Log.e(tag,msg);
            }
            else if(MPointConstants.ASSERT==loglevel)
            {
                Log.wtf(tag,msg);
            }
        }
    }

    public static String getUDID(Context act)
    {
        // Returns the device's Settings.Secure.ANDROID_ID string.
        return Settings.Secure.getString(act.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * to check value null or not
     *
     * @param strValue
     * @return true : if not null, else false
     */
    public static boolean isNotblank(String strValue) {
        // Also rejects the text "null" in any letter case, e.g. "NULL". Whitespace such as " "
        // passes, because TextUtils.isEmpty only checks for length zero.
        if (strValue != null && !TextUtils.isEmpty(strValue) && !strValue.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public static void hideKeyboard(FragmentActivity act) {

        try
        {
            // Without a focused view there is no window token to hide from, so the call is
            // skipped; any exception is swallowed.
            if (act.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(act.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
            }
        }
        catch (Exception e)
        {

        }
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return;
    }

    /**
     * "###.##" keeps at most two decimals and drops trailing zeros, e.g. 3.14159 becomes "3.14"
     * and then 3.14. The pattern has no grouping separator and the decimal point is always '.', so
     * the text can be parsed back whatever the device locale.
     */
    public static double RoundTo2Decimals(double val) {
        // DecimalFormat rounds half-even by default, so 0.125 gives 0.12 and 0.375 gives 0.38.
        DecimalFormat df2 = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df2.format(val));
    }

    public static String setColorForText(int color, String m, Context context) {
        // The color resource is resolved to its ARGB int and written as signed decimal text, and a
        // space follows the message before the closing tag.
        return "<font color='" + context.getResources().getColor(color) + "'>" + m + " </font>";
    }

    /**
     * Checks if connection is available
     *
     * @return true if there is an active network, else false
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network record exists; it does not ask whether that network
        // is connected.
        if (connMgr.getActiveNetworkInfo() == null) {
            return false;
        }
        return true;
    }

    public static Bitmap createQrCode(String voucherCode, Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        }
        int width = point.x;
        int height = point.y;
        // The code's side is three quarters of the shorter screen side, e.g. 1080 by 1920 gives
        // 810 pixels. Below Honeycomb MR2 the point stays 0 by 0, so the size is 0.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        //Encode with a QR Code image
        Bitmap bitmap = null;
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(voucherCode,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        // An encoding failure is printed and null is returned, so callers must handle a null
        // bitmap.
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String formatDecimal(double val,String format)
    {
        // Uses the default locale's symbols, so unlike RoundTo2Decimals the text may have a comma
        // decimal separator and should not be parsed back as a double.
        DecimalFormat df = new DecimalFormat(format);
        return df.format(val);
    }

    public static void callMPointActivity(Double availablePoints,Double availableamountz, Context context, Activity activity, SharedPreferences preferneces, Intent intentz){
        // The mPoint_Initiated event, with the shared UUID, member ID and time, is sent before any
        // launch state is stored.
        UsageTracker.trackEvent(context, EventHelper.mPoint_Initiated, EventHelper.getHashMap(new HashMap<String,Object>() {}, context));
        Intent intent=new Intent(context,MPointActivity.class);
        intent.putExtra("AvailablePoint",availablePoints);
        contextz = context;
        nextIntentz=intentz;
        availablePointz=availablePoints;
        availableAmountz=availableamountz;
        // startActivity only queues the launch. When this runs on the main thread, the statics
        // above and the preference on the next line are in place before MPointActivity's lifecycle
        // callbacks run.
        activity.startActivity(intent);
        CommonPreference.setInctance(preferneces);
    }

    public static TextInputLayout getParentLayout(EditText et) {

        TextInputLayout textInputLayout=null;
        try {
            // Walks up at most three levels, and the last branch casts the great-grandparent
            // unchecked. Any exception here falls back to casting the direct parent, which throws
            // ClassCastException out of the method if that parent is not a TextInputLayout.
            if(et.getParent() instanceof TextInputLayout) {
                textInputLayout = (android.support.design.widget.TextInputLayout) et.getParent();
            } else if(et.getParent().getParent() instanceof TextInputLayout) {
                textInputLayout = (android.support.design.widget.TextInputLayout) et.getParent().getParent();
            } else {
                textInputLayout = (android.support.design.widget.TextInputLayout) et.getParent().getParent().getParent();
            }
        } catch (Exception e) {
            textInputLayout = (android.support.design.widget.TextInputLayout) et.getParent();
        }

        return textInputLayout;

    }

    public static Double getPointForAmount(Double amount, Activity activity) {
        // activity must be a FragmentActivity for this cast. Points are amount divided by the
        // rate, kept to at most two decimals, e.g. amount 10 at rate 4 gives 2.5. US symbols keep
        // a dot separator so parseDouble can read the text.
        SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
        Double point=amount/applicationDataModel.getMemberPointInfo().getPointRate();
        DecimalFormat df2 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df2.format(point));
    }
    public static Double getAmountForPoint(Double point, Activity activity) {
        SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
        Double amount=point*applicationDataModel.getMemberPointInfo().getPointRate();
        // Amount is points times the rate, e.g. 3 points at rate 4 gives 12. ".##" requires no
        // integer digit, so 0.5 is formatted as ".5", which parseDouble still reads as 0.5.
        DecimalFormat df2 = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df2.format(amount));
    }
}
