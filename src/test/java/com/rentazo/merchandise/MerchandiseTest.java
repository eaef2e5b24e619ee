/*
 * Exercises the merchandise screen (RewardzActivity) opened from home. It covers the nested
 * category tree, the product grid and list, the featured sale list, price sort, search, the points
 * filter dialog, product detail, image loading, recreation and paging. Each helper that changes
 * the screen ends with waitFor before names or texts read it. Lists are checked through their
 * adapters' Products names, so rows off screen count too. Paging is checked by pulling StartIndex
 * out of each recorded request body. merchandise stores the activity controller in rewardz so a
 * test can recreate the same screen.
 */
package com.rentazo.merchandise;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.rentazo.AppTestBase;
import com.rentazo.R;
import com.rentazo.RewardzActivity;
import com.rentazo.merchandise.models.Products;
import com.rentazo.stub.StubServer;
import com.rentazo.util.CommonConstants;

import mpoint.com.mpointintegration.networking.CommonController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchandiseTest extends AppTestBase {

    /** The merchandise screen, to make it anew as turning the device does. */
    private ActivityController<RewardzActivity> rewardz;

    /** Home's merchandise entry → the group tree of RewardzActivity. */
    private FragmentActivity merchandise() throws Exception {
        // The home click only records a started intent; RewardzActivity is built from that intent
        // and kept in rewardz for recreation.
        Activity home = launch();
        home.findViewById(R.id.rlMerchandise).performClick();
        rewardz = Robolectric.buildActivity(RewardzActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        FragmentActivity rw = rewardz.get();
        ExpandableListView tree = (ExpandableListView) rw.findViewById(R.id.merchandiseGroupList);
        // The tree fills after setup, so nothing is tapped until it has rows.
        waitFor(() -> tree.getChildCount() > 0);
        return rw;
    }

    /** Taps group, category and sub-category rows and returns the product grid once it is filled. */
    private AbsListView open(FragmentActivity rw, int group, int category, int sub) throws Exception {
        ExpandableListView tree = (ExpandableListView) rw.findViewById(R.id.merchandiseGroupList);
        // coming back, the tree shows as it was left
        if (!tree.isGroupExpanded(group)) tree.performItemClick(tree.getChildAt(group), group, group);
        // Expanding a group places a nested ExpandableListView in the row right after it, so the
        // wait checks child group + 1 for that type.
        waitFor(() -> tree.getChildAt(group + 1) instanceof ExpandableListView);
        ExpandableListView nested = (ExpandableListView) tree.getChildAt(group + 1);
        nested.performItemClick(nested.getChildAt(category), category, category);
        waitFor(() -> nested.isGroupExpanded(category));
        // Sub-category rows follow their expanded category row, so sub sits at view position
        // category + 1 + sub. For example, category 1 with sub 0 is position 2.
        nested.performItemClick(nested.getChildAt(category + 1 + sub), category + 1 + sub, sub);
        // The product grid's id appears only after the tap, and its rows arrive later still, hence
        // two waits.
        waitFor(() -> rw.findViewById(R.id.gridlstProduct) != null);
        AbsListView grid = (AbsListView) rw.findViewById(R.id.gridlstProduct);
        waitFor(() -> grid.getChildCount() > 0);
        return grid;
    }

    /** Product names the list shows, top to bottom. */
    private List<String> names(AbsListView list) throws Exception {
        // Reads the adapter's items rather than the visible children, so the order asserted covers
        // every row, loaded or not.
        waitFor(() -> true);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((Products) list.getAdapter().getItem(i)).getProductName());
        return out;
    }

    private void type(Activity a, String text) throws Exception {
        // search must be tapped to show the bar. Setting the text alone filters the list, with no
        // submit step.
        a.findViewById(R.id.search).performClick();
        ((EditText) a.findViewById(R.id.searchBar)).setText(text);
        waitFor(() -> true);
    }

    /** Opens the price filter dialog, types the range and applies it. */
    private void filter(FragmentActivity a, String min, String max) throws Exception {
        a.findViewById(R.id.filter).performClick();
        // The filter is a DialogFragment tagged point_filter. The helper waits for it to be added,
        // fills the fields in its own window, and waits until applying it removes the fragment.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("point_filter") != null);
        View d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("point_filter")).getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.etMinPoints)).setText(min);
        ((EditText) d.findViewById(R.id.etMaxPoints)).setText(max);
        d.findViewById(R.id.btnApplyFilter).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("point_filter") == null);
    }

    /** The drawable resource an image view shows, 0 for a loaded bitmap, -1 for none yet. */
    private static int drawable(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // getCreatedFromResId is below zero for a drawable not made from a resource, so max(0, …)
        // maps a loaded bitmap to 0, while the stub placeholder returns
        // R.drawable.merchandise_stub_image.
        return d == null ? -1 : Math.max(0, shadowOf(d).getCreatedFromResId());
    }

    /** Waits for the image view to show its bitmap; ImageLoader hands them over 100 ms of UI time apart. */
    private void loaded(Supplier<View> image) throws Exception {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so delayed image hand-offs are
            // delivered, and then checks for a bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return drawable(image.get()) == 0;
        });
    }

    private static int image(AbsListView list, int row) {
        return drawable(list.getChildAt(row).findViewById(R.id.imgProductImage));
    }

    private AbsListView sale(FragmentActivity rw) throws Exception {
        rw.findViewById(R.id.btnFeaturedProducts).performClick();
        // The wait needs both the sale list's view and at least one of its rows.
        waitFor(() -> rw.findViewById(R.id.list_sale) != null && ((AbsListView) rw.findViewById(R.id.list_sale)).getCount() > 0);
        return (AbsListView) rw.findViewById(R.id.list_sale);
    }

    private void back(FragmentActivity rw) throws Exception {
        // Back is done once the featured button is present again, that is, once the tree screen is
        // back.
        rw.onBackPressed();
        waitFor(() -> rw.findViewById(R.id.btnFeaturedProducts) != null);
    }

    /** Scrolls to the last row, as a fling to the end does, and gives a request time to reach the server. */
    private void scrollToEnd(AbsListView list) throws Exception {
        // Selecting the last row reaches the list's end. The sleep between the two waits gives a
        // page request time to reach the server and its answer time to land before rows are
        // counted.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> true);
        Thread.sleep(300);
        waitFor(() -> true);
    }

    private List<String> startIndexes(String path) {
        List<String> out = new ArrayList<>();
        // Keeps only the digits after "StartIndex": in each body for that path, in request order;
        // a body with "StartIndex":1 yields "1".
        for (String[] r : server.requests()) if (r[0].equals(path)) out.add(r[1].replaceAll(".*\"StartIndex\":(\\d+).*", "$1"));
        return out;
    }

    /** Home → tree → sub-category list (images, list/grid, sort, search, filter) → detail. */
    @Test
    public void treeProductListSortSearchFilterAndDetailFromHome() throws Exception {
        // pointRate is static, so resetting it keeps the guest prices below independent of tests
        // that loaded a balance.
        CommonConstants.pointRate = 0; // a fresh process: no balance was loaded
        FragmentActivity rw = merchandise();
        assertTrue(texts(rw.getWindow().getDecorView()).containsAll(Arrays.asList("Electronics", "Home & Living")));
        // Group 0, category 1, sub 0 is the power bank list.
        AbsListView grid = open(rw, 0, 1, 0);
        assertEquals(Arrays.asList("Power Bank 10000 mAh", "Power Bank 20000 mAh"), names(grid));
        // a guest has no balance loaded: the struck-through old price still shows in points
        assertTrue(texts(grid).containsAll(Arrays.asList("4000 Pts", "₹ 1000", "4800.0 Pts", "₹ 1200.0", "7600.0 Pts")));
        // The first row's bitmap is awaited, while the second row keeps the stub drawable.
        loaded(() -> grid.getChildAt(0).findViewById(R.id.imgProductImage));
        assertEquals(R.drawable.merchandise_stub_image, image(grid, 1));

        // Taps alternate the order. After the second tap the higher-points product leads, after
        // the third the lower one, and the single sort in list view later flips it back to
        // descending.
        rw.findViewById(R.id.priceListing).performClick();
        rw.findViewById(R.id.priceListing).performClick();
        assertEquals(Arrays.asList("Power Bank 20000 mAh", "Power Bank 10000 mAh"), names(grid));
        // The stub image moves to row 0 with its product, so images follow their products through
        // a sort.
        assertEquals(R.drawable.merchandise_stub_image, image(grid, 0));
        rw.findViewById(R.id.priceListing).performClick();
        assertEquals(Arrays.asList("Power Bank 10000 mAh", "Power Bank 20000 mAh"), names(grid));

        // "20000" matches only the larger power bank, and cancelling the search restores both
        // rows.
        type(rw, "20000");
        assertEquals(Arrays.asList("Power Bank 20000 mAh"), names(grid));
        rw.findViewById(R.id.cancelSearch).performClick();
        assertEquals(2, names(grid).size());

        // a list row reused for a product without an image drops the picture it showed
        rw.findViewById(R.id.toListView).performClick();
        AbsListView list = (AbsListView) rw.findViewById(R.id.lstProduct);
        loaded(() -> list.getChildAt(0).findViewById(R.id.imgProductImage));
        sort(rw);
        assertEquals(Arrays.asList("Power Bank 20000 mAh", "Power Bank 10000 mAh"), names(list));
        assertEquals(R.drawable.merchandise_stub_image, image(list, 0));
        rw.findViewById(R.id.toGridView).performClick();

        // With 5000–7000, the 10000 mAh bank's 4000 points fall outside and the 20000 mAh bank's
        // 6400 fall inside. The filter set in grid mode still holds after switching to the list.
        filter(rw, "5000", "7000");
        assertEquals(Arrays.asList("Power Bank 20000 mAh"), names(grid));
        rw.findViewById(R.id.toListView).performClick();
        assertTrue(list.isShown() && !grid.isShown());
        assertEquals(Arrays.asList("Power Bank 20000 mAh"), names(list));
        assertEquals(R.drawable.merchandise_stub_image, image(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> rw.findViewById(R.id.tvDetailName) != null);
        // The detail shows 6400 Pts as ₹ 1600, the same four points per rupee.
        assertTrue(texts(rw.findViewById(R.id.rewardzReuseLayout)).containsAll(Arrays.asList(
                "Power Bank 20000 mAh", "6400 Pts", "₹ 1600", "High-capacity power bank.")));
        assertEquals(R.drawable.merchandise_stub_image, drawable(rw.findViewById(R.id.imgDetailProduct)));
    }

    /** The product list comes back with its rows when the device turns and the screen is made anew. */
    @Test
    public void productListAfterTurningTheDevice() throws Exception {
        // recreate builds a new activity instance from the same controller, as a configuration
        // change does. The grid is looked up on that new instance and must hold the same two rows.
        open(merchandise(), 0, 1, 0);
        FragmentActivity turned = rewardz.recreate().get();
        waitFor(() -> turned.findViewById(R.id.gridlstProduct) != null && ((AbsListView) turned.findViewById(R.id.gridlstProduct)).getCount() > 0);
        assertEquals(Arrays.asList("Power Bank 10000 mAh", "Power Bank 20000 mAh"), names((AbsListView) turned.findViewById(R.id.gridlstProduct)));
    }

    /** The featured list of the same screen with its sort, search and filter → detail. */
    @Test
    public void featuredSaleListSortSearchFilterAndDetail() throws Exception {
        FragmentActivity rw = merchandise();
        AbsListView list = sale(rw);
        // Featured products come in this order before any sort.
        assertEquals(Arrays.asList("Wired Earphones", "Non-stick Pan", "Power Bank 10000 mAh", "Electric Kettle",
                "Bluetooth Speaker", "Wireless Headphones"), names(list));
        // 1600 Pts with ₹ 400 and 2000.0 Pts with ₹ 500.0 keep four points per rupee.
        assertTrue(texts(list).containsAll(Arrays.asList("1600 Pts", "₹ 400", "2000.0 Pts", "₹ 500.0")));
        // After two taps the sale list is descending, led by Wireless Headphones.
        rw.findViewById(R.id.priceListing).performClick();
        rw.findViewById(R.id.priceListing).performClick();
        assertEquals("Wireless Headphones", names(list).get(0));
        type(rw, "power");
        assertEquals(Arrays.asList("Power Bank 10000 mAh"), names(list));
        rw.findViewById(R.id.cancelSearch).performClick();
        // 3000–5000 keeps three products, still in ascending points order.
        filter(rw, "3000", "5000");
        assertEquals(Arrays.asList("Non-stick Pan", "Power Bank 10000 mAh", "Electric Kettle"), names(list));
        // Position 1 of the filtered list is the power bank.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> rw.findViewById(R.id.tvDetailName) != null);
        assertTrue(texts(rw.findViewById(R.id.rewardzReuseLayout)).containsAll(Arrays.asList("Power Bank 10000 mAh", "4000 Pts")));
        loaded(() -> rw.findViewById(R.id.imgDetailProduct));
    }

    /**
     * Filter bounds are inclusive, equal points keep their order both ways, a search or filter miss
     * says so and hides the rows, and a search does not stop the next list's sort.
     */
    @Test
    public void filterBoundsEqualPointsSortAndNoResultTexts() throws Exception {
        FragmentActivity rw = merchandise();
        // In group 0, category 0, sub 0 the two earphones share the same points. Descending puts
        // Wireless Headphones first and keeps Wired before Sports, the order they had ascending.
        AbsListView grid = open(rw, 0, 0, 0);
        assertEquals(Arrays.asList("Wired Earphones", "Sports Earbuds", "Wireless Headphones"), names(grid));
        rw.findViewById(R.id.priceListing).performClick();
        rw.findViewById(R.id.priceListing).performClick();
        assertEquals(Arrays.asList("Wireless Headphones", "Wired Earphones", "Sports Earbuds"), names(grid));
        // A search miss shows No Product Found and hides the grid.
        type(rw, "zz");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No Product Found"));
        assertTrue(!grid.isShown());
        rw.findViewById(R.id.cancelSearch).performClick();
        // A 1600–1600 range keeps both 1600-point products, so both bounds are inclusive.
        filter(rw, "1600", "1600");
        assertEquals(Arrays.asList("Wired Earphones", "Sports Earbuds"), names(grid));
        // A filter miss in the product grid uses the same text as a search miss.
        filter(rw, "2000", "3000");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No Product Found"));
        assertTrue(!grid.isShown());

        back(rw);
        // The speakers list is opened after a search in the previous list and must still sort: two
        // taps give Soundbar before Bluetooth Speaker.
        AbsListView speakers = open(rw, 0, 0, 1);
        rw.findViewById(R.id.priceListing).performClick();
        rw.findViewById(R.id.priceListing).performClick();
        assertEquals(Arrays.asList("Soundbar", "Bluetooth Speaker"), names(speakers));

        back(rw);
        AbsListView list = sale(rw);
        type(rw, "zz");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No Product Found"));
        rw.findViewById(R.id.cancelSearch).performClick();
        // In the sale list, 1600–3200 keeps two products, and a filter miss there shows its own
        // price-range text.
        filter(rw, "1600", "3200");
        assertEquals(Arrays.asList("Wired Earphones", "Non-stick Pan"), names(list));
        // 4500–5000 matches no sale product, so the list hides and the price-range text appears.
        filter(rw, "4500", "5000");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No product found in this price range"));
        assertTrue(!list.isShown());
    }

    /** Opens the detail of the row at the position and comes back. */
    private void detailAndBack(FragmentActivity rw, AbsListView list, int position) throws Exception {
        // The detail is open while tvDetailName exists and closed once it is gone.
        list.performItemClick(list.getChildAt(position), position, position);
        waitFor(() -> rw.findViewById(R.id.tvDetailName) != null);
        rw.onBackPressed();
        waitFor(() -> rw.findViewById(R.id.tvDetailName) == null);
    }

    private void sort(Activity a) {
        a.findViewById(R.id.priceListing).performClick();
    }

    /**
     * A full page of 30 asks for the next page at the end of the list and a short page is the last;
     * sort, search, the filter and its range and list/grid then act on both pages, a redraw replaces
     * the rows, and Back from a detail loads the first page again.
     */
    @Test
    public void listsLongerThanAPage() throws Exception {
        // Builds 35 featured lamps in sub-category 211 with Points 3000 + i, so Lamp 0 has 3000
        // and Lamp 34 has 3034. They are inserted ahead of the seed's own products.
        StringBuilder lamps = new StringBuilder();
        for (int i = 0; i < 35; i++) {
            lamps.append("{\"ProductId\": ").append(100 + i).append(", \"SubCategoryID\": 211, \"ProductName\": \"Lamp ").append(i)
                    .append("\", \"Points\": ").append(3000 + i).append(", \"RPI\": 750, \"RPI_Points\": 3000, \"Featured\": true},");
        }
        // The seed is copied to a temporary file with the lamps inserted, and the stub server
        // restarts on that copy.
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8)
                .replace("\"Products\": [", "\"Products\": [" + lamps).getBytes(UTF_8));
        // The running server is stopped and replaced, and CommonController.API_URL is pointed at
        // the new server's address.
        server.stop();
        server = new StubServer(seed.toString());
        server.start();
        CommonController.API_URL = server.baseUrl();

        FragmentActivity rw = merchandise();
        // Group 1, category 1, sub 0 is the lamp list; the first page holds 30 rows.
        AbsListView grid = open(rw, 1, 1, 0);
        assertEquals(30, grid.getCount());
        // Reaching the end of a full page fetches the next one. The 35 lamps plus Desk Lamp make
        // 36, so page two holds 6 rows, short of 30. The second scroll therefore sends nothing,
        // and only StartIndex 0 and 1 are requested.
        scrollToEnd(grid);
        waitFor(() -> grid.getCount() == 36);
        scrollToEnd(grid);
        assertEquals(Arrays.asList("0", "1"), startIndexes("/Merchandise/GetProductList"));
        // Sorting acts on all 36 rows: ascending starts with Desk Lamp and then Lamp 0, descending
        // with Lamp 34 and then Lamp 33.
        sort(rw);
        assertEquals(Arrays.asList("Desk Lamp", "Lamp 0"), names(grid).subList(0, 2));
        sort(rw);
        assertEquals(Arrays.asList("Lamp 34", "Lamp 33"), names(grid).subList(0, 2));
        rw.findViewById(R.id.toListView).performClick();
        AbsListView list = (AbsListView) rw.findViewById(R.id.lstProduct);
        assertEquals(36, names(list).size());
        // An empty search keeps all 36 rows, and "34" then matches only Lamp 34.
        type(rw, "");
        assertEquals(36, names(list).size());
        ((EditText) rw.findViewById(R.id.searchBar)).setText("34");
        assertEquals(Arrays.asList("Lamp 34"), names(list));
        rw.findViewById(R.id.cancelSearch).performClick();
        assertEquals(36, names(list).size());
        rw.findViewById(R.id.filter).performClick();
        waitFor(() -> rw.getSupportFragmentManager().findFragmentByTag("point_filter") != null);
        // The dialog's range spans every loaded row, from Desk Lamp's 2800 to Lamp 34's 3034.
        assertTrue(texts(((DialogFragment) rw.getSupportFragmentManager().findFragmentByTag("point_filter")).getDialog()
                .getWindow().getDecorView()).contains("Points from 2800 to 3034"));
        rw.onBackPressed();
        // 2800–3001 keeps Desk Lamp, Lamp 0 at 3000 and Lamp 1 at 3001, and the same filter shows
        // in both list and grid.
        filter(rw, "2800", "3001");
        assertEquals(Arrays.asList("Desk Lamp", "Lamp 0", "Lamp 1"), names(list));
        rw.findViewById(R.id.toGridView).performClick();
        assertEquals(Arrays.asList("Desk Lamp", "Lamp 0", "Lamp 1"), names(grid));
        // 2900–2950 lies between 2800 and 3000, so nothing remains.
        filter(rw, "2900", "2950");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No Product Found") && !grid.isShown());
        // 3034–3034 leaves Lamp 34 in row 0. Back from its detail reloads the list: the new grid
        // has 30 rows and a third request with StartIndex 0 is recorded.
        filter(rw, "3034", "3034");
        detailAndBack(rw, grid, 0);
        AbsListView again = (AbsListView) rw.findViewById(R.id.gridlstProduct);
        waitFor(() -> again.getCount() == 30);
        assertEquals(Arrays.asList("0", "1", "0"), startIndexes("/Merchandise/GetProductList"));

        back(rw);
        // The featured list holds 35 lamps plus six seed products, 41 in all, so page two brings
        // 11 rows, short of a full page.
        AbsListView sale = sale(rw);
        assertEquals(30, sale.getCount());
        scrollToEnd(sale);
        waitFor(() -> sale.getCount() == 41);
        scrollToEnd(sale);
        assertEquals(Arrays.asList("0", "1"), startIndexes("/Merchandise/GetFeaturedProduct"));
        // Ascending starts with Wired Earphones at 1600, below every lamp; descending starts with
        // Wireless Headphones.
        sort(rw);
        assertEquals("Wired Earphones", names(sale).get(0));
        sort(rw);
        assertEquals("Wireless Headphones", names(sale).get(0));
        type(rw, "");
        assertEquals(41, names(sale).size());
        ((EditText) rw.findViewById(R.id.searchBar)).setText("kettle");
        assertEquals(Arrays.asList("Electric Kettle"), names(sale));
        rw.findViewById(R.id.cancelSearch).performClick();
        assertEquals(41, names(sale).size());
        // 4000–6000 keeps three seed products and no lamps, whose points stop at 3034.
        filter(rw, "4000", "6000");
        assertEquals(Arrays.asList("Power Bank 10000 mAh", "Electric Kettle", "Bluetooth Speaker"), names(sale));
        filter(rw, "5000", "5500");
        assertTrue(texts(rw.getWindow().getDecorView()).contains("No product found in this price range") && !sale.isShown());
        // 1600–1600 leaves Wired Earphones in row 0. Back from its detail reloads the first page,
        // giving 30 rows and a third StartIndex 0.
        filter(rw, "1600", "1600");
        detailAndBack(rw, sale, 0);
        AbsListView saleAgain = (AbsListView) rw.findViewById(R.id.list_sale);
        waitFor(() -> saleAgain.getCount() == 30);
        assertEquals(Arrays.asList("0", "1", "0"), startIndexes("/Merchandise/GetFeaturedProduct"));
        // The temporary seed file is deleted only when the test reaches its end.
        Files.delete(seed);
    }
}
