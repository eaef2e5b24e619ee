/*
 * Shows a choice between signing in and signing up. newInstance stores the caller's fragment and
 * container id in static fields, so every instance reads whatever the most recent call left there.
 * Once the activity exists, onActivityCreated wires both text views. Sign-in builds a
 * SignInFragment from those stored values and hands it to the base class. Sign-up instead starts
 * UserActivity with mode 2.
 */
package com.rentazo.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.user.activity.UserActivity;
import com.rentazo.user.fragments.SignInFragment;
import com.rentazo.user.utility.UserConstant;
import com.rentazo.util.BaseFragment;

public class AuthFragment extends BaseFragment {
    /**
     * Static, so it is shared by all instances and overwritten by each newInstance call; it is
     * later passed into SignInFragment.
     */
    static Fragment _fragment ;
    static int _reuseLayoutId ;

    /**
     * The context argument is never read; the layout id is both stored statically and given to the
     * base fragment.
     */
    public static Fragment newInstance(Context context, Fragment fragment, int reuseLayoutId) {
        AuthFragment frgmt = new AuthFragment();
        _fragment = fragment ;
        _reuseLayoutId = reuseLayoutId ;
        frgmt.setReuseLayout(reuseLayoutId);
        return frgmt;
    }

    TextView login, SignUp;
    public View.OnClickListener singinlistner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnSignInClick();
        }

    };
    public View.OnClickListener signupListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnSingUpInClick();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_main, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() already holds the inflated layout with both
        // views.
        login = (TextView) getView().findViewById(R.id.login);
        SignUp = (TextView) getView().findViewById(R.id.SignUp);
        login.setOnClickListener(singinlistner);
        SignUp.setOnClickListener(signupListner);

    }

    public void OnSignInClick() {
        Fragment _nFragment = SignInFragment.getInstance(_fragment, _reuseLayoutId);
        callNextFragmentWithActivity(_nFragment, getActivity());
    }

    /**
     * Mode 2 makes UserActivity.initFragments load SignUpFragment as its first screen.
     */
    public void OnSingUpInClick() {
        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra(UserConstant.USER_ACTIVITY, 2);
        startActivity(intent);
    }


}
