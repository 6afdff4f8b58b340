package com.beldelin.adslist;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.beldelin.AbstractAdsFragment;
import com.beldelin.R;
import com.beldelin.common.CategoryItem;
import com.beldelin.common.Constants;
import com.beldelin.common.Record;
import com.beldelin.common.RequestManager;
import com.beldelin.singletons.RecordRequest;

import java.util.List;

/**
 * Lists ads from selected category
 */
public class CategoryAdsFragment extends AbstractAdsFragment implements Response.Listener<List<Record>>,
        Response.ErrorListener {
    public static final String SELECTED_CATEGORY = "selected_category";

    private CategoryItem selectedCategory;
    /**
     * Next page to request. It starts at 1 and advances only on a response accepted while the
     * fragment is active.
     */
    private int page = 1;  //page counter
    /**
     * Once false, the adapter's footer stops requesting pages until onRefresh sets it back.
     */
    private boolean hasMoreAds = true; //boolean variable which indicates if there is more records to be diplayed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(SELECTED_CATEGORY)) {
                selectedCategory = arguments.getParcelable(SELECTED_CATEGORY);
            }
        }
    }

    /*
       * Load more ads when user scroll to end of {@code ListView}. This mechanism is implemented in
       * {@link AdsListAdapter#getView}
       */
    @Override
    public void loadMoreRecords() {
        // Disabled while a page loads so a pull-to-refresh cannot start a second request at the
        // same time.
        swipeLayout.setEnabled(false);

        RecordRequest request = new RecordRequest(Constants.createUrl(selectedCategory, page, getActivity()), this,
                this);
        // Every request from this fragment shares this tag, so onStop can cancel them together.
        request.setTag("tag");
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Cancels all pendingRequests.
     */
    @Override
    public void onStop() {
        super.onStop();
        RequestManager.getRequestQueue().cancelAll("tag");
    }

    @Override
    public void onResponse(List<Record> response) {
        // A response ignored here leaves page unchanged, so the same page is requested again on
        // the next load.
        if (isFragmentActive) {
            page++;
            // A spinner still running means the request came from onRefresh, so the list is
            // replaced instead of extended.
            if (swipeLayout.isRefreshing()) {
                hasMoreAds = adapter.refreshRecords(response, isFragmentActive);
            } else {
                hasMoreAds = adapter.addItems(response, isFragmentActive);
            }

            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(false);
            //If there is response, but adapter does not load any new records, there is no more records and the list
            //holds none (only its footer row), set no content background
            if ((response == null || response.size() == 0) && !hasMoreAds && adapter.getCount() == 1) {
                setNoContentBackground();
            }
        }
    }


    /**
     * Error handling when records could not be loaded
     *
     * @param error Volley error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        // Stops the footer from requesting more after a failure, until a pull-to-refresh resets
        // it.
        hasMoreAds = false;
        adapter.notifyDataSetChanged();
        processError(error);
    }

    /**
     * Displays error message, asking to check the connection on network and timeout errors
     *
     * @param error Volley error
     */
    private void processError(VolleyError error) {
        // A null error gets the generic message.
        if (error != null) {
            if (error instanceof NetworkError || error instanceof TimeoutError) {
                Toast.makeText(getActivity(), getResources().getString(R.string.proverite_konekciju),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.pokusajte_ponovo),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pokusajte_ponovo), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method called on pull down.
     * Loads first page of offers
     */
    @Override
    public void onRefresh() {
        // Removes any no-content background before reloading.
        resetContentBackground();
        swipeLayout.setEnabled(false);
        hasMoreAds = true;

        // Restarts from the first page. The accepted response then advances page to 2.
        page = 1;
        RecordRequest request = new RecordRequest(Constants.createUrl(selectedCategory, page, getActivity()), this,
                this);
        request.setTag("tag");
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * @return if there are more records to be loaded
     */
    @Override
    public boolean hasMoreRecords() {
        return hasMoreAds;
    }
}
