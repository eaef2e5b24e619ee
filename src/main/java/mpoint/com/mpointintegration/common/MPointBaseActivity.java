package mpoint.com.mpointintegration.common;

import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mpoint.com.mpointintegration.R;

public class MPointBaseActivity extends AppCompatActivity {

    /** Shows the fragment in this screen's R.id.mpoint_container. */
    public void callNextFragmentWithActivity(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mpoint_container, fragment).commit();
    }

    public void showErrorTextInputLayout(EditText edt, String strErrMsg) {
        showErrorTextChangeInputLayout(edt, strErrMsg);
    }

    /**
     * Shows the error on the field's TextInputLayout until the next edit. Safe to call from a
     * watcher of the same field: the new watcher is not called for the edit under way, and an
     * older watcher leaves a newer message alone. Every call adds a watcher to the field.
     */
    public void showErrorTextChangeInputLayout(EditText edt, final String strErrMsg) {
        final TextInputLayout parentLayout = MPointUtils.getParentLayout(edt);
        parentLayout.setError(strErrMsg);
        parentLayout.setErrorEnabled(true);
        edt.addTextChangedListener(new TextWatcher() {
            boolean done;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!done && parentLayout.getError() == strErrMsg) {
                    parentLayout.setError(null);
                    parentLayout.setErrorEnabled(false);
                }
                done = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
