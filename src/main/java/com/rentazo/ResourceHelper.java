/*
 * Collects numbered typed-array resources by looking up their names one index at a time.
 */
package com.rentazo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

public class ResourceHelper {

    /** The typed arrays named base_0, base_1, ... up to the first missing one. */
    public static List<TypedArray> getMultiTypedArray(Context context, String base) {
        List<TypedArray> arrays = new ArrayList<>();
        Resources res = context.getResources();
        int id;
        // getIdentifier returns 0 for an unknown name, which ends the loop. For example, with
        // base_0 and base_2 present but base_1 missing, only base_0 is returned.
        for (int i = 0; (id = res.getIdentifier(base + "_" + i, "array", context.getPackageName())) != 0; i++) {
            arrays.add(res.obtainTypedArray(id));
        }
        return arrays;
    }
}
