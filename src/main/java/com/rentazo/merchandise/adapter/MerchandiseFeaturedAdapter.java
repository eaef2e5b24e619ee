package com.rentazo.merchandise.adapter;

import android.support.v4.app.FragmentActivity;

import com.rentazo.merchandise.fragment.SaleFragment;
import com.rentazo.merchandise.models.Products;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The featured products list: ProductListAdapter's rows and paging, with the no-data text of
 * SaleFragment.
 */
public class MerchandiseFeaturedAdapter extends ProductListAdapter {
    SaleFragment saleFragment;

    public MerchandiseFeaturedAdapter(FragmentActivity activity, SaleFragment saleFragment, ArrayList<Products> products) {
        super(activity, null, products);
        this.saleFragment = saleFragment;
    }

    /**
     * Same case-insensitive name match as ProductListAdapter, over the items present at
     * construction and appended since; an empty query restores them all.
     */
    @Override
    public void filterData(String searchText) {
        charText = searchText.toLowerCase(Locale.getDefault());
        products.clear();
        for (Products product : searchproducts) {
            if (product.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                products.add(product);
            }
        }
        saleFragment.showHideNodataText(products);
        notifyDataSetChanged();
    }
}
