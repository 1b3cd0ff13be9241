/*
 * Shows ProductInfo entries in a grid, reusing the getjob_item_view layout. Each bind hides the
 * li1 and li2 sections and shows the chepai section, which holds the product detail. Each cell
 * also shows the name, the price with a currency sign, the number sold and the first product
 * image. The adapter registers itself as the ImageLoader's post-execute listener, and each
 * finished load triggers notifyDataSetChanged so visible cells are rebound.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.tool.ImageLoader;

import java.util.List;

public class Enter_Grid_Adapter extends BaseAdapter implements ImageLoader.onPostExecuteListener {

	private Context context;
	private List<ProductInfo> productInfos;
	private ImageLoader mImageLoader;

	/**
	 * Builds a private loader and registers this adapter as its listener.
	 */
	public Enter_Grid_Adapter(Context context, List<ProductInfo> productInfos) {
		this.context = context;
		this.productInfos = productInfos;
		 mImageLoader = new ImageLoader();
		 mImageLoader.setPostExecuteListener(this);
	}
	/**
	 * Uses a caller-supplied loader and registers this adapter on it as the listener. The loader
	 * must not be null.
	 */
	public Enter_Grid_Adapter(Context context, List<ProductInfo> productInfos,ImageLoader mImageLoader) {
		this.context = context;
		this.productInfos = productInfos;
		this.mImageLoader = mImageLoader;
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
					R.layout.getjob_item_view, parent, false);
			viewHolder.getjob_date = (TextView) convertView
					.findViewById(R.id.getjob_date1);
			viewHolder.getjob_qian = (TextView) convertView
					.findViewById(R.id.getjob_qian1);
			viewHolder.getjob_weizhi = (TextView) convertView
					.findViewById(R.id.getjob_weizhi1);
			viewHolder.getjob_jinyan = (TextView) convertView
					.findViewById(R.id.getjob_jinyan1);
			viewHolder.getjob_xueli = (TextView) convertView
					.findViewById(R.id.getjob_xueli1);
			viewHolder.getjob_job_title = (TextView) convertView
					.findViewById(R.id.getjob_job_title);
			viewHolder.getjob_job_txt = (TextView) convertView
					.findViewById(R.id.getjob_job_txt);
			viewHolder.getjob_job_img = (ImageView) convertView
					.findViewById(R.id.getjob_job_img);
			viewHolder.all=(LinearLayout) convertView
					.findViewById(R.id.all);
			viewHolder.li2=(LinearLayout) convertView
					.findViewById(R.id.li2);
			viewHolder.li1=(LinearLayout) convertView
					.findViewById(R.id.li1);
			viewHolder.chepai=(LinearLayout) convertView
					.findViewById(R.id.chepai);
			viewHolder.getjob_chepai = (TextView) convertView
					.findViewById(R.id.getjob_chepai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// These visibility changes run on every bind, because the shared layout holds sections
		// this grid does not use.
		viewHolder.li2.setVisibility(View.GONE);
		viewHolder.li1.setVisibility(View.GONE);
		viewHolder.chepai.setVisibility(View.VISIBLE);
		viewHolder.getjob_job_title.setText(productInfos.get(position).getName());
		viewHolder.getjob_chepai.setText(productInfos.get(position).getDetail());
		// An empty price shows "¥0", and "12.5" shows "¥12.5". A null price throws.
		if(productInfos.get(position).getPrice().isEmpty()){
			viewHolder.getjob_job_txt.setText("¥0");
		}else{
		viewHolder.getjob_job_txt.setText("¥"+productInfos.get(position).getPrice());
		}
		viewHolder.getjob_job_txt.setTextColor(Color.rgb(255, 185, 15));
		// An empty sales value shows zero sold, and "8" shows 已售:8件. A null value throws.
		if(productInfos.get(position).getSales().isEmpty()){
			viewHolder.getjob_date.setText("已售:"+"0件");
		}else{
		viewHolder.getjob_date.setText("已售:"+productInfos.get(position).getSales()+"件");
		}
		// An image is loaded only when getImageNum() is above zero, and only the first URL is
		// used. With zero images an empty URL makes the loader drop the cell's pending load and
		// clear its picture, so a reused cell shows nothing of another product.
		int count=productInfos.get(position).getImageNum();
		if(count>0){
		viewHolder.getjob_job_img.setTag(productInfos.get(position).getImageURLs().get(0));
		mImageLoader.showImageByAsynctask(viewHolder.getjob_job_img,productInfos.get(position).getImageURLs().get(0));
		}else{
		mImageLoader.showImageByAsynctask(viewHolder.getjob_job_img,null);
		}
		return convertView;
	}

	/**
	 * Filled once per inflated cell and kept in its tag. Only some of these fields are bound in
	 * getView.
	 */
	class ViewHolder {
		public TextView getjob_date;
		public TextView getjob_qian;
		public TextView getjob_weizhi;
		public TextView getjob_jinyan;
		public TextView getjob_xueli;
		public TextView getjob_job_title;
		public TextView getjob_job_txt;
		public LinearLayout li2,li1,all,chepai;
		public TextView getjob_chepai;
		public TextView getjob_job;
		public ImageView getjob_job_img;
	}
	/**
	 * Called by the loader after an image task finishes. It redraws the grid so finished images
	 * appear.
	 */
	@Override
	public void onPostExecute() {
		notifyDataSetChanged();
	}

}
