/*
 * A button measured with its width constraint passed for both dimensions, so its height follows
 * its width.
 */
package com.beldelin.common;

import android.content.Context;
import android.widget.Button;

/**
 * 
 * Button which is as high as it is wide.
 * 
 */
public class SquareButton extends Button {

	public SquareButton(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
