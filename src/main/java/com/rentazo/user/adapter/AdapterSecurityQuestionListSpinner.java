/*
 * Adapts a list of SecurityQuestionsModel to the platform's single-text row layout, showing each
 * entry's question text and using the position as the item id.
 */
package com.rentazo.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentazo.user.model.SecurityQuestionsModel;

import java.util.ArrayList;

/**
 * Security questions for the pick-list dialog.
 */
public class AdapterSecurityQuestionListSpinner extends BaseAdapter {
    private final Context context;
    private final ArrayList<SecurityQuestionsModel> list;

    public AdapterSecurityQuestionListSpinner(Context context, ArrayList<SecurityQuestionsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null guard here, unlike the mobile-number adapter, so list must be non-null.
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getQuestion());
        return convertView;
    }
}
