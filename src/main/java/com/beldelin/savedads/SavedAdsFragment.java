package com.beldelin.savedads;

import android.os.Bundle;

import com.beldelin.AbstractAdsFragment;
import com.beldelin.singletons.AdsSaver;

/**
 * A fragment which represents ads saved by the user.
 * 
 */
public class SavedAdsFragment extends AbstractAdsFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadMoreRecords();
	}

	@Override
	public boolean hasMoreRecords() {
		// All saved ads are shown at once, so there is never another page.
		return false;
	}

	@Override
	public void loadMoreRecords() {
		// All saved ads are available at once, so just refresh the list.
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When user opens some ad we might want to update the screen, so when
		// we return from that activity, notify adapter that state is changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// The background is chosen from the saved set before the list is refreshed.
		if(AdsSaver.getInstance().isEmpty())
			setNoContentBackground();
		else
			resetContentBackground();
		
		// Passes the live set held by AdsSaver, since getSavedRecords returns its field directly.
		adapter.refreshRecords(AdsSaver.getInstance().getSavedRecords(), isResumed());
		// Loading is synchronous, so the refresh indicator can be stopped immediately.
		swipeLayout.setRefreshing(false);
	}

}
