/*
 * Hosts a CategoryAdsFragment for one category, titling the action bar with the category alias and
 * handing the category to the fragment as an argument. The category comes from saved state after
 * recreation, or from the launching intent otherwise; without one the activity closes.
 */
package com.beldelin.adslist;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.beldelin.R;
import com.beldelin.common.CategoryItem;

/**
 * Container for {@code CategoryAdsFragment}
 */
public class AdsListActivity extends ActionBarActivity {
    private CategoryItem category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adslist_activity);

        // Saved state takes precedence over the intent extras; onSaveInstanceState writes it under
        // the same key.
        if (savedInstanceState != null) {
            category = savedInstanceState.getParcelable(CategoryAdsFragment.SELECTED_CATEGORY);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                category = extras.getParcelable(CategoryAdsFragment.SELECTED_CATEGORY);
            }
        }

        if (category != null) {
            //Set Category name as activity title
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(category.getAlias());

            CategoryAdsFragment categoryAdsFragment = new CategoryAdsFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable(CategoryAdsFragment.SELECTED_CATEGORY, category);
            categoryAdsFragment.setArguments(arguments);

            //create activities content
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace swaps out any fragment already in content_frame, including one restored
            // after recreation.
            fragmentManager.beginTransaction().replace(R.id.content_frame, categoryAdsFragment).commit();
        } else {
            // Without a category there is nothing to list, so the screen closes immediately.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(CategoryAdsFragment.SELECTED_CATEGORY, category);
        super.onSaveInstanceState(outState);
    }
}
