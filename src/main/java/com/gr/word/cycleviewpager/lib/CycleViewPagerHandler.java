/*
 * A Handler subclass that only keeps the Context passed to its constructor and adds no message
 * handling of its own.
 */
package com.gr.word.cycleviewpager.lib;

import android.content.Context;
import android.os.Handler;

/** 切换广告栏使用的消息处理 */
public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
