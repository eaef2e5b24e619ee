/*
 * Shows a paged list of non-featured merchandise products fetched by a POST request, with price
 * sorting, a text search and a price-range filter dialog. initvariables, run from
 * onActivityCreated, binds the views and requests the first page. onResponse stores each page in
 * the static products and searchproducts lists and passes it to showList, which builds the adapter
 * and a LazyLoader that asks callApi for the next page when the list is scrolled to its end. The
 * filter button opens PriceFilterFragment on the back stack, and a back stack listener reads the
 * chosen bounds through setMinMaxValue so that filterList can redraw the rows from products.
 * Static fields are shared by every instance of this class.
 */
package com.rentazo.merchandise.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.R;
import com.rentazo.common.fragment.RewardzMainFragment;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.BaseResponseModel;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.merchandise.adapter.MerchandiseFeaturedAdapter;
import com.rentazo.merchandise.models.ProductRequestModel;
import com.rentazo.merchandise.models.Products;
import com.rentazo.merchandise.utility.MerchandiseConstant;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.util.BaseFragment;
import com.rentazo.util.CommonAPI;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class SaleFragment extends BaseFragment implements
		Response.Listener<CommonJsonObjectModel<BaseResponseModel<Products>>>, Response.ErrorListener {

	ImageView price, search, filter, cancel;
	EditText searchBar;
	/**
	 * Static, so they outlive this fragment instance: products holds every loaded page and
	 * searchproducts collects the same pages for searching.
	 */
	static ArrayList<Products> products, searchproducts;
	CommonRequest<ProductRequestModel> commonRequest;
	ProductRequestModel productRequestModel;
	/**
	 * Static so that the static setMinMaxValue can read the bounds from the dialog most recently
	 * shown by the filter button.
	 */
	static DialogFragment newFragment;
	MerchandiseFeaturedAdapter merchandiseFeaturedAdapter;
	ListView sale_list;
	ArrayList<Products> filteredArray;

	TextChange textChange;
	LinearLayout topView;
	TextView txtnosearchfound;
	/**
	 * Cleared by each filter click and set again in onResume; the back stack listener reapplies
	 * the filter only while it is true.
	 */
	static boolean doPriceFilterStart = false;
	/**
	 * Bounds sent with every page request and used by filterList; each load of the screen resets
	 * them to minValue and maxValue.
	 */
	static Double apiMinValue, apiMaxValue;
	/**
	 * Page size; a reply shorter than this marks the list fully loaded.
	 */
	Integer count = 30;
	/**
	 * Page index sent to the server, raised by one for each extra page.
	 */
	Integer startIndex = 0;
	/**
	 * While 1, the next showList builds a new adapter; above 1, it appends to the existing one.
	 */
	Integer offerPageNo = 1;
	boolean isScrollEnabled = true;
	/**
	 * Toggles the sort direction: false means the next price click sorts ascending.
	 */
	boolean isClicked = false;
	boolean isAllitemLoaded = false;
	boolean isFilteredClicked = false;
	boolean isSearchClicked = false;
	RewardzMainFragment.RewardActivityListner activity;
	ArrayList<Products> ListArray;
	TextView tv_notResultFind;

	InfoDialog dialog;
	boolean isPriceRangeSelect = false;
	/** Added at the first filter click and removed when the fragment is destroyed. */
	FragmentManager.OnBackStackChangedListener backStackListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (RewardzMainFragment.RewardActivityListner) getActivity();

		initvariables();

	}

	/**
	 * Default price bounds, copied into apiMinValue and apiMaxValue at each load of the screen.
	 */
	Double minValue = 1.00, maxValue = 100000.00;

	/**
	 * Needs getView to be non-null, so it must run after onCreateView has inflated fragment_sale.
	 */
	public void initvariables() {
		sale_list = (ListView) getView().findViewById(R.id.list_sale);
		price = (ImageView) getView().findViewById(R.id.priceListing);
		search = (ImageView) getView().findViewById(R.id.search);
		filter = (ImageView) getView().findViewById(R.id.filter);
		cancel = (ImageView) getView().findViewById(R.id.cancelSearch);
		searchBar = (EditText) getView().findViewById(R.id.searchBar);

		txtnosearchfound = (TextView) getView().findViewById(
				R.id.txt_no_search);
		topView = (LinearLayout) getView().findViewById(R.id.topView);
		tv_notResultFind = (TextView) getView().findViewById(R.id.tv_notResultFind);

		textChange = new TextChange();
		isFilteredClicked = false;
		// a new load of the screen starts again at the first page
		startIndex = 0;
		offerPageNo = 1;
		searchproducts = new ArrayList<Products>();
		apiMinValue = minValue;
		apiMaxValue = maxValue;

		searchBar.addTextChangedListener(textChange);
		callApi(false, apiMinValue, apiMaxValue);

		price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort runs only once a page has built the adapter and more than one product
				// is loaded.
				if (merchandiseFeaturedAdapter != null) {
					if (products.size() > 1) {
						if (!isClicked) {
							isClicked = true;
							price.setImageResource(R.drawable.rupee_ascending_icon);

							// Sorts the list the adapter is currently drawing: the filter result,
							// then the search list, else every loaded product.
							if (isFilteredClicked) {
								if (filteredArray == null)
									filteredArray = products;

								Collections.sort(filteredArray,
										new Products().new OrderByPrice());

							} else if (isSearchClicked) {
								Collections.sort(searchproducts,
										new Products().new OrderByPrice());
							} else {
								Collections.sort(products,
										new Products().new OrderByPrice());
							}
							merchandiseFeaturedAdapter.notifyDataSetChanged();

						} else {
							isClicked = false;
							price.setImageResource(R.drawable.rupee_descending_icon);
							if (isFilteredClicked) {

								if (filteredArray == null)
									filteredArray = products;

								Collections.sort(filteredArray,
										new Products().new ReverseOrderByPrice());
							} else if (isSearchClicked) {
								Collections.sort(searchproducts,
										new Products().new ReverseOrderByPrice());
							} else {
								Collections.sort(products,
										new Products().new ReverseOrderByPrice());
							}
							merchandiseFeaturedAdapter.notifyDataSetChanged();
						}
					}

				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (merchandiseFeaturedAdapter != null) {
					// From here on, price sorting acts on searchproducts until cancel clears this
					// flag.
					isSearchClicked = true;
					search.setVisibility(View.GONE);
					searchBar.setVisibility(View.VISIBLE);
					topView.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
					search.setImageResource(R.drawable.serach_selected_icon);
					searchBar.requestFocus();
					// Clearing the text fires afterTextChanged, which passes an empty query to the
					// adapter.
					searchBar.setText("");
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (merchandiseFeaturedAdapter != null) {
					searchBar.setVisibility(View.GONE);
					topView.setVisibility(View.VISIBLE);
					search.setVisibility(View.VISIBLE);
					search.setImageResource(R.drawable.serach_default_icon);
					cancel.setVisibility(View.GONE);
					searchBar.setText("");
					isSearchClicked = false;
					// Rebuilds the adapter on the list shown before the search: filteredArray, which
					// is products itself until a filter is applied.
					merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(
							getActivity(), SaleFragment.this, filteredArray);
					sale_list.setAdapter(merchandiseFeaturedAdapter);
					Utils.hideKeyboard(getActivity());
				}

			}
		});

		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (merchandiseFeaturedAdapter != null) {
					filter.setImageResource(R.drawable.filter_selected_icon);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					// The listener is added on the first filter click only, so repeated clicks do
					// not stack listeners.
					if (backStackListener == null) {
						backStackListener = getListener();
						fragmentManager.addOnBackStackChangedListener(backStackListener);
					}
					// A new dialog is made on each click and given every loaded product.
					newFragment = PriceFilterFragment.getInstance(getActivity(), productRequestModel
							.getFeatured(), products);
					PriceFilterFragment price = (PriceFilterFragment) newFragment;
					// When the dialog is reopened after a filter was applied, it starts at the
					// last applied bounds.
					if (isFilteredClicked) {
						price.setSelMinValue(apiMinValue);
						price.setSelMaxValue(apiMaxValue);
					}
					isFilteredClicked = true;
					doPriceFilterStart = false;
					// Putting the dialog on the back stack makes its dismissal a back stack
					// change, which the listener reacts to.
					ft.addToBackStack(null);
					newFragment.show(ft, "point_filter");
				}

			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater
				.inflate(R.layout.fragment_sale, container, false);
	}

	class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit, including one that empties the field, logs the query and asks the adapter
			// to filter its rows by it.
			final String searchText=searchBar.getText().toString();
			UsageTracker.trackEvent(getContext(), "Track_Search_Keywords", EventHelper.
					getHashMap(new HashMap<String, Object>(){{put("SearchQuery",searchText);}}, getContext()));
			if (merchandiseFeaturedAdapter != null) {
				merchandiseFeaturedAdapter.filterData(searchText);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		doPriceFilterStart = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added at the first filter click, if any click happened.
		if (backStackListener != null)
			getFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	public void showHideNodataText(ArrayList<Products> list_merchandise) {
		// An empty list hides the ListView and shows the message in its place.
		if (list_merchandise.size() == 0) {
			txtnosearchfound.setVisibility(View.VISIBLE);
			sale_list.setVisibility(View.GONE);
		} else {
			txtnosearchfound.setVisibility(View.GONE);
			sale_list.setVisibility(View.VISIBLE);
		}
		// isPriceRangeSelect is only ever set to true, so once a filter has been applied the
		// price-range message is used for the rest of this fragment instance.
		if(isPriceRangeSelect){
			txtnosearchfound.setText(getString(R.string.merc_no_product_price_range));
		}else{
			txtnosearchfound.setText("No Product Found");
		}



	}

	public void callApi(boolean requestMore, double minValue, double maxValue) {

		// Without a network connection nothing is sent and no callback runs.
		if (Utils.isNetworkConnected(getActivity())) {
			// For a scroll request startIndex goes from 0 to 1 for the second page, then 2, and so
			// on; a fresh load leaves it at 0.
			if (requestMore) {
				isAllitemLoaded = false;
				// the next page
				startIndex++;
			}
			Type type = new TypeToken<CommonJsonObjectModel<BaseResponseModel<Products>>>() {
			}.getType();

			productRequestModel = new ProductRequestModel();
			productRequestModel.setCount(count);
			productRequestModel.setFeatured(false);
			productRequestModel.setMaxPoint(maxValue);
			productRequestModel.setMinPoint(minValue);
			productRequestModel.setStartIndex(startIndex);
			commonRequest = new CommonRequest<ProductRequestModel>(
					new ProductRequestModel());
			commonRequest.setData(productRequestModel);

			// The reply comes back to this fragment, through onResponse on success or
			// onErrorResponse on failure.
			CommonAPIRequestHelper.callPostRequest(CommonAPI.MERCHANDISE_GET_FEATURED_PRODUCT,
					type, commonRequest.getObject(),SaleFragment.this, getContext());

		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// getString needs an attached fragment, so the toast is skipped when the reply arrives
		// after the fragment was removed.
		if (isAdded())
			Utils.showToast(getString(R.string.error_text), getActivity());
	}

	@Override
	public void onResponse(
			CommonJsonObjectModel<BaseResponseModel<Products>> response) {
		// A reply whose succeeded flag is anything other than 1 is ignored, leaving the list as it
		// was.
		if (response.getSucceeded() == 1) {

			// products holds every row of this screen: the first page starts it (filteredArray is
			// the same list until a filter is applied), and each later page is added to it by the
			// adapter, or here when the adapter shows a filter result. searchproducts gets every
			// page too.
			ArrayList<Products> page = response.getData().getList();
			if (startIndex == 0) {
				products = page;
				filteredArray = page;
			} else if (filteredArray != products) {
				products.addAll(page);
			}

			// With count 30, a reply of fewer than 30 items marks the list fully loaded, so
			// scrolling asks for no more.
			if (page.size() <count) {
				isAllitemLoaded = true;
			} else {
				isAllitemLoaded = false;
			}

			searchproducts.addAll(page);
			showList(page, isAllitemLoaded);

		}
	}

	public void filterList() {
		// Builds a new list, so products itself is not changed by filtering.
		filteredArray=new ArrayList<>();
		// drawn anew, not appended
		offerPageNo = 1;

		for (int i = 0; i < products.size(); i++) {
			Double filteredValue = products.get(i).getPoints();
			// Both bounds are inclusive: with bounds 100 and 500, a product of 500 points is kept
			// and one of 501 is dropped.
			if (filteredValue >= apiMinValue && filteredValue <= apiMaxValue) {
				filteredArray.add(products.get(i));

			}
		}
		// Only the products already loaded are filtered; later pages come from the server with the
		// same bounds.
		showList(filteredArray, isAllitemLoaded);
	}

	/**
	 * The products parameter hides the static field of the same name inside this method.
	 */
	public void showList(final ArrayList<Products> products,
			final boolean isItemLoad) {
		// The first page and every redraw create the adapter and the scroll listener; later pages
		// are appended to the existing adapter.
		if (offerPageNo == 1) {
			showHideNodataText(products);
			if (products.size() > 0) {
				merchandiseFeaturedAdapter = new MerchandiseFeaturedAdapter(
						getActivity(), this, products);
				sale_list.setAdapter(merchandiseFeaturedAdapter);

				if (products.size() < 1)
					Collections.sort(SaleFragment.products,
							new Products().new OrderByPrice());

				sale_list.setOnScrollListener(new LazyLoader() {
					@Override
					public void loadMore(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (!isAllitemLoaded) {
							callApi(true, apiMinValue,apiMaxValue);
						}

					}

					@Override
					public void showLoader(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}

				});
			}
		} else {
			// The adapter is expected to exist here, built by an earlier call while offerPageNo
			// was 1.
			merchandiseFeaturedAdapter.addAll(products);
			merchandiseFeaturedAdapter.notifyDataSetChanged();
		}

		// Once every item is loaded offerPageNo stops growing, so a list that arrived complete on
		// its first page keeps it at 1.
		if (!isItemLoad)
			offerPageNo++;


		// Reinstalled on each call; a tap opens ProductDetailFragment with the tapped product,
		// replacing the current screen and adding a back stack entry.
		sale_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				final Products product = merchandiseFeaturedAdapter.getItem(position);
				UsageTracker.trackEvent(getContext(), EventHelper.Click_Product, EventHelper.
						getHashMap(new HashMap<String, Object>(){{put("productID", product.getProductId());}}, getContext()));

				Bundle b = new Bundle();
				b.putSerializable(MerchandiseConstant.PRODUCT, product);
				Fragment fragment = new ProductDetailFragment();
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
				fragmentTransaction.addToBackStack("ProductDetailFragment");
				fragment.setArguments(b);
				fragmentTransaction.replace(R.id.rewardzReuseLayout, fragment,"ProductDetailFragment");
				fragmentTransaction.commit();
			}
		});
	}

	public abstract class LazyLoader implements AbsListView.OnScrollListener {

		/**
		 * Starts true, so no page is requested until the row count first grows past previousTotal.
		 */
		private boolean loading = true;
		private int previousTotal = 0;
		private int threshold = 10;
		Integer preLast = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Reopens loading only once the list holds more rows than when the last request was
			// made.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
				}
			}

			// With 30 rows and rows 22 to 29 visible, 22 + 8 = 30 equals the row count, so the end
			// of the list is showing.
			int lastItem = firstVisibleItem + visibleItemCount;
			if (lastItem == totalItemCount && isScrollEnabled && !loading
					&& preLast != lastItem) {
				loading = true;
				loadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
				preLast = Integer.valueOf(lastItem);

			}
		}

		public abstract void loadMore(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		public abstract void showLoader(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	private FragmentManager.OnBackStackChangedListener getListener() {
		return new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {

				// getFragmentManager gives null once the fragment is detached, and then nothing is
				// reapplied.
				FragmentManager manager = getFragmentManager();

				// Runs on every back stack change, but reapplies the filter only while
				// doPriceFilterStart is true and a new load of the screen has not cleared
				// isFilteredClicked.
				if (manager != null&&doPriceFilterStart&&isFilteredClicked) {
						filter.setImageResource(R.drawable.filter_selected_icon);
						setMinMaxValue();
						isPriceRangeSelect=true;
						filterList();

				}
			}
		};
	}

	public static void setMinMaxValue() {
		// Without a dialog from a filter click, newFragment is null and the bounds stay as they
		// are.
		PriceFilterFragment price = (PriceFilterFragment) newFragment;

		if (price != null) {
			apiMaxValue = price.getSelMaxValue();
			apiMinValue = price.getSelMinValue();
		}
	}
}
