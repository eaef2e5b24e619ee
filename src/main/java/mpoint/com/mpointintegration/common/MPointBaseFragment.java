package mpoint.com.mpointintegration.common;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import mpoint.com.mpointintegration.R;

public class MPointBaseFragment extends Fragment {

    /**
     * True when an mPoint is paid wholly by points: no card part is enabled (neither full cash nor
     * partial), so the amount may not exceed the member's balance.
     */
    public boolean isFullPointPayment() {
        Resources res = getResources();
        return !res.getBoolean(R.bool.mpoint_full_cash_enable) && !res.getBoolean(R.bool.mpoint_partial_enable);
    }
}
