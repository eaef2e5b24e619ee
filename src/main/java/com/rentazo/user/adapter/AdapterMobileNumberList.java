/*
 * Feeds a list view with rows of plain strings. getView inflates adapter_mobile_number_list only
 * when no recycled row is given, caches the row's two views in a ViewHolder tag, and then only
 * sets the text. The check box is never set here; callers reach it through the row tag's
 * getCbMobileNumber.
 */
package com.rentazo.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentazo.BaseActivity;
import com.rentazo.R;

import java.util.ArrayList;

/**
 * Rows of masked mobile numbers or emails, each with a check box the list's click handler sets.
 */
public class AdapterMobileNumberList extends BaseAdapter {
    private final BaseActivity activity;
    private final ArrayList<String> list;

    public AdapterMobileNumberList(BaseActivity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty one, and getItem and getView are only asked for
        // positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_mobile_number_list, parent, false);
            // Keeping the lookups in the tag avoids findViewById each time a recycled row is
            // rebound.
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).tvMobileNumber.setText(list.get(position));
        return convertView;
    }

    public static class ViewHolder {
        private final CheckBox cbMobileNumber;
        private final TextView tvMobileNumber;

        ViewHolder(View row) {
            cbMobileNumber = (CheckBox) row.findViewById(R.id.cb_mobile_number);
            tvMobileNumber = (TextView) row.findViewById(R.id.text_mobile_number);
        }

        public CheckBox getCbMobileNumber() {
            return cbMobileNumber;
        }
    }
}
