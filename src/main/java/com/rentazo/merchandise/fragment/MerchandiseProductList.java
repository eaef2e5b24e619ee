package com.rentazo.merchandise.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.RewardzActivity;
import com.rentazo.common.helper.Utils;
import com.rentazo.common.model.ApplicationDataModel;
import com.rentazo.common.model.BaseResponseModel;
import com.rentazo.customviews.InfoDialog;
import com.rentazo.merchandise.adapter.ProductGridListAdapter;
import com.rentazo.merchandise.adapter.ProductListAdapter;
import com.rentazo.merchandise.models.ProductRequestModel;
import com.rentazo.merchandise.models.Products;
import com.rentazo.merchandise.utility.MerchandiseConstant;
import com.rentazo.networking.CommonAPIRequestHelper;
import com.rentazo.networking.CommonJsonObjectModel;
import com.rentazo.networking.CommonRequest;
import com.rentazo.util.BaseFragment;
import com.rentazo.util.CommonAPI;
import com.rentazo.util.SessionManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

/**
 * To show list of all products in Grid and List
 * <p/>
 * If user select grid filter, it will show Grid adapter table,
 * if user selects list filter it will show list adapter table
 */
@SuppressLint("ValidFragment")
public class MerchandiseProductList extends BaseFragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<Products>>>, Response.ErrorListener {

    Double max;
    Double min;
    Double apiMaxValue;
    Double apiMinValue;
    ApplicationDataModel applicationDataModel;
    ImageView cancel;
    boolean isClicked = false;
    ListView productList;
    // Initialize Products class where Product items store.
    ArrayList<Products> products;
    ImageView search;
    EditText searchBar;
    /**
     * Static, so its value is shared by every instance of this fragment; initVariables clears it
     * for each new screen.
     */
    static boolean isSearchClicked = false;
    // Adapter for grid view which provide grid view in list
    ProductGridListAdapter productGridListAdapter;
    // Adapter which provide list view in list
    ProductListAdapter productListAdapter;
    GridView productGridList;
    // API request in which user entered minimum and maximum value also feath
    ProductRequestModel productRequestModel;
    // Common request use for creating request API
    CommonRequest<ProductRequestModel> commonRequest;
    /**
     * Default point range, sent whenever no price filter is active.
     */
    Double minValue = 1d;
    Double maxValue = 100000d;
    /**
     * Page size sent with every product request.
     */
    Integer count =30;
    Integer categoryId;
    Integer subCategoryId;
    boolean isFiltered = false;
    Integer startIndex = 0;
    ImageView price;
    InfoDialog dialog;
    private RadioGroup rgListThumbChange;
    // List view select option in radio group
    RadioButton toListView;
    // Grid view option which shows in radio group
    RadioButton toGridView;
    FragmentActivity activity;
    LinearLayout topView;
    Integer offerPageNo = 1;
    static boolean isFilteredClicked;
    TextView txtnosearchfound;
    ArrayList<Products> filteredArray;

    boolean isAllitemLoaded = false;
    LinearLayout rupeeLayout;
    ImageView filter;
    Integer groupId;
    DialogFragment newFragment;
    protected boolean isLogin = false;
    /**
     * Static flag read by the back-stack listener. onResume sets it true and the filter click sets
     * it false.
     */
    static boolean doPriceFilterStart = false;
    boolean isScrollEnabled = true;
    /**
     * Static and shared by all instances. initVariables replaces it with an empty list, and every
     * successful response appends its page to it.
     */
    static ArrayList<Products> searchproducts;
    LinearLayout filterLayout;
    TextView tv_notResultFind;
    TextChange textChange;
    /** Added at the first filter click and removed when the fragment is destroyed. */
    FragmentManager.OnBackStackChangedListener backStackListener;
    public boolean isScrollEnabled(){
        return isScrollEnabled;
    }
    /**
     * Group, category and sub-category ids come in through this constructor; only subCategoryId is
     * sent with the product request. The ids are also kept in the arguments, for the framework.
     */
    @SuppressLint("ValidFragment")
    public MerchandiseProductList(FragmentActivity activity, int groupId, int categoryId, int subCategoryId) {
        this.activity = activity;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        Bundle args = new Bundle();
        args.putIntArray("ids", new int[]{groupId, categoryId, subCategoryId});
        setArguments(args);
    }

