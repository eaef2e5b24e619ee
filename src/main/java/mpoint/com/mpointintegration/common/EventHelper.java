/*
 * Holds the analytics event names used across the app's flows, plus the two identity values
 * stamped onto event attributes. The constants are the names pushed to the tracker. getHashMap
 * adds the shared UUID, member ID and current time to a caller's attribute map before
 * UsageTracker.trackEvent sends it, as MPointUtils.callMPointActivity does for mPoint_Initiated.
 */
package mpoint.com.mpointintegration.common;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;

public class EventHelper {

    /**
     * Mutable and shared by all callers; getHashMap reads it at call time, so events carry
     * whatever identifier was last assigned here.
     */
    public static String UUID="";
    /**
     * Read at call time like UUID and written into the "MemberID" attribute.
     */
    public static String MEMBERID="";

    //region App Registration Events
    public static final String PageLoad_Payment="PageLoad_Payment";
    public static final String PayByCard_Click="PayByCard_Click";
    public static final String SaveCard_Click="SaveCard_Click";
    public static final String EnterAmount_Click="EnterAmount_Click";
    public static final String MaestroCard_Click="MaestroCard_Click";
    public static final String OTP_Submit_Click="OTP_Submit_Click";
    public static final String OTP_Incorrect="OTP_Incorrect";
    public static final String PayByCard="PayByCard";
    public static final String OTP_Correct="OTP_Correct";
    public static final String Password_OTP_Correct="Password_OTP_Correct";
    public static final String OTP_Resend="OTP_Resend";

    public static final String ForgotPassword_Initiated="ForgotPassword_Initiated";
    public static final String PasswordChange_Successful="PasswordChange_Successful";
    public static final String SignIn_Initiated="SignIn_Initiated";
    public static final String Signup_Initiated="Signup_Initiated";
    /**
     * The tracker records the pushed value, not the field name, so this one arrives as
     * "Signup_Successful"; search by the string when matching events.
     */
    public static final String SIGNUP_SUCCESS="Signup_Successful";
    public static final String SignIn_Successful="SignIn_Successful";
    //endregion

    public static final String mPoint_Initiated="mPoint_Initiated";
    public static final String mPoint_Generated="mPoint_Generated";

    //region Recharge App Events

    public static final String Recharge_Initiated="Recharge_Initiated";
    public static final String Click_DTH="Click_DTH";
    public static final String Click_MOBILE="Click_MOBILE";
    public static final String Error_Invalid_DTHNumber="Error_Invalid_DTHNumber";
    public static final String Error_Invalid_Number="Error_Invalid_Number";
    public static final String Click_Select_Operator="Click_Select_Operator";
    public static final String Click_Recharge_Amount="Click_Recharge_Amount";
    public static final String Click_Proceed_Recharge="Click_Proceed_Recharge";
    public static final String Recharge_Region_Select="Recharge_Region_Select";
    /**
     * The value holds a space and an extra word that the field name lacks, "Recharge_Payment_Card
     * Wallet".
     */
    public static final String Recharge_Payment_Card="Recharge_Payment_Card Wallet";
    public static final String Recharge_Reward_Wallet="Recharge_Reward Wallet";
    public static final String Recharge_Save_Card="Recharge_Save_Card";
    public static final String Recharge_PartialPoint_Payment="Recharge_PartialPoint_Payment";
    public static final String Recharge_Voucher_Redemption="Recharge_Voucher_Redemption";
    public static final String Recharge_Select_Plans="Recharge_Select_Plans";
    //endregion

    //region Merchandise App Events
    public static final String Merchandise_Initiated="Merchandise_Initiated";
    public static final String Click_Product="Click_Product";
    public static final String Click_AddtoCart="Click_AddtoCart";
    public static final String Event_Removefrom_Cart="Event_Removefrom_Cart";
    public static final String Click_ViewCart="Click_ViewCart";
    public static final String Click_Checkout="Click_Checkout";
    /**
     * Sends "Abandon Cart", with a space where the field name has an underscore.
     */
    public static final String Abandon_Cart="Abandon Cart";
    //endregion

    //region Movies App Events
    public static final String Movie_Initiated="Movie_Initiated";
    public static final String Click_Category="Click_Category";
    public static final String Click_MovieSearch="Click_MovieSearch";
    public static final String Select_Movie="Select_Movie";
    public static final String Click_Change_Show="Click_Change_Show";
    public static final String Click_Movie_ChangeDate="Click_Movie_ChangeDate";
    public static final String Movie_Region_Select="Movie_Region_Select";
    //endregion

    //region Cart App Events
    public static final String Enter_Geofence="Enter_Geofence";
    /**
     * Sends "Exit_Geofence Cart", which differs from its counterpart Enter_Geofence by the
     * trailing word.
     */
    public static final String Exit_Geofence="Exit_Geofence Cart";
    //endregion

    //region Address App Events
    public static final String Add_Shipping_Address="Add_Shipping_Address";
    public static final String Edit_Shipping_Address="Edit_Shipping_Address";
    //endregion

    //region General
    public static final String Track_Search_Keywords="Track_Search_Keywords";
    //endregion

    public static HashMap<String,Object> getHashMap(HashMap<String,Object> hashMap, Context context)
    {
        // Puts three keys into the map the caller passes and returns that same instance, so the
        // caller's map is changed too. Existing "UUID", "MemberID" or "DateTime" entries are
        // overwritten, and the map must not be null.
        Calendar cal=Calendar.getInstance();
        hashMap.put("UUID",UUID);
        hashMap.put("MemberID",MEMBERID);
        // The time is taken when the map is built, not when the event is sent.
        hashMap.put("DateTime",cal.getTime());
        return hashMap;
    }
}
