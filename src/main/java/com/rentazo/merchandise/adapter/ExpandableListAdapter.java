/*
 * Feeds an ExpandableListView from a list of Category objects. Each group row shows a category
 * name, and each child row shows a sub-category name. Rows are plain TextViews inflated from two
 * layouts and reused through convertView. Positions serve as ids, so ids do not follow items when
 * the data changes.
 */
package com.rentazo.merchandise.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.merchandise.models.Category;
import com.rentazo.merchandise.models.SubCategory;

import java.util.List;

/**
 * The nested list of one group: categories as groups, their sub-categories as children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    List<Category> categories;

    public ExpandableListAdapter(FragmentActivity activity, List<Category> categories) {
        this.inflater = LayoutInflater.from(activity);
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        // A null category list shows as an empty list instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose SubCategory list is null reports zero children, so no child rows are
        // requested for it.
        List<SubCategory> list = getGroup(groupPosition).getSubCategory();
        return list == null ? 0 : list.size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public SubCategory getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getSubCategory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise a new one is inflated. The cast requires
        // the category layout's root to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.expandable_list_adapter_category, parent, false));
        row.setText(getGroup(groupPosition).getName());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The same cast rule applies here: the sub-category layout's root must be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.expandable_list_adapter_sub_category, parent, false));
        row.setText(getChild(groupPosition, childPosition).getName());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable so the list's child-click listener fires for them.
        return true;
    }
}
