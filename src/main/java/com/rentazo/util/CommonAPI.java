/*
 * Relative endpoint paths for the member, merchandise and common services; a caller joins one to
 * the base URL and posts a JSON body. Each is a compile-time constant, so callers compile the
 * string in and must be rebuilt when a path changes.
 */
package com.rentazo.util;

/**
 * Server paths, appended to CommonController.API_URL; all are POST with a JSON body.
 */
public class CommonAPI {
    public static final String GET_MEMBER_DETAILS_BY_MEMBER_ID = "/Member/GetMemberDetailsByMemberID";
    public static final String SIGN_IN_API = "/Member/SignIn";
    public static final String SIGN_OUT_API = "/Member/SignOut";
    public static final String GET_AVAILABLE_POINT = "/Member/GetAvailablePoints";
    public static final String MERCHANDISE_GET_FEATURED_PRODUCT = "/Merchandise/GetFeaturedProduct";
    public static final String GET_PRODUCT_LIST = "/Merchandise/GetProductList";
    public static final String MERCHANDISE_GET_CATEGORY = "/Merchandise/GetGroupCategory";
    /**
     * SEND_OTP and VALIDATE_OTP form the OTP pair; a resend on the OTP screen posts the body kept
     * in UserConstant.sendOTPRequest to SEND_OTP again.
     */
    public static final String SEND_OTP = "/Member/SendOTP";
    public static final String VALIDATE_OTP = "/Member/ValidateOTP";
    /**
     * The forgot-user-id, forgot-password, reset and change paths all answer with
     * ForgotUserIDAndPasswordModel.
     */
    public static final String VALIDATE_FORGOT_USER_ID = "/Member/ValidateForgotUserID";
    public static final String FORGOT_PASSWORD = "/Member/ForgotPassword";
    public static final String RESET_PASSWORD = "/Member/ResetPassword";
    public static final String CHANGE_PASSWORD = "/Member/ChangePassword";
    public static final String GET_SECURITY_QUESTION = "/Common/GetSecurityQuestion";
    public static final String ACTIVATE_MEMBER = "/Member/ActivateMember";
    public static final String MISSING_QUEUE = "/Member/MissingQueue";
    /**
     * Answers with ValidateMemberModal; its Flag 4 or 5 marks the missing-queue case handled
     * through MISSING_QUEUE.
     */
    public static final String VALIDATE_FOR_ACTIVATION = "/Member/ValidateForActivation";
    public static final String COMMON_GET_STATE_CITY_LIST = "/Common/GetStateCityList";
    public static final String MEMBER_GET_PROFILE_DETAILS = "/Member/GetProfileDetails";
    public static final String MEMBER_SAVE_PROFILE_DETAILS = "/Member/SaveProfileDetails";
    public static final String MEMBER_GET_BOOKING_RECEIPT = "/Member/GetBookingReceipt";
}
