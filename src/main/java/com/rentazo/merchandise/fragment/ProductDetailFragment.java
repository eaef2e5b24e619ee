/*
 * Fills a detail view from one Products object read from the fragment's arguments. It shows the
 * name, the RPI points and price text as the server sent them, and an optional description. The
 * product image is loaded through the app's shared Volley ImageLoader.
 */
package com.rentazo.merchandise.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.rentazo.R;
import com.rentazo.merchandise.models.Products;
import com.rentazo.merchandise.utility.MerchandiseConstant;

import mpoint.com.mpointintegration.networking.CommonApplication;

/**
 * Shows the Products passed under MerchandiseConstant.PRODUCT.
 */
public class ProductDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // The arguments must carry a Products under MerchandiseConstant.PRODUCT; Products
        // implements Serializable, which getSerializable needs.
        Products product = (Products) getArguments().getSerializable(MerchandiseConstant.PRODUCT);
        ((TextView) view.findViewById(R.id.tvDetailName)).setText(product.getProductName());
        ((TextView) view.findViewById(R.id.tvDetailPoints)).setText(getString(R.string.merch_points, product.getRPI_Points()));
        ((TextView) view.findViewById(R.id.tvDetailPrice)).setText(getString(R.string.merch_price, product.getRPI()));
        TextView description = (TextView) view.findViewById(R.id.tvDetailDescription);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing description hides the
        // view instead of leaving a blank gap.
        if (TextUtils.isEmpty(product.getDescription()))
            description.setVisibility(View.GONE);
        else
            description.setText(product.getDescription());
        // An empty path shows the stub image.
        NetworkImageView image = (NetworkImageView) view.findViewById(R.id.imgDetailProduct);
        // The default image is set before the URL so it shows while the download is running.
        image.setDefaultImageResId(R.drawable.merchandise_stub_image);
        image.setImageUrl(product.getImagePath(), CommonApplication.getInstance().getImageLoader());
        return view;
    }
}
