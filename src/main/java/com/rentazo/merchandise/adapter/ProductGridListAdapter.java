/*
 * Backs a grid of merchandise products. Each cell shows the name, points, price and a
 * Volley-loaded image, plus a struck-through price and points pair. The struck-through price is
 * MSRP + NPI, and its points figure divides that price by a points rate. filterData refills the
 * shown list in place from the snapshot, matching names case-insensitively, then tells
 * MerchandiseProductList whether the grid is empty. addAll keeps the shown list and the snapshot
 * growing together.
 */
package com.rentazo.merchandise.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rentazo.R;
import com.rentazo.merchandise.fragment.MerchandiseProductList;
import com.rentazo.merchandise.models.Products;
import com.rentazo.util.CommonConstants;
import com.rentazo.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import mpoint.com.mpointintegration.networking.CommonApplication;

public class ProductGridListAdapter extends BaseAdapter {
    ImageLoader loader;
    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * Image loader shared through the application singleton; every NetworkImageView cell loads
     * through it.
     */
    ImageLoader imageLoader = CommonApplication.getInstance().getImageLoader();
    ArrayList<Products> products;
    ArrayList<Products> searchproducts;
    String charText;
    MerchandiseProductList merchandiseProductList;

    public ProductGridListAdapter(FragmentActivity activity, MerchandiseProductList merchandiseProductList, ArrayList<Products> products) {
        // The caller's list itself is kept, so filterData's clear and refill change the list the
        // caller holds.
        this.products = products;
        this.activity = activity;
        this.merchandiseProductList = merchandiseProductList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Snapshot of the items present at construction and appended since. filterData always
        // rebuilds from this snapshot, never from the current list.
        searchproducts = new ArrayList<Products>();
        searchproducts.addAll(products);
    }

    /**
     * Appended items go to the shown list and to the snapshot, so a later filterData finds them.
     * Does not notify the view; the caller must refresh.
     */
    public void addAll(ArrayList<Products> moreOfferInfoList) {
        products.addAll(moreOfferInfoList);
        searchproducts.addAll(moreOfferInfoList);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Products getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // Views are looked up once per inflated cell and cached in the tag, so a recycled cell
        // skips findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.product_grid_list_adapter,
                    null);
            viewHolder = new ViewHolderItem();
            viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
            viewHolder.tvFreedomPoints = (TextView) convertView.findViewById(R.id.tvFreedomPoints);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
            viewHolder.imgProductImage = (NetworkImageView) convertView.findViewById(R.id.imgProductImage);
            viewHolder.tvDiscountedPrice = (TextView) convertView.findViewById(R.id.tvDiscountedPrice);
            viewHolder.tvDiscountedPoints = (TextView) convertView.findViewById(R.id.tvDiscountedPoints);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        viewHolder.tvProductName.setText("" + products.get(position).getProductName());
        viewHolder.tvFreedomPoints.setText(products.get(position).getRPI_Points() + " Pts");
        viewHolder.tvAmount.setText("₹ " + products.get(position).getRPI());
        // Only a non-null, non-empty path starts a network load.
        if (products.get(position).getImagePath() != null && products.get(position).getImagePath().length() > 0) {
            viewHolder.imgProductImage.setImageUrl(products.get(position).getImagePath(), imageLoader);
        }else{
            viewHolder.imgProductImage.setDefaultImageResId(R.drawable.merchandise_stub_image);
            // drops the image a reused row still holds
            viewHolder.imgProductImage.setImageUrl(null, imageLoader);
        }

        // Example: MSRP 900 and NPI 100 give 1000. At a rate of 0.5 that shows 2000 Pts. With no
        // rate, RPI "500" over 1000 points gives a rate of 0.5. An RPI that does not parse as a
        // number throws NumberFormatException.
        double discountedPrice = products.get(position).getMSRP() + products.get(position).getNPI();
        // A guest has no balance, so no rate yet: the product's own price per point stands in.
        double rate = CommonConstants.pointRate > 0 ? CommonConstants.pointRate : Double.parseDouble(products.get(position).getRPI()) / products.get(position).getPoints();
        viewHolder.tvDiscountedPoints.setText(Util.formatDecimal(discountedPrice / rate, ".#") + " Pts");
        viewHolder.tvDiscountedPrice.setText("₹ " + Util.formatDecimal(discountedPrice, ".#"));

        // The flag is ORed in on every bind and never cleared, which is harmless because every
        // cell strikes both fields.
        viewHolder.tvDiscountedPoints.setPaintFlags(viewHolder.tvDiscountedPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvDiscountedPrice.setPaintFlags(viewHolder.tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }


    public void filterData(String searchText) {
        // Both sides are lower-cased with the default locale, so "Mug" and "mug" match.
        charText = searchText.toLowerCase(Locale.getDefault());
        products.clear();
        if (charText.length() == 0) {
            // Empty text restores every snapshot item in snapshot order.
            products.addAll(searchproducts);
        } else {
            for (Products product : searchproducts) {
                if (product.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    products.add(product);
                }
            }
        }
        // The fragment sees the filtered list before the grid redraws.
        merchandiseProductList.showHideNodataTextGridView(products);
        notifyDataSetChanged();
    }

    static class ViewHolderItem {
        TextView tvProductName, tvFreedomPoints, tvAmount, tvDiscountedPoints, tvDiscountedPrice;
        NetworkImageView imgProductImage;
    }
}
