/*
 * A grid that reports the full height of all its rows, so a scrolling parent can lay it out whole.
 */
package com.gr.word.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在ScrollView中时展开全部高度的GridView */
public class Notice_AddImg_GridView extends GridView {

	public Notice_AddImg_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 still fits below the mode bits of a MeasureSpec, and AT_MOST lets the
		// grid size itself to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
