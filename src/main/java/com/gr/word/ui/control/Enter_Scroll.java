/*
 * A ScrollView that tells a listener when the user lifts a finger while the view is scrolled to
 * within distanceBottomRefresh pixels of its content's bottom.
 */
package com.gr.word.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Enter_Scroll extends ScrollView {
	private OnBottomRefreshListener bottomRefreshListener;
	public int distanceBottomRefresh = 100;
	
	public Enter_Scroll(Context context) {
		super(context);
	}
	public Enter_Scroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Enter_Scroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnBottomRefreshListener(
			OnBottomRefreshListener bottomRefreshListener) {
		this.bottomRefreshListener = bottomRefreshListener;
	}
	
	public interface OnBottomRefreshListener {
		void OnBottomRefresh();
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			LinearLayout linearLayout = (LinearLayout) getChildAt(0);
			// Space left below the visible area is child height minus (scroll offset plus view
			// height); child 2000, scrollY 1450 and height 500 leave 50, which is at most 100, so
			// the listener fires. The first child must be a LinearLayout.
			if (linearLayout.getHeight() - (getScrollY() + getHeight()) <= distanceBottomRefresh) {
				if (bottomRefreshListener != null)
					bottomRefreshListener.OnBottomRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
