/*
 * Fills the adapter with every Constants.CITIES entry in array order, so a spinner position is the
 * same index that Constants.getSelectedCity reads back.
 */
package com.beldelin.main;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.beldelin.common.CityItem;
import com.beldelin.common.Constants;

/**
 * Helper class to hold CityItems.
 */
public class CitySpinnerAdapter extends ArrayAdapter<CityItem> {

    public CitySpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        for (CityItem c : Constants.CITIES) {
            add(c);
        }
    }

}
