/*
 * Turns a list of LeftSliderDataModel rows into drawer rows, reusing each inflated row through a
 * ViewHolder kept as the view's tag. Rows whose menu id is PROGRAM_TYPE_NAME show the selected
 * program type as their title plus an edit icon that opens ProgramSelectionFragment; every other
 * row shows only its title.
 */
package com.rentazo.sliders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentazo.BaseActivity;
import com.rentazo.ProgramSelectionFragment;
import com.rentazo.R;

import java.util.ArrayList;

import mpoint.com.mpointintegration.networking.CommonController;

public class LeftSliderAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, so positions match the list LeftSlider indexes in its click
     * handler.
     */
    private ArrayList<LeftSliderDataModel> mDatasource;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public LinearLayout additionalOption;
        public TextView additionalOptionText;
        public ImageView additionalOptionImg;

    }

    /** Constructor Requires a Local data source */
    public LeftSliderAdapter(Context context,
                             ArrayList<LeftSliderDataModel> items) {

        this.mDatasource = items;
        this.mContext = context;
        // The inflater comes from the given context, which getView also casts to BaseActivity for
        // the program-type row, so an activity of that type must be passed.
        this.mInflater = (LayoutInflater)this.mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Returns size of the datasource */
    @Override
    public int getCount() {
        return this.mDatasource.size();
    }

    /** Returns the object at given position from the datasource */
    @Override
    public Object getItem(int position) {
        return this.mDatasource.get(position);
    }

    /** Returns the ID of given position from the datasource */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is used only for a newly inflated row; a recycled row replaces it with the
        // one saved in its tag.
        LeftSliderAdapter.ViewHolder holder = new LeftSliderAdapter.ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_leftslider_content, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.iconLeftSliderContent);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.additionalOption=(LinearLayout)convertView.findViewById(R.id.otherOption) ;
            holder.additionalOptionText=(TextView)convertView.findViewById(R.id.additionalOptionText) ;
            holder.additionalOptionImg=(ImageView) convertView.findViewById(R.id.additionalOptionImg);

            convertView.setTag(holder);
        } else {
            holder = (LeftSliderAdapter.ViewHolder) convertView.getTag();
        }

        LeftSliderDataModel contentObj = (LeftSliderDataModel) getItem(position);
        TextView titleView = holder.title;
        ImageView icon = holder.icon;
        LinearLayout layoutOther=holder.additionalOption;
        TextView textViewOther=holder.additionalOptionText;
        ImageView imgViewOther=holder.additionalOptionImg;

        titleView.setText(contentObj.getTitle());

        // The extra option area is shown only for the program-type row and hidden otherwise, since
        // a recycled view may have shown that row before; for this row the resource title is
        // replaced by CommonController.selectedProgramType.
        if(contentObj.getMenuId()==LeftSlider.PROGRAM_TYPE_NAME){       // at slider panel for program type
            layoutOther.setVisibility(View.VISIBLE);
            textViewOther.setText("");
            titleView.setText(CommonController.selectedProgramType);
            imgViewOther.setImageDrawable(mContext.getResources().getDrawable(R.drawable.edit));
            // A new listener is set on each bind; tapping the icon shows the program picker dialog
            // through the support fragment manager.
            imgViewOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgramSelectionFragment dialog = new ProgramSelectionFragment();
                    dialog.show(((BaseActivity)mContext).getSupportFragmentManager(), "ProgramSelection");

                }
            });
        }else
            layoutOther.setVisibility(View.GONE);
        return convertView;
    }

}
