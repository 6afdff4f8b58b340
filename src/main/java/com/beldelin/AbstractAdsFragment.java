/*
 * Base for the two ad list screens. It owns one AdsListAdapter, routes list taps and
 * pull-to-refresh to itself, and opens FullAd with the tapped record's link and description. The
 * lifecycle sets the order: onCreate builds the adapter, onCreateView finds swipeLayout,
 * onActivityCreated attaches the listeners, and only after that can onResume and the background
 * methods use swipeLayout. onPause writes favourites through the shared AdsSaver, which the
 * adapter also reads. onRefresh and the ListAdapterListener callbacks are left to subclasses,
 * which use isFragmentActive and the two background methods to react to loads.
 */
package com.beldelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.beldelin.asynctask.AdsListAdapter;
import com.beldelin.common.Record;
import com.beldelin.interfaces.ListAdapterListener;
import com.beldelin.singletons.AdsSaver;

/**
 * Base class for ads lists
 */
public abstract class AbstractAdsFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        ListAdapterListener {
    /**
     * Base for ad list screens. Holds one adapter for the fragment's lifetime; subclasses supply
     * loading through the ListAdapterListener and refresh callbacks.
     */
    protected AdsListAdapter adapter;
    /**
     * Null until onCreateView runs. setNoContentBackground and resetContentBackground both
     * dereference it, so neither may be called before the view exists.
     */
    protected SwipeRefreshLayout swipeLayout;
    protected ProgressBar progressBar;
    /**
     * True from onActivityCreated or onResume until onPause. Subclasses check it to ignore
     * responses that arrive while the fragment is paused.
     */
    protected boolean isFragmentActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, not with the view, so loaded records outlive view recreation. The
        // shared AdsSaver supplies favourite state, and this fragment is the listener the adapter
        // asks for further pages.
        adapter = new AdsListAdapter(getActivity(), R.layout.item_layout, AdsSaver.getInstance(), this);
        setListAdapter(adapter);
    }

    /**
     * Inflates fragments layout with ListView
     * @return fragments's content view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ads_list, container, false);
        swipeLayout = v.findViewById(R.id.swipe_layout);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because getListView needs the layout from onCreateView, which must contain a
        // ListView with the list id ListFragment expects.
        getListView().setOnItemClickListener(this);

        // The same fragment is the refresh listener, so a pull calls the subclass's onRefresh;
        // TestSite.pull calls it directly.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.pink,
                R.color.white,
                R.color.pink,
                R.color.white);

        // Also set in onResume; onPause is the only place that clears it.
        isFragmentActive = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        isFragmentActive = true;
        // Clears a refresh spinner left running when paused. The redraw picks up favourites that
        // may have changed on another screen.
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentActive = false;
        // Favourites are persisted every time the list leaves the foreground.
        AdsSaver.getInstance().saveRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), FullAd.class);
        // Position always points to a record here, because isEnabled makes the trailing footer row
        // unclickable.
        final Record item = adapter.getItem(position);
        // FullAd reads both extras by these keys. Launched without them it declines its options
        // menu, which FullAdTest checks.
        intent.putExtra(FullAd.AD_URL, item.getLink());
        intent.putExtra(FullAd.AD_DESCRIPTION, item.getDescription());

        startActivity(intent);
    }

    /**
     * Resets refreshing layouts background to hide information, usually when there is no content to be displayed
     */
    public void setNoContentBackground() {
        swipeLayout.setBackgroundResource(R.drawable.no_content);
    }

    /**
     * Sets background to default so that <code>swipeLayout</code> is visible and contents inside layout are visible.
     */
    protected void resetContentBackground() {
        // Undoes setNoContentBackground. Both set the same view's background, so the last call
        // decides what shows.
        swipeLayout.setBackgroundResource(R.color.swipelayout_color);
    }
}
