package com.clevertap.android.sdk.exceptions;

/** Part of the analytics stand-in: thrown when the SDK's permissions are missing. */
public class CleverTapPermissionsNotSatisfied extends Exception {
}
