/*
 * Shows a list of bitmaps as image cells. In the default mode the last entry is drawn as an add
 * button instead of its bitmap, so callers keep a placeholder there. With isNotAdd true, every
 * bitmap is shown as it is.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gr.shoe.R;

import java.util.List;

public class Notice_Release_Adapter extends BaseAdapter {

	private List<Bitmap> bitmaps;
	private Context context;
	/**
	 * False unless the three-argument constructor sets it.
	 */
	private boolean isNotAdd = false;

	public Notice_Release_Adapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	public Notice_Release_Adapter(Context context, List<Bitmap> bitmaps,
			boolean isNotAdd) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.isNotAdd = isNotAdd;
	}

	@Override
	public int getCount() {
		// The add cell is counted, since it is one of the list's entries.
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_release_imgs_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.notice_release_img = (ImageView) convertView
					.findViewById(R.id.notice_release_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isNotAdd) {
			viewHolder.notice_release_img.setImageBitmap(bitmaps.get(position));
		} else {
			// Position size-1 is the add cell; for a list of 3, positions 0 and 1 show bitmaps and
			// position 2 shows add_img.
			if (position == bitmaps.size() - 1) {
				viewHolder.notice_release_img
						.setImageResource(R.drawable.add_img);
			} else {
				viewHolder.notice_release_img.setImageBitmap(bitmaps
						.get(position));
			}

		}
		return convertView;
	}

	class ViewHolder {
		public ImageView notice_release_img;
	}

}
