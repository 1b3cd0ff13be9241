/*
 * Adapter over a ProductInfo list owned by the caller. getView recycles rows through a ViewHolder
 * kept as the row's tag, so findViewById runs only once per inflated row. Each bind stores the
 * wanted URL in the image view's tag, hands the view to the project's ImageLoader, and maps the
 * Checked code to a label.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.tool.ImageLoader;

import java.util.List;

/**
 * Rows showing a product's first image, name and review status.
 */
public class CommodityInfo_List_Adapter extends BaseAdapter {

	private List<ProductInfo> productInfos;
	private Context context;
	private ImageLoader mImageLoader;
	// 0不通过 1默认状态 2通过
	private String[] checkStatusTexts = { "不通过", "默认状态", "通过" };

	public CommodityInfo_List_Adapter(Context context, List<ProductInfo> productInfos) {
		this.context = context;
		this.productInfos = productInfos;
		// One loader is created per adapter and reused for every row.
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return productInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return productInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.companyinfo_item_view, parent, false);
			viewHolder.cominfo_item_img = (ImageView) convertView
					.findViewById(R.id.cominfo_item_img);
			viewHolder.cominfo_item_name = (TextView) convertView
					.findViewById(R.id.cominfo_item_name);
			viewHolder.cominfo_item_txt = (TextView) convertView
					.findViewById(R.id.cominfo_item_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductInfo productInfo = productInfos.get(position);
		// A product with no images passes a null URL to the loader.
		String url = productInfo.getImageURLs().isEmpty() ? null : productInfo.getImageURLs().get(0);
		// Set on every bind, recycled rows included, so the tag always holds the URL of the
		// product now at this position.
		viewHolder.cominfo_item_img.setTag(url);
		mImageLoader.showImageByAsynctask(viewHolder.cominfo_item_img, url);
		viewHolder.cominfo_item_name.setText(productInfo.getName());
		// Checked is a numeric string, so "2" selects "通过"; it must parse to 0, 1 or 2.
		viewHolder.cominfo_item_txt.setText(checkStatusTexts[Integer.parseInt(productInfo
				.getChecked())]);
		return convertView;
	}

	class ViewHolder {
		public ImageView cominfo_item_img;
		public TextView cominfo_item_name;
		public TextView cominfo_item_txt;
	}

}
