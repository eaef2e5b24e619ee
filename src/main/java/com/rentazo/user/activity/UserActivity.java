/*
 * Hosts the sign-in and sign-up fragments in one container under a custom action bar. The
 * launching intent's USER_ACTIVITY extra picks the first screen: 1 is sign-in, 2 is sign-up, and
 * any other value loads no fragment. The action bar calls back into this activity through
 * ActionBarListner. Only the back icon does anything, returning to HomeActivity. Fragments swap
 * through loadFragment, optionally onto the back stack.
 */
package com.rentazo.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentazo.BaseActivity;
import com.rentazo.HomeActivity;
import com.rentazo.R;
import com.rentazo.common.model.ActionBarSetting;
import com.rentazo.customviews.CustomActionBar;
import com.rentazo.user.fragments.SignInFragment;
import com.rentazo.user.fragments.SignUpFragment;
import com.rentazo.user.utility.UserConstant;

public class UserActivity extends BaseActivity implements CustomActionBar.ActionBarListner {
    private CustomActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
    }

    /**
     * The action bar must be found before setTitle or bindElementListner, since both dereference
     * it.
     */
    private void initView() {
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        setTitle(getStringFromResource(R.string.registration_action_bar_title));
        actionBar.bindElementListner(this);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which matches no case in initFragments.
        int userActivity = intent.getIntExtra(UserConstant.USER_ACTIVITY, 0);
        initFragments(userActivity);
    }

    public void setTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack the activity is finished; super.onBackPressed still runs
        // afterwards in both cases.
        if (fm.getBackStackEntryCount() <= 0) {
            finish();
        }
        super.onBackPressed();
    }

    private void initFragments(int userActivity) {
        switch (userActivity) {
            case 1:
                loadSignInFragment();
                break;
            case 2:
                loadSignUpFragment();
                break;
        }
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return null;
    }

    @Override
    public void onBackIconClick() {

        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task and removes the existing
        // activities, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCartClick() {

    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onUserPointClick() {

    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    private void loadSignInFragment() {
        setActionBarTitle("Sign In");
        // A null previous fragment is passed, and the container is this activity's own fragment
        // holder.
        Fragment signInFragment = SignInFragment.getInstance(null, R.id.container_user_fragment);
        // The first screen is not put on the back stack, so pressing back from it reaches the
        // empty-stack branch and finishes.
        loadFragment(signInFragment, false);
    }

    private void loadSignUpFragment() {
        setActionBarTitle(getStringFromResource(R.string.registration_action_bar_title));
        Fragment signUpFragment = new SignUpFragment();
        loadFragment(signUpFragment, false);

    }

    public void loadFragment(Fragment fragment, boolean isAddToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        // replace removes whatever fragment the container held, so only one user fragment is shown
        // at a time.
        fragmentTransaction.replace(R.id.container_user_fragment, fragment);
        fragmentTransaction.commit();
    }
}
