/*
 * Builds the home screen's grid of category buttons when the view is created, putting
 * Constants.CATEGORIES into table rows of ROW_NUM buttons each. Each button shows the category's
 * alias with its icon. A tap starts AdsListActivity with that CategoryItem as a Parcelable extra
 * under CategoryAdsFragment.SELECTED_CATEGORY.
 */
package com.beldelin.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.beldelin.R;
import com.beldelin.adslist.AdsListActivity;
import com.beldelin.adslist.CategoryAdsFragment;
import com.beldelin.common.CategoryItem;
import com.beldelin.common.Constants;
import com.beldelin.common.SquareButton;

/**
 * Class that represents categories fragment in this application.
 * 
 */
public class CategoriesFragment extends Fragment {
	
	// Number of buttons in a row
	private static final int ROW_NUM = 3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This will hold categories
		View rootView = inflater.inflate(R.layout.categories_fragment, container, false);
		ViewGroup root = rootView.findViewById(R.id.root);
		populateTableView(root);
		
		return rootView;
	}
	
	/**
	 * Method used to fill our category buttons.
	 * 
	 * @param root view layout placeholder
	 */
	private void populateTableView(ViewGroup root) {
		TableLayout.LayoutParams tvParams = new 
				TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TableRow tblRow = null;
        final CategoryItem[] categories = Constants.CATEGORIES;
        // All buttons share this object: zero width and weight 1, set against a row weight sum of
        // ROW_NUM, give each button an equal third of the row width.
        TableRow.LayoutParams rowParam = new TableRow.LayoutParams(0, 0, 1);
        rowParam.gravity = Gravity.CENTER;
        
		for (int i = 0; i < categories.length; i++) {
			// Rows start at indexes 0, 3 and 6, so the nine categories fill three rows.
			if (i % ROW_NUM == 0) {
				tblRow = new TableRow(getActivity());
				tblRow.setWeightSum(ROW_NUM);
			}
			
			// The click listener captures this final local, so each button opens its own category
			// and not the last one in the loop.
			final CategoryItem item = categories[i];
			Button btn = new SquareButton(getActivity());
			btn.setBackgroundResource(R.drawable.category_btn_selector);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AdsListActivity.class);
					intent.putExtra(CategoryAdsFragment.SELECTED_CATEGORY, item);
					startActivity(intent);
				}
			});
			
			btn.setText(item.getAlias());
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(14);
			// The category icon is set as the top compound drawable, so it is drawn above the
			// text.
			btn.setCompoundDrawablesWithIntrinsicBounds(0, item.getImgId(), 0, 0);
			btn.setLayoutParams(rowParam);
			tblRow.addView(btn);
			
			// A row is added after its third button or after the last category, so a short final
			// row is still shown. With 7 items, index 6 adds a one-button row, and the weight sum
			// keeps that button at one third of the width.
			if (i % ROW_NUM == ROW_NUM - 1 || i == categories.length - 1) {
				root.addView(tblRow, tvParams);
			}
		}
	}

}
