package com.beldelin.interfaces;

/**
 * Callback interface for list adapter.
 */
public interface ListAdapterListener {

    /**
     * Reports whether another page of records can be loaded.
     */
    public boolean hasMoreRecords();

    /**
     * Fetches the next page of records.
     */
    public void loadMoreRecords();

}
