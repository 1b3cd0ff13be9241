/*
 * Shows shopping cart products as rows, each with a tick box labelled by the company, plus the
 * name, price, quantity and first picture. Tick changes are forwarded to one optional listener,
 * while checkedInfos decides on each bind whether a row is ticked. The adapter creates its own
 * ImageLoader and refreshes the whole list whenever a load finishes.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GetCarAdapter extends BaseAdapter implements
		ImageLoader.onPostExecuteListener,
		android.widget.CompoundButton.OnCheckedChangeListener {

	private List<ProductInfo> productInfos;
	private ImageLoader mImageLoader;
	private Context context;
	/**
	 * Null until set; while null, tick changes go nowhere.
	 */
	private onShopCarCheckedChangedListener shopCarCheckedChangedListener;
	/**
	 * The ticked products, kept by the cart screen; a row's box is ticked only for these.
	 */
	public List<ProductInfo> checkedInfos = new ArrayList<ProductInfo>();

	/**
	 * Receives the CheckBox itself, whose tag holds the row position set in getView.
	 */
	public interface onShopCarCheckedChangedListener {
		public void onShopCarCheckedChanged(CompoundButton buttonView, boolean isChecked);
	}

	public void setOnShopCarCheckedChangedListener(
			onShopCarCheckedChangedListener shopCarCheckedChangedListener) {
		this.shopCarCheckedChangedListener = shopCarCheckedChangedListener;
	}

	public GetCarAdapter(Context context, List<ProductInfo> productInfos) {
		this.context = context;
		this.productInfos = productInfos;
		// Each adapter gets its own loader, registered so that finished loads come back to
		// onPostExecute.
		mImageLoader = new ImageLoader();
		mImageLoader.setPostExecuteListener(this);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shoppingcar_item_view, parent, false);
			viewHolder.shop_car_check = (CheckBox) convertView
					.findViewById(R.id.shop_car_check);
			viewHolder.shop_car_img = (ImageView) convertView
					.findViewById(R.id.shop_car_img);
			viewHolder.shop_car_name = (TextView) convertView
					.findViewById(R.id.shop_car_name);
			viewHolder.shop_car_price = (TextView) convertView
					.findViewById(R.id.shop_car_price);
			viewHolder.shop_car_num = (TextView) convertView
					.findViewById(R.id.shop_car_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductInfo productInfo = productInfos.get(position);
		viewHolder.shop_car_check.setText(productInfo.getCompany());
		viewHolder.shop_car_name.setText(productInfo.getName());
		// Price and quantity are shown as ProductInfo returns them, with no formatting.
		viewHolder.shop_car_price.setText("￥" + productInfo.getPrice());
		viewHolder.shop_car_num.setText("数量:" + productInfo.getHowMany() + "件");
		// A recycled row is ticked for its new product, with no listener so nothing is reported.
		viewHolder.shop_car_check.setOnCheckedChangeListener(null);
		viewHolder.shop_car_check.setChecked(false);
		// Matched by getId rather than by object identity, so a fresh copy of a ticked product
		// still shows as ticked. Every entry is scanned on each bind.
		for (ProductInfo p : checkedInfos) {
			if (p.getId() == productInfo.getId()) {
				viewHolder.shop_car_check.setChecked(true);
			}
		}
		// Stores the row position so a tick change can be mapped back to its entry in
		// productInfos.
		viewHolder.shop_car_check.setTag(position);
		viewHolder.shop_car_check.setOnCheckedChangeListener(this);
		// Only the first image URL is used, and only when the product has images; otherwise an empty
		// URL makes the loader drop the row's pending load and clear its picture.
		if (productInfo.getImageNum() > 0) {
		viewHolder.shop_car_img.setTag(productInfo.getImageURLs().get(0));
		mImageLoader.showImageByAsynctask(viewHolder.shop_car_img, productInfo
				.getImageURLs().get(0));
		} else {
		mImageLoader.showImageByAsynctask(viewHolder.shop_car_img, null);
		}
		return convertView;
	}

	class ViewHolder {
		public CheckBox shop_car_check;
		public ImageView shop_car_img;
		public TextView shop_car_name;
		public TextView shop_car_price;
		public TextView shop_car_num;
	}

	@Override
	public void onPostExecute() {
		// Redraws every row when any image load finishes, which rebinds them all and re-runs the
		// tick check.
		notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With no listener registered the change is ignored, but the box itself stays as the user
		// left it.
		if (shopCarCheckedChangedListener != null) {
			shopCarCheckedChangedListener.onShopCarCheckedChanged(buttonView, isChecked);
		}
	}
}
