package com.rentazo.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rentazo.BaseActivity;

/**
 * A fragment that knows the container it lives in and opens the next one there.
 */
public class BaseFragment extends Fragment {
    private int reuseLayout;

    public void setReuseLayout(int reuseLayout) {
        this.reuseLayout = reuseLayout;
    }

    /** Replaces the reuse layout's fragment with the next one, on the back stack. */
    public void callNextFragmentWithActivity(Fragment fragment, FragmentActivity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).loadFragment(fragment, reuseLayout);
        } else {
            activity.getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(reuseLayout, fragment).commit();
        }
    }
}
