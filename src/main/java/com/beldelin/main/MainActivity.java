package com.beldelin.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.beldelin.R;
import com.beldelin.common.Constants;
import com.beldelin.savedads.SavedAdsActivity;

/**
 * 
 * Main activity class.
 * 
 * User can choose city from action-bar spinner to get records from specific
 * city. Selected city index is saved to shared preferences so when user opens
 * the application later same city will get selected in spinner.
 * 
 * 
 */
public class MainActivity extends ActionBarActivity implements ActionBar.OnNavigationListener {

	private CitySpinnerAdapter mSpinnerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Setup action bar for city list navigation
		final ActionBar actionBar = getSupportActionBar();
		// List navigation shows the city spinner in the action bar, backed by the adapter set
		// below.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		mSpinnerAdapter = new CitySpinnerAdapter(this, R.layout.spinner_item_layout);
		mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
		actionBar.setTitle("");
		// An empty title and transparent icon leave only the spinner visible.
		actionBar.setIcon(android.R.color.transparent);

		// Set previously selected city in spinner
		int position = Constants.getSelectedCityPosition(this);
		// Positions match CITIES indexes, so the saved position reselects the same city on a later
		// launch.
		actionBar.setSelectedNavigationItem(position);

		// Add fragment to our view
		FragmentManager fragmentManager = getSupportFragmentManager();
		CategoriesFragment fragment = new CategoriesFragment();
		// replace rather than add keeps a single CategoriesFragment in content_frame even when
		// onCreate runs again.
		fragmentManager.beginTransaction()
			.replace(R.id.content_frame, fragment)
			.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		switch (item.getItemId()) {
		case R.id.action_saved:
			openFavorites();
			ret = true;
			break;
		}

		// Items not handled here fall through to the superclass.
		if (!ret)
			ret = super.onOptionsItemSelected(item);

		return ret;
	}

	/**
	 * Opens saved ads.
	 */
	private void openFavorites() {
		Intent i = new Intent(this, SavedAdsActivity.class);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Save selected city index
		Constants.saveCity(this, itemPosition);

		// Saving the index here lets getSelectedCity and createUrl use it. Returning true marks
		// the selection as handled.
		return true;
	}

}
