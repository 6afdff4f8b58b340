/*
 * Checks the start screen. The action bar shows a city list spinner with seven cities and Beograd
 * preselected, the options menu offers saved ads, and a three-row grid carries one button per
 * category labelled with its alias. It also checks that the chosen city is persisted, feeds
 * Constants.createUrl and is preselected on the next launch.
 */
package com.beldelin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.beldelin.R;
import com.beldelin.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsCitySpinnerAndCategoryGrid() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, activity.getSupportActionBar().getNavigationMode());
        Spinner spinner = citySpinner(activity);
        assertEquals(7, spinner.getCount());
        assertEquals("Beograd", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals("Svi gradovi", spinner.getItemAtPosition(6).toString());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_saved));

        ViewGroup root = (ViewGroup) activity.findViewById(R.id.root);
        assertEquals(3, root.getChildCount());
        // Button i sits at row i / 3, column i % 3, the same mapping TestSite.openCategory uses.
        for (int i = 0; i < Constants.CATEGORIES.length; i++) {
            TableRow row = (TableRow) root.getChildAt(i / 3);
            assertEquals(3, row.getChildCount());
            Button button = (Button) row.getChildAt(i % 3);
            assertEquals(Constants.CATEGORIES[i].getAlias(), button.getText().toString());
        }
    }

    @Test
    public void chosenCityIsSavedAndPreselectedOnNextLaunch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        citySpinner(activity).setSelection(1);
        // Idling runs the spinner's selection listener, which stores the choice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Constants.getSelectedCityPosition(activity));
        // The URL is the base, then the selected city's URL name, the category and the page
        // number.
        assertEquals(Constants.BASE_URL + "novi-sad/lepota/2",
                Constants.createUrl(Constants.CATEGORIES[1], 2, activity));

        // A fresh activity must read the stored position back.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, again.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals("Novi Sad", ((TextView) citySpinner(again).getSelectedView()).getText().toString());
    }

    private static Spinner citySpinner(MainActivity activity) {
        return findSpinner(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search from the decor view, returning the first Spinner found or null; this is
     * how the action bar's list spinner is reached.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
                if (spinner != null) {
                    return spinner;
                }
            }
        }
        return null;
    }
}
