package com.clevertap.android.sdk.exceptions;

/** Part of the analytics stand-in: thrown when the SDK's metadata is missing. */
public class CleverTapMetaDataNotFoundException extends Exception {
}
