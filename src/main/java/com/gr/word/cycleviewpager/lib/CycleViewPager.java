/*
 * Fragment that pages through ImageViews with one dot per ADInfo. In cycle mode callers pass the
 * views as last, all, first; toIndex maps a pager position to an info index, and jumpIfPadded
 * moves from a padded end to its real page without animation once a swipe settles or before an
 * automatic step. Automatic turning posts a Runnable after time ms and reposts it on every page
 * selection, so a manual swipe restarts the full delay. build runs from onCreateView and from
 * setData and returns early while there is no view, so data given before the view exists is used
 * when the view is created.
 */
package com.gr.word.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gr.shoe.R;
import com.gr.word.bean.ADInfo;
import com.gr.word.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: pages through the given images, optionally in a loop (views padded as last, all, first)
 * and turning by itself every "time" ms, with one indicator dot per image.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Replaced by copies in setData, so later changes to the caller's lists do not reach the
	 * pager.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<View> indicators = new ArrayList<View>();
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;
	/**
	 * Read by build, toIndex and jumpIfPadded, so it must be set before setData for the padding to
	 * be understood.
	 */
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Delay in milliseconds between automatic steps.
	 */
	private int time = 5000;
	private int currentPosition = 0;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Leaves a padded end first; the jump goes through onPageSelected, so currentPosition
			// is the real page when next is computed.
			jumpIfPadded();
			int next = currentPosition + 1;
			// Only reached without padding: with 3 images and 5 views the highest real page after
			// the jump is 3, so next is at most 4, the copy of the first image, which the idle
			// jump later turns into page 1.
			if (next >= imageViews.size()) {
				next = 0;
			}
			viewPager.setCurrentItem(next, true);
		}
	};

	/**
	 * The handler is created before build, and build and restartWheel return early while viewPager
	 * is null, so neither touches the handler earlier.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_viewpager_indicator);
		viewPager.addOnPageChangeListener(this);
		handler = new CycleViewPagerHandler(getActivity());
		build();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops automatic turning; with viewPager null, later setData, setWheel and setTime calls
		// only store their values.
		handler.removeCallbacks(runnable);
		viewPager = null;
	}

	/** 设置是否循环，在setData之前调用 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** 替换全部页面；循环时views为最后一张、全部、第一张 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		imageViews = new ArrayList<ImageView>(views);
		infos = new ArrayList<ADInfo>(list);
		mImageCycleViewListener = listener;
		// Rebuilds at once if the view exists, otherwise onCreateView does it.
		build();
	}

	/** 设置是否自动轮播 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// If the view does not exist yet, the wheel starts later through build, onPageSelected and
		// restartWheel.
		restartWheel();
	}

	/** 设置轮播间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
		restartWheel();
	}

	/** 圆点指示居中 */
	public void setIndicatorCenter() {
		if (indicatorLayout != null) {
			indicatorLayout.setGravity(Gravity.CENTER);
		}
	}

	private void build() {
		if (viewPager == null) {
			return;
		}
		// Cancels a pending automatic step so it cannot fire on the old adapter.
		handler.removeCallbacks(runnable);
		indicatorLayout.removeAllViews();
		indicators.clear();
		// Each dot is 8dp square with 4dp margin on each side, so dots sit 8dp apart.
		int size = DensityUtil.dip2px(getActivity(), 8);
		// One dot per info, not per view, so padding views add no dots.
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			indicatorLayout.addView(dot, lp);
			indicators.add(dot);
		}
		for (int i = 0; i < imageViews.size(); i++) {
			final int position = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null && !infos.isEmpty()) {
						// Reports index + 1 in cycle mode and index otherwise: with 3 infos and 5
						// views, a tap on view 0 gives info 2 and position 3.
						int index = toIndex(position);
						mImageCycleViewListener.onImageClick(infos.get(index),
								isCycle ? index + 1 : index, v);
					}
				}
			});
		}
		viewPager.setAdapter(new ViewPagerAdapter(imageViews));
		// Starts on page 1, the first real image, when padding is in use.
		int start = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(start, false);
		// Called directly so the dots and the wheel are set up even when setCurrentItem sees no
		// page change and fires no callback.
		onPageSelected(start);
	}

	/** 页面位置对应的图片下标 */
	private int toIndex(int position) {
		// Without padding the position is the index; with 3 infos and 5 views, position 0 maps to
		// 2, 4 maps to 0, and 1 to 3 map to 0 to 2.
		if (!isCycle || imageViews.size() <= 2) {
			return position;
		}
		if (position == 0) {
			return infos.size() - 1;
		}
		if (position == imageViews.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	/** 停在补位的首尾页时跳到对应的真实页 */
	private void jumpIfPadded() {
		if (isCycle && imageViews.size() > 2) {
			if (currentPosition == 0) {
				// With 5 views, position 0 (copy of the last image) goes to 3 and position 4 (copy
				// of the first) goes to 1, showing the same image without animation.
				viewPager.setCurrentItem(imageViews.size() - 2, false);
			} else if (currentPosition == imageViews.size() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	private void restartWheel() {
		if (viewPager == null) {
			return;
		}
		handler.removeCallbacks(runnable);
		// No automatic turning with fewer than two views.
		if (isWheel && imageViews.size() > 1) {
			handler.postDelayed(runnable, time);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Every selection, manual or automatic, ends in restartWheel, so the next step always
		// waits a full interval.
		currentPosition = position;
		int index = toIndex(position);
		for (int i = 0; i < indicators.size(); i++) {
			((GradientDrawable) indicators.get(i).getBackground())
					.setColor(i == index ? Color.WHITE : Color.GRAY);
		}
		restartWheel();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The jump waits for the idle state so the swipe animation first finishes on the padded
		// copy.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			jumpIfPadded();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Shows the given ImageView objects themselves as pages, keeping a reference to the list
	 * passed in.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		private List<ImageView> views;

		ViewPagerAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is the page object, which is why isViewFromObject compares identity.
			ImageView v = views.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
