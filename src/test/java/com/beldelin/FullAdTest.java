/*
 * Checks the path from a tapped offer to FullAd. The list's click starts FullAd with the offer's
 * extras, and FullAd loads the offer link in its WebView and titles itself with the offer. Its
 * share item sends the title and link through a chooser. A FullAd opened without extras must
 * refuse to show its menu.
 */
package com.beldelin;

import static com.beldelin.TestSite.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FullAdTest {

    @Test
    public void tappedOfferOpensInWebViewAndShares() throws Exception {
        TestSite.use();
        // Novi Sad, Hrana i piće: the site has one offer of that city there
        AppCompatActivity activity = TestSite.openCategory(1, 0).get();
        ListView list = TestSite.listFragment(activity).getListView();
        // More than one item means a record has arrived besides the footer, and more than one
        // child means rows are laid out, so child 0 is that record.
        waitUntil(() -> list.getCount() > 1 && list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // Built from the intent the list fragment started, so the extras come from onItemClick.
        FullAd ad = Robolectric.buildActivity(FullAd.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Riblja čorba za dvoje", ad.getSupportActionBar().getTitle());
        String url = "http://uzmipopust.rs/ponuda/202";
        assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());

        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName sharer = new ComponentName("org.sharer", "org.sharer.Share");
        // Registers an app that accepts plain-text sends, so the share has a target to resolve to.
        packageManager.addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(sharer, filter);
        assertTrue(shadowOf(ad).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Riblja čorba za dvoje", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        FullAd withoutExtras = Robolectric.setupActivity(FullAd.class);
        assertFalse(withoutExtras.onCreateOptionsMenu(new RoboMenu(withoutExtras)));
    }
}
