/*
 * Builds the left drawer's menu from typed-array resources and sends each tap to the matching
 * screen or action. onCreateView finds the ListView and onActivityCreated attaches the click
 * listener. onResume rebuilds the list and adapter each time the fragment returns, so the menu
 * follows the current program and login state. The click handler reads the adapter field that
 * setAdapter assigns and casts the host to HomeActivity, so the fragment must live in that
 * activity.
 */
package com.rentazo.sliders;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentazo.HomeActivity;
import com.rentazo.LeftSliderActivity;
import com.rentazo.R;
import com.rentazo.ResourceHelper;
import com.rentazo.util.SessionManager;

import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonController;

public class LeftSlider extends Fragment {

    private ListView mListView;

    private LeftSliderAdapter adapter;

    /**
     * Menu ids; each must equal the integer at index 0 of a menu item in the typed-array
     * resources, because onItemClick switches on that number and an id with no matching case does
     * nothing.
     */
    public static final int MY_ACCOUNT = 1001;
    public static final int MY_PROFILE = 1002;
    public static final int CHANGE_PASSWORD=1003;
    public static final int CHANGE_USER_ID = 1004;
    public static final int PROGRAM_TYPE_NAME = 1005;
    public static final int OVERVIEW = 1100;
    public static final int NOTIFICATION = 1101;
    public static final int RATE_US = 1102;
    public static final int SHARE = 1103;
    public static final int ABOUT_US = 1104;
    public static final int CONTACT_US = 1105;
    public static final int LOG_OUT=1300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_slider, null);

        mListView = (ListView) view.findViewById(R.id.recipe_list_view);

        return view;
    }

    /**
     * Appends rows in a fixed order, each group in its resource order: program-specific entries,
     * signed-in entries, the general LeftSlider entries, then the LeftSliderSignedOut group.
     */
    public void setAdapter() {

        ArrayList<LeftSliderDataModel> list = new ArrayList<LeftSliderDataModel>();

        // Program-specific entries are added only when the current program id equals one of these
        // two CommonController constants; for any other program the group is left out.
        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC || CommonController.PROGRAM_ID == CommonController.CBOI_DC) {
            // setting  list by using xml file
            for (TypedArray item : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderDebitCredit")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                // Index 0 holds the menu id and index 1 the title. An item with no integer at
                // index 0 gets id 0, which no case in onItemClick matches, so tapping it does
                // nothing.
                itemLocal.setMenuId(item.getInt(0, 0));
                itemLocal.setTitle(item.getString(1));
                list.add(itemLocal);
            }
        }

        if (SessionManager.getInstance(getActivity()).getApplicationData().isLogedin()) {
            for (TypedArray item : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderSignedIn")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                itemLocal.setMenuId(item.getInt(0, 0));
                itemLocal.setTitle(item.getString(1));
                list.add(itemLocal);
            }
        }
        // Only this group reads a third entry, the page address that OVERVIEW and ABOUT_US
        // forward; rows from the other groups get no URL set here.
        for (TypedArray item : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSlider")) {
            LeftSliderDataModel itemLocal = new LeftSliderDataModel();
            itemLocal.setMenuId(item.getInt(0, 0));
            itemLocal.setTitle(item.getString(1));
            itemLocal.setUrl(item.getString(2));
            list.add(itemLocal);
        }
        if (SessionManager.getInstance(getActivity()).getApplicationData().isLogedin()) {
            for (TypedArray item : ResourceHelper.getMultiTypedArray(getActivity(), "LeftSliderSignedOut")) {
                LeftSliderDataModel itemLocal = new LeftSliderDataModel();
                itemLocal.setMenuId(item.getInt(0, 0));
                itemLocal.setTitle(item.getString(1));
                list.add(itemLocal);
            }
        }
        // Each call replaces the previous adapter, so the list view shows the freshly built list.
        adapter = new LeftSliderAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilding here lets a login, logout or program change made elsewhere show when the user
        // comes back.
        setAdapter();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered after onCreateView has assigned mListView; the listener uses the adapter
        // field, which onResume sets before any row can be tapped.
        mListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int pos, long id) {

                        LeftSliderDataModel item = (LeftSliderDataModel) adapter.getItem(pos);
                        // Most cases start this one intent, each passing its own menu id under the
                        // Fragment extra key.
                        Intent i = new Intent(getActivity(), LeftSliderActivity.class);
                        HomeActivity home = (HomeActivity) getActivity();

                        /* Redirect by menu id */
                        switch (item.getMenuId()) {
                            case MY_ACCOUNT:
                                i.putExtra("Fragment", MY_ACCOUNT);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            case MY_PROFILE:
                                i.putExtra("Fragment", MY_PROFILE);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            case CHANGE_PASSWORD:
                                i.putExtra("Fragment", CHANGE_PASSWORD);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            case CHANGE_USER_ID:
                                i.putExtra("Fragment", CHANGE_USER_ID);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;

                            // Besides its id, OVERVIEW passes the resource item's third entry
                            // under the URL key; ABOUT_US does the same.
                            case OVERVIEW:
                                i.putExtra("Fragment", OVERVIEW);
                                i.putExtra("URL",item.getUrl());
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            case NOTIFICATION:
                                i.putExtra("Fragment", NOTIFICATION);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            // Builds a plain-text share message from the share_point and app_name
                            // strings and this app's package name, and starts it with request code
                            // 1 instead of opening LeftSliderActivity.
                            case SHARE:
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Now redeeming your "+getActivity().getResources().getString(R.string.share_point)+" is ever so easy with "+getActivity().getResources().getString(R.string.app_name)+" App. Download it from https://play.google.com/store/apps/details?id="+getActivity().getPackageName()+". Earn and redeem points every time you shop! Use mPoint feature to redeem points instantly at any store of your choice.");
                                startActivityForResult(sharingIntent, 1);

                                break;
                            case ABOUT_US:
                                i.putExtra("Fragment", ABOUT_US);
                                i.putExtra("URL",item.getUrl());
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);

                                break;
                            // Opens this app's store page through ACTION_VIEW; if no installed app
                            // handles it, the exception is caught and the tap only closes the
                            // drawer.
                            case RATE_US:
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getActivity().getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                }
                                break;
                            case CONTACT_US:
                                i.putExtra("Fragment", CONTACT_US);
                                home.getDrawer_parent().closeDrawer(Gravity.LEFT);
                                startActivity(i);
                                break;
                            // Logout starts no intent; it hides the sliding menu and hands this
                            // fragment to HomeActivity.logOutAPI.
                            case LOG_OUT:
                                i.putExtra("Fragment", LOG_OUT);
                                (  (HomeActivity)getActivity()).hideSlidingMenu();
                                ( (HomeActivity)getActivity()).logOutAPI(LeftSlider.this);
                                break;

                            // Any other id, including PROGRAM_TYPE_NAME and 0, does nothing here;
                            // the program-type row is handled by the adapter's edit icon.
                            default:
                        }

                    }
                });
    }

}
