/*
 * Adds nothing to ArrayAdapter, so each row shows the text its base class takes from the item's
 * toString().
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** 每行显示对象的toString() */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {

	public MyArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
