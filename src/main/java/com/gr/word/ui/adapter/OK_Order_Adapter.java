package com.gr.word.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.tool.ImageLoader;

import java.util.List;

/**
 * Order confirmation rows. The list is held by reference, so changes show only after
 * notifyDataSetChanged.
 */
public class OK_Order_Adapter extends BaseAdapter {
	private List<ProductInfo> productInfos;
	private Context context;
	private ImageLoader mImageLoader;
	// Remarks by product position, so they stay with their product when rows are reused.
	private SparseArray<String> remarks = new SparseArray<String>();
	public OK_Order_Adapter(List<ProductInfo> productInfos,Context context){
		this.productInfos=productInfos;
		this.context=context;
		mImageLoader=new ImageLoader();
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
		ViewHoler viewHoler=null;
		// A new row is inflated only when there is no view to reuse; a reused view already carries
		// its holder in its tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.ok_order_item, parent,false);
			viewHoler=new ViewHoler();
			viewHoler.ok_order_img=(ImageView) convertView.findViewById(R.id.ok_order_img);
			viewHoler.ok_order_name=(TextView) convertView.findViewById(R.id.ok_order_name);
			viewHoler.ok_order_price=(TextView) convertView.findViewById(R.id.ok_order_price);
			viewHoler.ok_order_sales=(TextView) convertView.findViewById(R.id.ok_order_sales);
			viewHoler.ok_order_oldprice=(TextView) convertView.findViewById(R.id.ok_order_oldprice);
			viewHoler.ok_order_other=(EditText) convertView.findViewById(R.id.ok_order_other);
			final EditText other=viewHoler.ok_order_other;
			other.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The remark field's tag is the position that its row shows.
					remarks.put((Integer) other.getTag(), s.toString());
				}
			});
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler) convertView.getTag();
		}
		// The first image URL is read only when the product has images; otherwise an empty URL
		// makes the loader drop the row's pending load and clear its picture.
		ProductInfo productInfo=productInfos.get(position);
		// The tag is set to the same URL before the load starts, so a reused row that shows an
		// image carries the URL of its current item.
		if(productInfo.getImageNum()>0){
		viewHoler.ok_order_img.setTag(productInfo.getImageURLs().get(0));
		mImageLoader.showImageByAsynctask(viewHoler.ok_order_img, productInfo.getImageURLs().get(0));
		}else{
		mImageLoader.showImageByAsynctask(viewHoler.ok_order_img, null);
		}
		viewHoler.ok_order_name.setText(productInfo.getName());
		// Prices show with a ￥ prefix, e.g. 99 gives "￥99".
		viewHoler.ok_order_price.setText("￥"+productInfo.getPrice());
		viewHoler.ok_order_sales.setText("数量:"+productInfo.getHowMany()+"件");
		viewHoler.ok_order_oldprice.setText("￥"+productInfo.getOldPrice());
		viewHoler.ok_order_other.setTag(position);
		viewHoler.ok_order_other.setText(remarks.get(position, ""));
		return convertView;
	}

	/**
	 * The remark typed for the product at this position, "" when none.
	 */
	public String getRemark(int position) {
		return remarks.get(position, "");
	}
	class ViewHoler{
		public ImageView ok_order_img;
		public TextView ok_order_name;
		public TextView ok_order_price;
		public TextView ok_order_sales;
		public TextView ok_order_oldprice;
		public EditText ok_order_other;
	}
}
