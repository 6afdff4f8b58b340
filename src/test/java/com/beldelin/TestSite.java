/*
 * Shared test helpers. One local HTTP server serves offers from a stub file and is reached by
 * routing the app's plain HTTP through the JVM proxy properties. Drivers open screens the way a
 * user would and run the main looper until asynchronous responses land.
 */
package com.beldelin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.beldelin.adslist.AdsListActivity;
import com.beldelin.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import offers.OffersSite;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: the stand-in offers site behind the JVM's HTTP proxy, and the main looper run
 * until the app's requests come back.
 */
public final class TestSite {
    /**
     * Static, so the server started by the first test keeps serving the rest in the same JVM; port
     * 0 lets the system pick a free port.
     */
    private static HttpServer site;

    private TestSite() {}

    /** Starts the stand-in site once and sends the app's requests to it. */
    public static void use() throws IOException {
        if (site == null) {
            site = OffersSite.start(0, Paths.get("stubs/offers.txt"));
        }
        // Set on every call, because some tests point the proxy at other ports and need it pointed
        // back.
        proxyAt(site.getAddress().getPort());
    }

    public static void proxyAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Volley posts responses to the main looper, which in these tests runs only when
            // idled. The sleep leaves the network threads real time to work between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Launches the app, picks a city and taps a category button, as a user does. */
    public static ActivityController<AdsListActivity> openCategory(int city, int category) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling lets the selection listener run before a category is tapped.
        main.getSupportActionBar().setSelectedNavigationItem(city);
        shadowOf(Looper.getMainLooper()).idle();
        // Buttons sit three to a row, so category 8 is row 2, column 2, and category 1 is row 0,
        // column 1.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.root);
        ((ViewGroup) root.getChildAt(category / 3)).getChildAt(category % 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AdsListActivity.class, intent).setup();
    }

    /** The list fragment that an activity hosts. */
    public static AbstractAdsFragment listFragment(AppCompatActivity activity) {
        return (AbstractAdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static SwipeRefreshLayout swipeLayout(AbstractAdsFragment fragment) {
        return fragment.getView().findViewById(R.id.swipe_layout);
    }

    /** What the pull gesture does: the spinner shows and the fragment is told. */
    public static void pull(AbstractAdsFragment fragment) {
        // Shows the spinner first, as the gesture does, so tests can wait for the fragment to stop
        // it.
        swipeLayout(fragment).setRefreshing(true);
        fragment.onRefresh();
    }
}
