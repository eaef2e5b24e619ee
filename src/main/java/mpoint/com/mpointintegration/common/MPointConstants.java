/*
 * Shared keys and defaults for preferences, request headers and logging. The six log levels,
 * VERBOSE to ASSERT, are the values MPointUtils.addLog matches. The fields without final are
 * mutable static state that any code can overwrite at runtime.
 */
package mpoint.com.mpointintegration.common;

public class MPointConstants {
    public static final String PREFS_KEY_UUID = "UDID";
    public static final String PREFS_KEY_AUTH_KEY = "authkey";
    public static final String PROGRAM_ID = "ProgramID";
    public static final String REQUEST_TYPE = "application/json";
    public static String APPLICATION_DATA = "ApplicationData";
    public static final Integer SUCCEEDED = 1;
    public static String PREF_NAME = "MPoint";
    public static final String POINTS_AVAILABLE_IN_ACCOUNT = "AvailableAmount";
    public static final String POINTS_TO_BE_REDEEMED = "PointsToBeRedeemed";
    public static final String CHANNEL_NAME = "Channel";
    /**
     * These are Integer objects that addLog compares with ==. Autoboxed arguments from 1 to 6
     * still match because Integer.valueOf caches small values, but a level built with new Integer
     * would not.
     */
    public static final  Integer VERBOSE = 1;
    public static final  Integer DEBUG = 2;
    public static final  Integer INFO = 3;
    public static final  Integer WARN = 4;
    public static final  Integer ERROR = 5;
    public static final Integer ASSERT = 6;
    public static Double MEMBER_POINT_SERVICE_CHARGE = 0.0;
    public static Double MEMBER_CASH_SERVICE_CHARGE = 0.0;
    public static final Double POINT_RATIO = 0.25;
    public static Double MIN_AMOUNT = null;
    public static Double MAX_AMOUNT = null;
    public static String DESCRIPTION ="";
}
