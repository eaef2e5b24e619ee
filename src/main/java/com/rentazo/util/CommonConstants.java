package com.rentazo.util;

public class CommonConstants {
    /** Amount per point, set from the last balance answer. */
    public static double pointRate;
}
