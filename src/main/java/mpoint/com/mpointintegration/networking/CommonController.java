/*
 * Process-wide static settings shared by the networking code: logging and environment switches,
 * named integer constants, the channel name, API base addresses, dialog flags and the currently
 * selected program. All fields are public, static and mutable, so any class can change them at
 * runtime.
 */
package mpoint.com.mpointintegration.networking;

public class CommonController {

    public static boolean enableLog = true;
    public static boolean enableLive = true;
    public static Integer LVB = 52;
    public static Integer Union_Bank = 25;
    public static Integer Bank_of_Maharashtra = 43;
    public static Integer TMB = 55;
    public static Integer Dena = 56;
    public static Integer IOB = 32;
    public static Integer CBOI_CC = 12;
    public static Integer CBOI_DC = 18;
    public static Integer CANARA = 40;
    public static Integer KVB = 20;
    public static Integer YES = 37;
    public static Integer SIB = 44;
    public static Integer IDBI = 42;
    public static Integer BOI = 14;
    public static Integer BOB = 45;


    public static String CHANNEL_NAME = "Android";
    public static String BASE_URL = "";
    public static String QA_API = "http://203.0.113.10/service/IOB_V2/api";
    public static String LIVE_API = "https://api.service.example/v1/api";
    /**
     * Evaluated once when the class is initialized. Setting enableLive afterwards does not change
     * API_URL, which must be reassigned directly.
     */
    public static String API_URL = enableLive ? LIVE_API : QA_API;

    public static boolean showProgramDialog = false;
    public static boolean showUpdateDialog = true;

    public static boolean enableMpoint = true;

    public static String selectedProgramType = "";
    /**
     * Defaults to the same value as Dena, which is 56.
     */
    public static Integer PROGRAM_ID = Dena;

}
