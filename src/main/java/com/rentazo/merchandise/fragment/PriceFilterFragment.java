package com.rentazo.merchandise.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.merchandise.models.Products;

import java.util.ArrayList;

/**
 * Point range dialog over the shown products. Apply stores the range, re-arms the caller's
 * doPriceFilterStart and dismisses, which pops the dialog's back-stack entry; the caller's
 * OnBackStackChangedListener then reads getSelMinValue/getSelMaxValue and filters. Closing it any
 * other way leaves the flag off, so nothing is filtered.
 */
public class PriceFilterFragment extends DialogFragment implements View.OnClickListener {
    double rangeMin, rangeMax;
    Double selMinValue, selMaxValue;
    /** true when opened by MerchandiseProductList (Featured request), false by SaleFragment. */
    boolean featured;
    EditText etMin, etMax;

    public static PriceFilterFragment getInstance(FragmentActivity activity, boolean featured, ArrayList<Products> products) {
        PriceFilterFragment fragment = new PriceFilterFragment();
        fragment.featured = featured;
        fragment.setStyle(STYLE_NO_TITLE, 0);
        for (int i = 0; i < products.size(); i++) {
            double points = products.get(i).getPoints();
            if (i == 0 || points < fragment.rangeMin) fragment.rangeMin = points;
            if (i == 0 || points > fragment.rangeMax) fragment.rangeMax = points;
        }
        fragment.selMinValue = fragment.rangeMin;
        fragment.selMaxValue = fragment.rangeMax;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_filter, container, false);
        etMin = (EditText) view.findViewById(R.id.etMinPoints);
        etMax = (EditText) view.findViewById(R.id.etMaxPoints);
        ((TextView) view.findViewById(R.id.tvPointRange)).setText(getString(R.string.merch_filter_range,
                text(rangeMin), text(rangeMax)));
        etMin.setText(text(bound(selMinValue)));
        etMax.setText(text(bound(selMaxValue)));
        view.findViewById(R.id.btnApplyFilter).setOnClickListener(this);
        return view;
    }

    /** Locale-free text that Double.valueOf reads back, e.g. 1500 or 99.5. */
    static String text(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Keeps a value inside the products' point range. */
    double bound(double value) {
        return Math.min(Math.max(value, rangeMin), rangeMax);
    }

    /** An empty field means its end of the range; an unreadable one is an error (null). */
    Double read(EditText et, double empty) {
        String text = et.getText().toString().trim();
        try {
            return text.length() == 0 ? empty : Double.valueOf(text);
        } catch (NumberFormatException e) {
            et.setError(getString(R.string.merch_filter_invalid));
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        Double min = read(etMin, rangeMin), max = read(etMax, rangeMax);
        if (min == null || max == null)
            return;
        if (min > max) {
            etMax.setError(getString(R.string.merch_filter_min_max));
            return;
        }
        selMinValue = bound(min);
        selMaxValue = bound(max);
        if (featured)
            MerchandiseProductList.doPriceFilterStart = true;
        else
            SaleFragment.doPriceFilterStart = true;
        dismiss();
    }

    public void setSelMinValue(Double selMinValue) {
        this.selMinValue = selMinValue;
    }

    public void setSelMaxValue(Double selMaxValue) {
        this.selMaxValue = selMaxValue;
    }

    public Double getSelMinValue() {
        return selMinValue;
    }

    public Double getSelMaxValue() {
        return selMaxValue;
    }
}