    /**
     * The framework makes the fragment anew through this constructor when the activity is
     * recreated; onActivityCreated then takes the host and the ids from the arguments.
     */
    public MerchandiseProductList() {
    }

    /**
     * initVariables calls getView(), so it has to run after onCreateView has returned the inflated
     * layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            int[] ids = getArguments().getIntArray("ids");
            activity = getActivity();
            groupId = ids[0];
            categoryId = ids[1];
            subCategoryId = ids[2];
        }
        initVariables();
    }
    public void initVariables() {

        products = new ArrayList<>();
        searchproducts = new ArrayList<>();
        productGridList =  (GridView) getView().findViewById(R.id.gridlstProduct);
        productList = (ListView) getView().findViewById(R.id.lstProduct);
        rgListThumbChange = (RadioGroup)getView().findViewById(R.id.list_thumb_select_radio_grp);
        toListView = (RadioButton) getView().findViewById(R.id.toListView);
        toGridView = (RadioButton) getView().findViewById(R.id.toGridView);
        price = (ImageView)getView().findViewById(R.id.priceListing);
        search =(ImageView)getView().findViewById(R.id.search);
        filter =(ImageView)getView().findViewById(R.id.filter);
        cancel =(ImageView)getView().findViewById(R.id.cancelSearch);
        topView =(LinearLayout)getView().findViewById(R.id.topView);
        searchBar = (EditText)getView().findViewById(R.id.searchBar);
        txtnosearchfound =(TextView)getView().findViewById(R.id.txt_no_search);
        rupeeLayout =(LinearLayout)getView().findViewById(R.id.rupeeLayout);
        filterLayout =(LinearLayout)getView().findViewById(R.id.filterLayout);
        applicationDataModel = SessionManager.getInstance(getContext()).getApplicationData();
        isLogin = applicationDataModel.isLogedin();

        tv_notResultFind = (TextView)getView().findViewById(R.id.tv_notResultFind);

        // getActivity() is cast to RewardzActivity, so this fragment must be hosted by one.
        if (isLogin) {
            ((RewardzActivity)getActivity()).showCart(MerchandiseConstant.CART_COUNT);
        } else {
            ((RewardzActivity)getActivity()).hideCart();
        }

        isFilteredClicked = false;
        isSearchClicked = false;
        // a new load of the screen starts again at the first page
        startIndex = 0;
        offerPageNo = 1;
        textChange = new TextChange();
        apiMinValue = minValue;
        apiMaxValue = maxValue;
        searchBar.addTextChangedListener(textChange);
        // isFilteredClicked was just cleared, so this first request uses the default range of 1 to
        // 100000.
        callApi(false,apiMinValue,apiMaxValue,isFilteredClicked);

      /*
       * Function which provide sort for product in List or Grid.
       * It will either be low to hight or higher to low.
       */

        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sorting happens in place on the list chosen here, in the order filter, then
                // search, then all products. Only notifyDataSetChanged follows, so the new order
                // shows only if the visible adapter wraps that same list.
                if(productGridListAdapter  != null || productListAdapter != null ) {
                    // With fewer than two products there is nothing to reorder, and the icon and
                    // isClicked stay as they were.
                    if (products.size() > 1) {
                        if (!isClicked) {
                            isClicked = true;
                            if(isFilteredClicked) {
                                // filteredArray may still be null if no filter result has been
                                // built. It then aliases products, so sorting it also reorders
                                // products.
                                if(filteredArray == null) {
                                    filteredArray = products;
                                }
                                Collections.sort(filteredArray, new Products().new OrderByPrice());
                            }else if(isSearchClicked){
                                Collections.sort(searchproducts, new Products().new OrderByPrice());
                            }else{
                                Collections.sort(products, new Products().new OrderByPrice());
                            }
                            price.setImageResource(R.drawable.rupee_ascending_icon);
                            if (toGridView.isChecked()) {
                                productGridListAdapter.notifyDataSetChanged();
                            } else {
                                productListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            isClicked = false;
                            if(isFilteredClicked) {
                                if(filteredArray== null) {
                                    filteredArray = products;
                                }
                                Collections.sort(filteredArray, new Products().new ReverseOrderByPrice());
                            }else if(isSearchClicked){
                                Collections.sort(searchproducts, new Products().new ReverseOrderByPrice());
                            } else {
                                Collections.sort(products, new Products().new ReverseOrderByPrice());
                            }
                            price.setImageResource(R.drawable.rupee_descending_icon);
                            if (toGridView.isChecked()) {
                                productGridListAdapter.notifyDataSetChanged();
                            } else {
                                productListAdapter.notifyDataSetChanged();;
                            }
                        }

                    }
                }
            }
        });

      /*
       * Search function which provide search for grid and list view by the name of product
       */

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(productGridListAdapter  != null || productListAdapter != null) {
                    isSearchClicked = true;
                    searchBar.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                    topView.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    search.setImageResource(R.drawable.serach_selected_icon);
                    searchBar.requestFocus();
                    // Clearing the text fires TextChange, so the visible adapter is filtered with
                    // an empty query as soon as search opens.
                    searchBar.setText("");
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);


                    if (toGridView.isChecked()) {
                        productGridList.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);


                    } else {
                        productGridList.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productGridListAdapter  != null || productListAdapter != null) {

                    searchBar.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    search.setImageResource(R.drawable.serach_default_icon);
                    // This also fires TextChange with an empty query before the adapters below are
                    // replaced. The sort then works on the list shown again.
                    searchBar.setText("");
                    isSearchClicked = false;

                    if(isFilteredClicked){
                        if (toGridView.isChecked()) {
                            productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, filteredArray);
                             productGridList.setAdapter(productGridListAdapter);

                        }
                        // The list adapter is always rebuilt, but the grid adapter only when grid
                        // is checked. When search was not over a filter, the source is products,
                        // which holds every page received so far.
                        productListAdapter = new ProductListAdapter(activity, MerchandiseProductList.this, filteredArray);
                      productList.setAdapter(productListAdapter);
                    }else{
                        if (toGridView.isChecked()) {
                            productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, products);
                           productGridList.setAdapter(productGridListAdapter);

                        }
                        productListAdapter = new ProductListAdapter(activity, MerchandiseProductList.this, products);
                      productList.setAdapter(productListAdapter);
                    }


                    if (toGridView.isChecked()) {
                       productGridList.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);

                    } else {
                        productGridList.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);

                    }
                    Utils.hideKeyboard(activity);

                }
            }
        });

    /*
     * Imageview button when is pressed by user it lead to a Screen where user can filter product depending on lowest point and highest point it will search result
     */

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(productGridListAdapter  != null || productListAdapter != null) {

                    filter.setImageResource(R.drawable.filter_selected_icon);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if (backStackListener == null) {
                        backStackListener = getListener();
                        fragmentManager.addOnBackStackChangedListener(backStackListener);
                    }

                    newFragment = PriceFilterFragment.getInstance(
                            activity, productRequestModel.getFeatured(), products);

                    PriceFilterFragment price = (PriceFilterFragment)newFragment;

                    // A previous selection is handed back to the dialog only when a filter was
                    // applied before. Otherwise the dialog starts from its own range.
                    if(isFilteredClicked){

                        price.setSelMinValue(apiMinValue);
                        price.setSelMaxValue(apiMaxValue);
                    }
                    // Set as soon as the dialog opens. From then on, sorting, view switching and
                    // cancelling search all read filteredArray, which is products itself until
                    // filterList runs.
                    isFilteredClicked = true;
                    // Cleared so the back-stack change made by showing the dialog does not run
                    // filterList. The listener filters only once this static flag is true again,
                    // which onResume sets.
                    doPriceFilterStart = false;

                    ft.addToBackStack(null);
                    newFragment.show(ft, "point_filter");
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.merchandise_product_list, container, false);
    }
    /*
     * Api function which requests the products of the sub category within the given point range,
     * by default minvalue(1) to maxvalue(100000)
     */
    public void callApi(boolean requestMore,double minPoint,double maxPoint,boolean isFiltered) {

        // When offline, no request is sent. The dialog's OK button leaves this screen through
        // listnerFailedProceed.
        if(Utils.isNetworkConnected(getActivity())) {

            if(requestMore) {
                isAllitemLoaded =false;
                startIndex++;
            }

            // When isFiltered is false, the passed points are ignored and the range falls back to
            // minValue and maxValue.
            if(isFiltered){
                apiMaxValue = maxPoint;
                apiMinValue = minPoint;

            }else{
                apiMinValue = minValue;
                apiMaxValue = maxValue;

            }
            Type responseType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<Products>>>() {}.getType();
            productRequestModel = new ProductRequestModel();
            productRequestModel.setCount(count);
            productRequestModel.setFeatured(true);
            productRequestModel.setKeyWord("sample string 6");
            productRequestModel.setMaxPoint(apiMaxValue);
            productRequestModel.setMinPoint(apiMinValue);
            productRequestModel.setStartIndex(startIndex);
            productRequestModel.setSubCategory(subCategoryId);
            // The request model passed to the constructor is replaced by setData on the next line.
            commonRequest = new CommonRequest<>(new ProductRequestModel());
            commonRequest.setData(productRequestModel);
            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_PRODUCT_LIST, responseType, commonRequest.getObject(), this, getContext());
        } else {
           dialog =  ((BaseActivity) getActivity()).showInfoDialog(getActivity(),
                    getString(R.string.no_internet_connection), listnerFailedProceed);
        }
    }


    /*
     * onErrorResponse while the api call
     * @param volley error
     */

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded())
            Utils.showToast(getString(R.string.error_text), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        doPriceFilterStart = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backStackListener != null)
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /*
     * on response of api call and this method takes a data of respose model
     * @param response response holding the list of products
     */

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<Products>> response) {

        // Only a succeeded value of 1 is handled. Any other response leaves the lists and views
        // unchanged.
        if(response.getSucceeded()== 1){

            // products holds every row of this screen: the first page starts it (filteredArray is
            // the same list until a filter is applied), and each later page is added to it by the
            // shown adapter, or here when that adapter shows a filter result.
            ArrayList<Products> page = response.getData().getList();
            if (startIndex == 0) {
                products = page;
                filteredArray = page;
            } else if (filteredArray != products) {
                products.addAll(page);
            }

            for (int i=0;i< products.size(); i++){

                Double points = products.get(i).getPoints();
                if (i == 0 || points < min) min = points;
                if (i == 0 || points > max) max = points;
            }

            // The size check keeps min and max from being read while still null, which would fail
            // when unboxed. Equal lowest and highest points hide the sort and filter controls.
            if (products.size() > 0) {
                if(Double.compare(min, max) == 0){

                    rupeeLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                }
            }

            if( page.size() < count){
                isAllitemLoaded =true;

            }else{
                isAllitemLoaded =false;
            }

            searchproducts.addAll(page);

            if(isFilteredClicked){

                if(toGridView.isChecked()) {
                    toListView.setBackgroundResource(R.drawable.list_view_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                    showGridList(page,isAllitemLoaded);
                }else{
                    toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                    showListView(page,isAllitemLoaded);
                }


            }else{

                if (toGridView.isChecked()) {
                    toListView.setBackgroundResource(R.drawable.list_view_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                    showGridList(page,isAllitemLoaded);
                } else {
                    toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                    toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                    showListView(page,isAllitemLoaded);
                }
            }

            // The listener is set again on every successful response. Switching views redraws from
            // filteredArray while a filter is active, otherwise from products.
            rgListThumbChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // a redraw: the shown view gets a new adapter
                    offerPageNo = 1;
                    if(isFilteredClicked){
                        if(group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(filteredArray, isAllitemLoaded);
                        } else {
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(filteredArray,isAllitemLoaded);
                        }
                    }else {
                        if (group.getCheckedRadioButtonId() == R.id.toGridView) {
                            toListView.setBackgroundResource(R.drawable.list_view_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
                            showGridList(products,isAllitemLoaded);
                        } else {
                            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
                            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
                            showListView(products,isAllitemLoaded);
                        }
                    }

                }
            });

        }
    }
    /*
    * After  minpoint and max point at user end filter on product screen which provided product in minpoint and maxpoint.
    */
    public void filterList(){

        // Rebuilt from scratch on each call, from every row in products, and drawn anew.
        filteredArray = new ArrayList<>();
        offerPageNo = 1;

        for(int i=0;i< products.size();i++){
            Double filteredValue = products.get(i).getPoints();

            // Both bounds are inclusive. With a range of 100 to 500, items at 100 and 500 are kept
            // and 501 is dropped. Points must not be null, because the comparison unboxes them.
            if(filteredValue >= apiMinValue && filteredValue <= apiMaxValue){
                filteredArray.add(products.get(i));
            }
        }

        if (toGridView.isChecked()) {
            toListView.setBackgroundResource(R.drawable.list_view_icon);
            toGridView.setBackgroundResource(R.drawable.grid_view_selected_icon);
            showGridList(filteredArray,isAllitemLoaded);
        } else {
            toListView.setBackgroundResource(R.drawable.list_view_selected_icon);
            toGridView.setBackgroundResource(R.drawable.grid_view_icon);
            showListView(filteredArray,isAllitemLoaded);
        }
    }
    /*
    * After rendering product to product list shows grid view table
    */

    public void showGridList(final ArrayList<Products> products, boolean isItemLoaded) {
        productList.setVisibility(View.GONE);
        productGridList.setVisibility(View.VISIBLE);

        // On the first page a new adapter is created. Later pages are appended to the existing
        // adapter, so it must have been built by an earlier first-page call.
        if(offerPageNo == 1) {

            if(products.size() > 0) {
                tv_notResultFind.setVisibility(View.GONE);
                productGridListAdapter = new ProductGridListAdapter(activity, MerchandiseProductList.this, products);
                productGridList.setAdapter(productGridListAdapter);
                // Sorting after setAdapter still reorders what is shown, because the caller's list
                // (products or filteredArray) is sorted in place. The first page therefore always
                // appears in ascending price order.
                Collections.sort(products, new Products().new OrderByPrice());


                // The scroll listener is attached only for a non-empty first page. It reads
                // isAllitemLoaded, which every page's reply updates.
                productGridList.setOnScrollListener(new LazyLoader() {

                    @Override
                    public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }

                    public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        if (!isAllitemLoaded) {
                            callApi(true, apiMinValue, apiMaxValue, isFilteredClicked);
                        }
                    }
                });
            }else{
                tv_notResultFind.setVisibility(View.VISIBLE);
                // a filter with no match must not leave the previous rows on screen
                productGridList.setVisibility(View.GONE);
            }
        }else{

            productGridListAdapter.addAll(products);
            productGridListAdapter.notifyDataSetChanged();
        }

        // The page counter advances only while more items may follow. A new load of the screen
        // and every redraw set it back to 1.
        if (!isItemLoaded) {
            offerPageNo++;
        }

       productGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The product is taken from the adapter, so the position is resolved against what
               // the adapter currently holds.
               final Products product = productGridListAdapter.getItem(position);

               UsageTracker.trackEvent(activity,
                       EventHelper.Click_Product,
                       EventHelper.getHashMap(new HashMap<String, Object>() {{ put("productID", product.getProductId()); }}, activity));

               Bundle args = new Bundle();
               args.putSerializable(MerchandiseConstant.PRODUCT, product);
               Fragment fragment = new ProductDetailFragment();
               FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
               fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
               fragmentTransaction.addToBackStack("ProductDetailFragment");
               fragment.setArguments(args);
               fragmentTransaction.replace(R.id.rewardzReuseLayout, fragment, "ProductDetailFragment");
               fragmentTransaction.commit();
           }
       });

    }
    /*
     * After rendering product to product list shows list view table
     */
    public void showListView(final ArrayList<Products> products, boolean isItemLoaded) {
        productList.setVisibility(View.VISIBLE);
        productGridList.setVisibility(View.GONE);

        if(offerPageNo == 1) {

            // Also guards against a null list, which filteredArray can be before any filter has
            // run.
            if(products != null &&  products.size() > 0) {
                tv_notResultFind.setVisibility(View.GONE);
                productListAdapter = new ProductListAdapter(activity, MerchandiseProductList.this, products);
                productList.setAdapter(productListAdapter);
                Collections.sort(products, new Products().new OrderByPrice());

                productList.setOnScrollListener(new LazyLoader() {

                    public void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }

                    public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        if (! isAllitemLoaded) {
                            callApi(true, apiMinValue, apiMaxValue, isFilteredClicked);
                        }
                    }
                });
            }else{
                tv_notResultFind.setVisibility(View.VISIBLE);
                // a filter with no match must not leave the previous rows on screen
                productList.setVisibility(View.GONE);
            }
        }else{
            productListAdapter.addAll(products);
            productListAdapter.notifyDataSetChanged();
        }

        if (!isItemLoaded) {
            offerPageNo++;
        }


        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Products product = productListAdapter.getItem(position);

                UsageTracker.trackEvent(activity,
                        EventHelper.Click_Product,
                        EventHelper.getHashMap(new HashMap<String, Object>() {{ put("productID", product.getProductId()); }}, activity));

                Bundle args = new Bundle();
                args.putSerializable(MerchandiseConstant.PRODUCT, product);
                Fragment fragment = new ProductDetailFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.rewardzReuseLayout, fragment);
                fragmentTransaction.commit();
            }
        });
    }

    public void updateAdapters() {
        }

    /**
     * OK button listner. When you press OK button on dialog in {@link MerchandiseProductList}
     * it will goes to previous Screen.
     */

    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // dialog must already have been set by callApi before this listener can run.
            dialog.dismiss();
            getActivity().getSupportFragmentManager().popBackStack();
            ((BaseActivity)getActivity()).onBackPressed();
        }
    };

    /**
     * Added to the fragment manager once, at the first filter click.
     */
    private FragmentManager.OnBackStackChangedListener getListener()
    {
        return new FragmentManager.OnBackStackChangedListener()
        {
            public void onBackStackChanged()
            {
                FragmentManager manager = getFragmentManager();

                // getFragmentManager() is null once this fragment is detached, and a new load of the
                // screen clears isFilteredClicked, so nothing is filtered then.
                if (manager != null && doPriceFilterStart && isFilteredClicked) {
                    setMinMaxValue();
                    filter.setImageResource(R.drawable.filter_selected_icon);
                   filterList();
                }
            }
        };
    }
    /*
     *set min max value of products
     */
    public void setMinMaxValue(){

        // newFragment must be the PriceFilterFragment created by the filter click, or this cast
        // fails.
        PriceFilterFragment price = (PriceFilterFragment) newFragment;
        apiMaxValue =price.getSelMaxValue();
        apiMinValue =price.getSelMinValue();
    }

    /**
     * On an empty list only the list view is hidden. A non-empty list shows the list and hides the
     * grid.
     */
    public void showHideNodataTextListView(ArrayList<Products> list) {

        if (list.size() == 0) {
            txtnosearchfound.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);

        } else {
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
    }

    public void showHideNodataTextGridView(ArrayList<Products> list) {

        if (list.size() == 0) {
            txtnosearchfound.setVisibility(View.VISIBLE);
            productGridList.setVisibility(View.GONE);
        } else {
            txtnosearchfound.setVisibility(View.GONE);
            productGridList.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        }
    }

    /*
     * lazy loader
     */

    public abstract class LazyLoader implements AbsListView.OnScrollListener {

        /**
         * Each list and grid registration gets its own LazyLoader, so these counters are never
         * shared between the two views.
         */
        private boolean loading = true;
        private int previousTotal = 0;
        private int threshold = 10;
        Integer preLast = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {


            // loading starts true, so nothing loads until the adapter first reports rows. It
            // clears only when totalItemCount grows past the last total seen, which means the
            // requested page has arrived.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            final int lastItem = firstVisibleItem + visibleItemCount;

            // Fires when the last visible row is the last row. With 30 rows, firstVisibleItem 25
            // and visibleItemCount 5, lastItem is 30, so one more page is asked for.
            if (lastItem == totalItemCount) {

                if(isScrollEnabled) {
                    if (!loading) {
                        // preLast is an Integer compared with an int, so it unboxes and compares
                        // values. It stops a second request from the same end position while the
                        // list has not grown.
                        if(preLast != lastItem) {
                            loading = true;
                            loadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            preLast = lastItem;
                        }
                    }
                }
            }
        }

        public abstract void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        public abstract void showLoader(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /*
    *TextWatcher for Search bar when any text Typed in the search bar filters the list of maatching product
     */

    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every edit, including programmatic setText(""), so empty queries are
            // tracked too.
            final String searchText = searchBar.getText().toString();

            UsageTracker.trackEvent(getContext(),
                    "Track_Search_Keywords",
                    EventHelper.getHashMap(new HashMap<String, Object>() {{ put("SearchQuery", searchText);}}, getContext()));

            // Only the visible view's adapter is filtered. The null checks cover typing before the
            // first response has built any adapter.
            if(toGridView.isChecked()) {
                if(productGridListAdapter != null) {
                    productGridListAdapter.filterData(searchText);
                }
            } else {
                if(productListAdapter != null) {
                    productListAdapter.filterData(searchText);
                }
            }
        }
    }
}
