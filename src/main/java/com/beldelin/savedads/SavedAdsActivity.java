/*
 * Hosts the saved ads list by putting a new SavedAdsFragment into the content frame when the
 * activity is created.
 */
package com.beldelin.savedads;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.beldelin.R;

/**
 * Container for {@code SavedAdsFragment}
 */
public class SavedAdsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adslist_activity);

		// The content_frame id is where TestSite.listFragment looks for the fragment.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, new SavedAdsFragment())
			.commit();
	}

}
