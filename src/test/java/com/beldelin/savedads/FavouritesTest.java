/*
 * Exercises favourites end to end. Tapping a row's star toggles the offer in AdsSaver and toggles
 * its icon, and the state survives a reload because records match by link. Pausing writes the set
 * to the saved ads file. A restarted application lists saved ads and opens them, and an empty
 * saved file starts with no saved ads.
 */
package com.beldelin.savedads;

import static com.beldelin.TestSite.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldelin.AbstractAdsFragment;
import com.beldelin.BeldelinApplication;
import com.beldelin.FullAd;
import com.beldelin.R;
import com.beldelin.TestSite;
import com.beldelin.adslist.AdsListActivity;
import com.beldelin.common.Constants;
import com.beldelin.common.Record;
import com.beldelin.main.MainActivity;
import com.beldelin.singletons.AdsSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    @Test
    public void starSavesAndUnsavesAndShowsOnReloadedOffer() throws Exception {
        AbstractAdsFragment fragment = TestSite.listFragment(TestSite.openCategory(0, 1).get());
        ListView list = fragment.getListView();
        waitUntil(() -> list.getChildCount() > 1);
        // Kept to compare against the record that a reload brings.
        Record offer = (Record) list.getItemAtPosition(0);

        star(list).performClick();
        assertTrue(AdsSaver.getInstance().isFavorite(offer));
        assertEquals(R.drawable.ic_star, starResource(list));
        star(list).performClick();
        assertFalse(AdsSaver.getInstance().isFavorite(offer));
        // A second tap unsaves, so the star is a toggle.
        assertEquals(R.drawable.ic_star_empty, starResource(list));

        star(list).performClick();
        TestSite.pull(fragment);
        // Refresh replaces the list, so a new Record object sits at position 0. Its filled star
        // shows that favourites are matched by link through Record.equals, not by instance.
        waitUntil(() -> list.getItemAtPosition(0) != offer && list.getChildCount() > 1);
        assertEquals(R.drawable.ic_star, starResource(list));
    }

    @Test
    public void savedAdsAreListedAfterRestart() throws Exception {
        AppCompatActivity empty = openSaved();
        // No saved ads yet, so the saved list uses the no-content background.
        assertEquals(R.drawable.no_content,
                shadowOf(TestSite.swipeLayout(TestSite.listFragment(empty)).getBackground()).getCreatedFromResId());

        ActivityController<AdsListActivity> category = TestSite.openCategory(0, 1);
        ListView list = TestSite.listFragment(category.get()).getListView();
        waitUntil(() -> list.getChildCount() > 1);
        Record offer = (Record) list.getItemAtPosition(0);
        star(list).performClick();
        // Pausing runs onPause, which saves favourites; the test then polls the file until the
        // offer is in it.
        category.pause();
        waitUntil(() -> savedOnDisk().contains(offer));

        // A new process: nothing in memory, the application starts again and reads its files.
        AdsSaver.getInstance().deleteAll();
        ((BeldelinApplication) RuntimeEnvironment.getApplication()).onCreate();

        AppCompatActivity saved = openSaved();
        ListView savedList = TestSite.listFragment(saved).getListView();
        waitUntil(() -> savedList.getChildCount() > 1);
        // Two items: the one saved offer and the footer.
        assertEquals(2, savedList.getCount());
        assertEquals(offer.getLink(), ((Record) savedList.getItemAtPosition(0)).getLink());
        savedList.performItemClick(savedList.getChildAt(0), 0, 0);
        Intent fullAd = shadowOf(saved).getNextStartedActivity();
        assertEquals(FullAd.class.getName(), fullAd.getComponent().getClassName());
        // A saved record opens FullAd with the same link, so links survive the round trip through
        // the file.
        assertEquals(offer.getLink(), fullAd.getStringExtra(FullAd.AD_URL));

        star(savedList).performClick();
        // Unstarring in the saved list removes the last favourite.
        assertTrue(AdsSaver.getInstance().isEmpty());
    }

    @Test
    public void unreadableSavedAdsFileStartsWithNoSavedAds() throws Exception {
        // A new process whose first write of the file was cut short, leaving it empty.
        Field instance = AdsSaver.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Clearing the private INSTANCE field makes the next getInstance build a fresh AdsSaver.
        instance.set(null, null);
        // The file already exists, so onCreate's createNewFile returns false and leaves it empty
        // for AdsSaver.init to meet as it is.
        Files.write(savedFile().toPath(), new byte[0]);
        ((BeldelinApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(R.drawable.no_content,
                shadowOf(TestSite.swipeLayout(TestSite.listFragment(openSaved())).getBackground()).getCreatedFromResId());
    }

    private static AppCompatActivity openSaved() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_saved));
        return Robolectric.buildActivity(SavedAdsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ImageView star(ListView list) {
        View row = list.getChildAt(0);
        return row.findViewById(R.id.star);
    }

    private static int starResource(ListView list) {
        return shadowOf(star(list).getDrawable()).getCreatedFromResId();
    }

    private static File savedFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), Constants.SAVED_ADS_FILENAME);
    }

    @SuppressWarnings("unchecked")
    private static Set<Record> savedOnDisk() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(savedFile()))) {
            // Any failure, including a missing or half-written file, yields an empty set, so
            // waitUntil keeps polling.
            return (Set<Record>) in.readObject();
        } catch (Exception e) {
            return Set.of();
        }
    }
}
