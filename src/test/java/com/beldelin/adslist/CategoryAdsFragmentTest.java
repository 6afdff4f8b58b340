/*
 * Drives CategoryAdsFragment against the local offers site. It covers paging by scrolling to the
 * footer until a page adds nothing, row contents, and the empty-category background. It also
 * covers refresh replacing the list with page one, and how connection and server errors stop
 * paging until the next refresh. open stores the fragment, adapter and swipe layout that each test
 * uses.
 */
package com.beldelin.adslist;

import static com.beldelin.TestSite.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.beldelin.R;
import com.beldelin.TestSite;
import com.beldelin.asynctask.AdsListAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdsFragmentTest {
    /**
     * City spinner index and category grid indices, as TestSite.openCategory takes them. LEPOTA's
     * screen is titled Lepota, and OSTALO is the ninth and last button.
     */
    private static final int BEOGRAD = 0;
    private static final int LEPOTA = 1;
    private static final int OSTALO = 8;

    private CategoryAdsFragment fragment;
    private AdsListAdapter adapter;
    private SwipeRefreshLayout swipe;

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void listingLoadsPagesUntilOnePageBringsNothingNew() throws Exception {
        AppCompatActivity activity = open(BEOGRAD, LEPOTA);
        assertEquals("Lepota", activity.getSupportActionBar().getTitle());
        ListView list = fragment.getListView();
        waitUntil(() -> {
            // Selecting the last position on every poll scrolls the footer into view, which is
            // what asks for the next page. The loop stops once the fragment reports no more
            // records.
            list.setSelection(adapter.getCount() - 1);
            return !fragment.hasMoreRecords();
        });
        // Three pages of the site's eight offers, less the inactive one, and the footer
        assertEquals(8, adapter.getCount());
        View footer = list.getChildAt(list.getChildCount() - 1);
        // With paging done the footer stays as a row but hides its spinner.
        assertEquals(View.INVISIBLE, footer.findViewById(R.id.progress_bar).getVisibility());
        // Loaded records must leave the normal background in place.
        assertNotEquals(R.drawable.no_content, shadowOf(swipe.getBackground()).getCreatedFromResId());

        list.setSelection(0);
        // Scrolling back needs a layout pass before child 0 is the first record's row.
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        View row = list.getChildAt(0);
        assertEquals("Salon Lotos", text(row, R.id.source));
        assertEquals("cena: 1.200  din", text(row, R.id.price));
        assertEquals("Manikir i pedikir", text(row, R.id.description));
        // The count depends on the current time, so only its shape is checked.
        assertTrue(text(row, R.id.expire).matches("još \\d+ dana"));
        assertEquals("50%", text(row, R.id.discount));
        NetworkImageView image = row.findViewById(R.id.image);
        // The image comes over the same proxy through ImageCacheManager's loader.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ic_star_empty,
                shadowOf(((ImageView) row.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryWithoutOffersShowsNoContentBackground() throws Exception {
        open(BEOGRAD, OSTALO);
        waitUntil(() -> !fragment.hasMoreRecords());
        // The one item is the footer alone.
        assertEquals(1, adapter.getCount());
        assertEquals(R.drawable.no_content, shadowOf(swipe.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshReplacesListWithFirstPage() throws Exception {
        open(BEOGRAD, LEPOTA);
        ListView list = fragment.getListView();
        waitUntil(() -> {
            list.setSelection(adapter.getCount() - 1);
            return !fragment.hasMoreRecords();
        });
        TestSite.pull(fragment);
        waitUntil(() -> !swipe.isRefreshing());
        // Fewer than the full 8, with the first page's offers at positions 0 and 2, shows that
        // refresh discards later pages instead of appending.
        assertTrue(adapter.getCount() < 8);
        assertEquals("http://uzmipopust.rs/ponuda/101", adapter.getItem(0).getLink());
        assertEquals("http://uzmipopust.rs/ponuda/103", adapter.getItem(2).getLink());
    }

    @Test
    public void loadErrorsToastAndStopPagingUntilRefresh() throws Exception {
        int closed;
        // Opening and closing a socket yields a port nothing listens on, so requests fail to
        // connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        TestSite.proxyAt(closed);
        open(BEOGRAD, LEPOTA);
        waitUntil(() -> !fragment.hasMoreRecords());
        // A failed connection shows the connection message and leaves only the footer.
        assertEquals(fragment.getString(R.string.proverite_konekciju), ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getCount());

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A 500 with no body exercises the server-error path, which shows a different message.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            TestSite.proxyAt(failing.getAddress().getPort());
            TestSite.pull(fragment);
            waitUntil(() -> !fragment.hasMoreRecords());
            assertEquals(fragment.getString(R.string.pokusajte_ponovo), ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
        }

        // Pointing back at the working site and pulling again loads records, so errors stop paging
        // only until a refresh.
        TestSite.use();
        TestSite.pull(fragment);
        waitUntil(() -> adapter.getCount() > 1);
    }

    private AppCompatActivity open(int city, int category) {
        AppCompatActivity activity = TestSite.openCategory(city, category).get();
        fragment = (CategoryAdsFragment) TestSite.listFragment(activity);
        // The cast relies on the base fragment having set an AdsListAdapter in onCreate.
        adapter = (AdsListAdapter) fragment.getListAdapter();
        swipe = TestSite.swipeLayout(fragment);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
