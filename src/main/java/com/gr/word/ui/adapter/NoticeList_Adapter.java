package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.tool.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Notice rows with a grid of pictures, a title and a yyyy-MM-dd date. Loaded images trigger a full
 * list redraw.
 */
public class NoticeList_Adapter extends BaseAdapter implements
		ImageLoader.onPostExecuteListener {

	private List<NewsInfo> newsInfos;
	private Context context;
	private ImageLoader mImageLoader;
	private SimpleDateFormat sdf;

	public NoticeList_Adapter(Context context, List<NewsInfo> newsInfos,
			ImageLoader mImageLoader) {
		this.context = context;
		this.newsInfos = newsInfos;
		this.mImageLoader = mImageLoader;
		// The loader is supplied by the caller, and this adapter registers itself as its
		// post-execute listener.
		mImageLoader.setPostExecuteListener(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public int getCount() {
		return newsInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return newsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_list_item, parent, false);
			viewHolder.imgs = (GridLayout) convertView
					.findViewById(R.id.notice_imgs);
			viewHolder.txtContent = (TextView) convertView
					.findViewById(R.id.notice_txtContent);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.notice_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int count = newsInfos.get(position).getPictureURL().size();
		// The grid is emptied on every bind, so a reused row keeps no pictures of another notice,
		// and rebuilt only when the notice has at least one picture.
		viewHolder.imgs.removeAllViews();
		if (count > 0) {

			int columns, rows;
			// 设置每行多少列 每行最多三张图
			if ((count + 1) / 3 + 1 > 3) {
				columns = 3;
			} else {
				columns = (count + 1) / 3 + 1;
			}
			// 设置每列多少行 每列最多三张
			if ((count + 1) / 4 + 1 > 3) {
				rows = 3;
			} else {
				rows = (count + 1) / 4 + 1;
			}
			// Both sizes are capped at 3, so at most 9 pictures are shown. Example: 4 pictures
			// give (4+1)/3+1 = 2 columns and (4+1)/4+1 = 2 rows; 7 give 3 columns and 3 rows.
			// 10 pictures give 3 columns and 3 rows.
			viewHolder.imgs.setColumnCount(columns);
			viewHolder.imgs.setRowCount(rows);
			viewHolder.imgs.removeAllViews();
			// A new row is not laid out yet, so it is measured at the list's width first.
			if (viewHolder.imgs.getMeasuredWidth() == 0) {
				convertView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
						View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			}
			// picture counts pictures across both loops and stops at count. Each column takes up to
			// rows views.
			for (int i = 0, picture = 0; i < columns; i++) {
				for (int j = 0; j < rows && picture < count; picture++, j++) {
					ImageView view = new ImageView(context);
					// Each cell is sized from the grid's measured width and height, divided by the
					// column and row counts.
					int width = viewHolder.imgs.getMeasuredWidth() / columns;
					int height = viewHolder.imgs.getMeasuredHeight() / rows;
					view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
					view.setPadding(1, 1, 1, 1);
					view.setImageResource(R.drawable.icon_stub);
					viewHolder.imgs.addView(view);
					// Each cell is tagged with its own picture URL before its async load starts,
					// and shows the stub until then.
					view.setTag(newsInfos.get(position).getPictureURL()
							.get(picture));
					mImageLoader.showImageByAsynctask(view, newsInfos
							.get(position).getPictureURL().get(picture),true);
				}
			}
		}
		viewHolder.txtContent.setText(newsInfos.get(position).getTitle());
		viewHolder.date.setText(sdf.format(newsInfos.get(position).getDate()));
		return convertView;
	}

	class ViewHolder {
		GridLayout imgs;
		TextView txtContent;
		TextView date;
	}

	/**
	 * Rebinding re-runs getView, which rebuilds each visible picture grid.
	 */
	@Override
	public void onPostExecute() {
		notifyDataSetChanged();
	}
}
