/*
 * Loads the merchandise category tree through MERCHANDISE_GET_CATEGORY and shows it in an
 * ExpandableListView. The list's empty view is the message text, so that one TextView carries the
 * no-internet note, load errors and the no-categories note. The host must implement
 * RewardActivityListner, because the title is set through an unchecked cast. The fetched list is
 * kept in groups, so a view rebuilt by the same instance reuses it instead of calling the server
 * again.
 */
package com.rentazo.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.BaseResponseModel;
import com.rentazo.merchandise.adapter.ParentAdapter;
import com.rentazo.merchandise.fragment.SaleFragment;
import com.rentazo.merchandise.models.Group;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.payment.fragment.OrderConfirmCommon;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.CommonPreference;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Merchandise home: the "Featured products" entry (SaleFragment) and the group → category →
 * sub-category tree (ParentAdapter), whose sub-categories open MerchandiseProductList.
 */
public class RewardzMainFragment extends Fragment implements
        Response.Listener<CommonJsonObjectModel<BaseResponseModel<Group>>>, Response.ErrorListener {

    /** Implemented by the host activity (RewardzActivity). */
    public interface RewardActivityListner {
        void setPageTitle(String title);

        void setBackPressListner(OrderConfirmCommon listner);

        void openHomeActivity();

        CommonPreference getGeneralPrefs();
    }

    ExpandableListView groupList;
    TextView tvMessage;
    /** Kept so that coming back from a product list does not reload the tree. */
    ArrayList<Group> groups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewardz_main, container, false);
        groupList = (ExpandableListView) view.findViewById(R.id.merchandiseGroupList);
        tvMessage = (TextView) view.findViewById(R.id.tvMerchandiseMessage);
        // The empty view is shown while the adapter is missing or empty, which includes the time
        // before the response arrives.
        groupList.setEmptyView(tvMessage);
        view.findViewById(R.id.btnFeaturedProducts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).loadFragment(new SaleFragment(), R.id.rewardzReuseLayout);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RewardActivityListner) getActivity()).setPageTitle(getString(R.string.merch_title));
        // groups is not written to the saved state, so it is non-null only when this same instance
        // has loaded before; a newly created fragment always fetches.
        if (groups != null) {
            showGroups();
        } else if (Utils.isNetworkConnected(getActivity())) {
            CommonAPIRequestHelper.callPostRequest(CommonAPI.MERCHANDISE_GET_CATEGORY,
                    new TypeToken<CommonJsonObjectModel<BaseResponseModel<Group>>>() {
                    }.getType(), new JSONObject(), this, getActivity());
        } else {
            // No request is made while offline; the tree stays empty and the empty view shows this
            // text.
            tvMessage.setText(R.string.no_internet_connection);
        }
    }

    void showGroups() {
        groupList.setAdapter(new ParentAdapter(getActivity(), groups));
    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<Group>> response) {
        // The reply can arrive after the fragment has been detached, when getString would throw
        // and the views would no longer be on screen.
        if (!isAdded())
            return;
        // An empty list still counts as success; it sets the no-categories text, which the empty
        // view then shows.
        if (response.getSucceeded() == 1 && response.getData() != null && response.getData().getList() != null) {
            groups = response.getData().getList();
            showGroups();
            // Shown only if the tree is empty.
            tvMessage.setText(R.string.merch_no_categories);
        } else {
            // The server's message is preferred, and the local text is used only when that message
            // is null.
            tvMessage.setText(response.getMessage() != null ? response.getMessage() : getString(R.string.merch_load_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded())
            tvMessage.setText(R.string.merch_load_error);
    }
}
