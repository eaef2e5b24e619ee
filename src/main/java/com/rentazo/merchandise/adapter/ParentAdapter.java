/*
 * Drives a two-level merchandise menu: each outer row shows a group's name, and its one child is a
 * nested ExpandableListView that lists that group's categories through ExpandableListAdapter. The
 * constructor records the screen size, and that size caps how tall each nested list may measure.
 * Expanding a category in a nested list collapses the category that was open before it. Tapping a
 * sub-category swaps the content area for MerchandiseProductList, built from the group, category
 * and sub-category ids, and logs a usage event. The adapter holds the caller's mainList itself,
 * not a copy, so changes to that list show up on the next bind.
 */
package com.rentazo.merchandise.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.common.helper.Utils;
import com.rentazo.merchandise.fragment.MerchandiseProductList;
import com.rentazo.merchandise.models.Category;
import com.rentazo.merchandise.models.Group;
import com.rentazo.merchandise.models.ProductRequestModel;
import com.rentazo.merchandise.models.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class ParentAdapter extends BaseExpandableListAdapter {
    private Map<String, Vector<ExpandableListAdapter>> map;
    private List<String> group;
    FragmentActivity activity;
    LayoutInflater inflater;
    List<SubCategory> listSubCategory;
    List<Category> listCategory;
    Vector<Group> info;
    ArrayList<Group> mainList;
    ProductRequestModel productRequestModel;
    /**
     * Screen size in pixels, read once in the constructor; both stay 0 when the activity is null.
     */
    int width, height;
    int getGroupId;


    /**
     * With a null activity, inflater stays null and height stays 0, so every nested list is
     * measured with an AT_MOST bound of 0.
     */
    public ParentAdapter(FragmentActivity activity, final ArrayList<com.rentazo.merchandise.models.Group> mainList) {
        this.activity = activity;
        this.mainList = mainList;

        if (activity != null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list asks for childPosition 0 only, because getChildrenCount returns 1, so this
        // gives the group's first Category.
        return mainList.get(groupPosition).getCategory().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {


        // A new nested list and adapter are built on every bind and convertView is ignored, so the
        // nested list's expanded state and its listener state start fresh each time.
        ExpandableListView nestedList = new ExpandableListView(activity) {
            @Override
            protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

                // Nested list: parent's full width, height bounded to twice the screen height
                final int widthSpec = MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), MeasureSpec.EXACTLY);
                // AT_MOST lets the nested list size itself to its rows, up to twice the screen
                // height. For example, a 1920 px screen allows up to 3840 px.
                final int heightSpec = MeasureSpec.makeMeasureSpec(height*2, MeasureSpec.AT_MOST);
                // The size that counts is the one super.onMeasure sets right after this call.
                setMeasuredDimension(widthSpec, heightSpec);
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        // The field is overwritten on each bind, so it holds the categories of the group bound
        // most recently.
        listCategory = mainList.get(groupPosition).getCategory();

        final Group group = mainList.get(groupPosition);
        // Kept in a final local so that the click listener below opens products for this outer
        // group.
        final int groupId = group.getGroupID();

        final ExpandableListAdapter adapter = new ExpandableListAdapter(activity, listCategory);
        nestedList.setAdapter(adapter);
        nestedList.setGroupIndicator(null);
        nestedList.setDivider(null);
        nestedList.setGroupIndicator(null);


        nestedList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding the category that is already recorded does not collapse it; any other
                // expansion collapses the one recorded before it.
                if (groupPosition != previousGroup)
                    nestedList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });


        nestedList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, final long id) {


                // Inside this listener, groupPosition is the category index and childPosition the
                // sub-category index in the nested list, not positions in the outer list.
                Category categoryInfo = group.getCategory().get(groupPosition);
                SubCategory subCategoryInfo = categoryInfo.getSubCategory().get(childPosition);
                final int categoryId = categoryInfo.getID();
                final int subCategoryId = subCategoryInfo.getID();


                Fragment newFragment = new MerchandiseProductList(activity, groupId, categoryId, subCategoryId);
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack("MerchandiseProductList");
                // The product list replaces whatever fills rewardzReuseLayout, and the back-stack
                // entry lets Back return to this menu.
                fragmentTransaction.replace(R.id.rewardzReuseLayout, newFragment, "MerchandiseProductList");
                fragmentTransaction.commit();

                // The double-brace map is an anonymous HashMap subclass that holds the two ids
                // logged with the event.
                UsageTracker.trackEvent(activity, "Click_Category", EventHelper.getHashMap(new HashMap<String, Object>() {
                    {
                        put("SubCategoryID", subCategoryId);
                        put("CategoryID", categoryId);
                    }
                }, activity));
                // false reports the click to the ExpandableListView as unhandled.
                return false;
            }
        });


        return nestedList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each group has a single child: the nested category list
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {


        // Returns the position boxed as an Integer, not the Group object.
        return groupPosition;
    }


    @Override
    public int getGroupCount() {
        return mainList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.group_view, null);
        } else {
            rowView = convertView;
        }
        TextView txtGroupName = (TextView) rowView.findViewById(R.id.parent_group);
        ImageView expandArrow = (ImageView) rowView.findViewById(R.id.expandPlus);

        txtGroupName.setText(mainList.get(groupPosition).getGroupName());

        // Both branches set the arrow, text colour and background, because a reused row may still
        // carry the other state.
        if (isExpanded) {
            expandArrow.setImageResource(R.drawable.up_arrow);
            txtGroupName.setTextColor(activity.getResources().getColor(R.color.merchandise_name_expanded_color));
            Utils.modifyBackGroundColor(R.color.merchandise_background_group_expanded_color, activity, rowView);


        } else {
            expandArrow.setImageResource(R.drawable.expand_arrow);
            txtGroupName.setTextColor(activity.getResources().getColor(R.color.merchandise_name_notexpanded_color));
            Utils.modifyBackGroundColor(R.color.merchandise_background_notexpanded_color, activity, rowView);
        }

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they only stay tied to the same group while
        // mainList keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
