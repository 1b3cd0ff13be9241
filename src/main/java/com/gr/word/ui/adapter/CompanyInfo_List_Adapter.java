/*
 * Lists CompanyInfo entries in companyinfo_item_view rows with the logo, the name and a second
 * line. Each adapter builds its own ImageLoader, which fetches the logo asynchronously by URL. A
 * flag chosen at construction decides whether the second line shows the industry or a verification
 * status label.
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
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.tool.ImageLoader;

import java.util.List;

public class CompanyInfo_List_Adapter extends BaseAdapter {
	
	private Context context;
	private List<CompanyInfo> companyInfos;
	/**
	 * Created by both constructors, so loaders are never shared between adapter instances.
	 */
	private ImageLoader mImageLoader;
	/**
	 * When true, the second line shows the verification status from checkStatusTexts. When false,
	 * the default, it shows the industry.
	 */
	private  boolean showCheckStatus=false;
	// 0不通过 1默认状态   2 通过
	private String[] checkStatusTexts={"不通过","默认状态","通过"};

	public CompanyInfo_List_Adapter(Context context,
			List<CompanyInfo> companyInfos) {
		this.context = context;
		this.companyInfos = companyInfos;
		this.mImageLoader = new ImageLoader();
	}
	/**
	 * Same as the two-argument constructor, but lets the caller turn on the verification-status
	 * line.
	 */
	public CompanyInfo_List_Adapter(Context context,
			List<CompanyInfo> companyInfos,boolean showCheckStatus) {
		this.context = context;
		this.companyInfos = companyInfos;
		this.showCheckStatus=showCheckStatus;
		this.mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return companyInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return companyInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built and stored in the tag only for newly inflated rows. Recycled rows
		// reuse the stored one.
		ViewHolder viewHolder=null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.companyinfo_item_view, parent, false);
			viewHolder.cominfo_item_img=(ImageView) convertView.findViewById(R.id.cominfo_item_img);
			viewHolder.cominfo_item_name=(TextView) convertView.findViewById(R.id.cominfo_item_name);
			viewHolder.cominfo_item_txt=(TextView) convertView.findViewById(R.id.cominfo_item_txt);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CompanyInfo companyInfo=companyInfos.get(position);
		// The image view is tagged with the URL it should display and then passed to the loader
		// with that same URL.
		viewHolder.cominfo_item_img.setTag(companyInfo.getLogoURL());
		mImageLoader.showImageByAsynctask(viewHolder.cominfo_item_img,
				companyInfo.getLogoURL());
		viewHolder.cominfo_item_name.setText(companyInfo.getName());
		if(showCheckStatus){
			// getIdentification() must parse to 0, 1 or 2 to index checkStatusTexts, e.g. "2" gives
			// "通过". Other values throw.
			viewHolder.cominfo_item_txt.setText(checkStatusTexts[Integer.parseInt(companyInfo.getIdentification())]);
		}else{
		// Default mode shows the industry text.
		viewHolder.cominfo_item_txt.setText(companyInfo.getIndustry());
		}
		return convertView;
	}
	
	class ViewHolder{
		
		public ImageView cominfo_item_img;
		public TextView cominfo_item_name;
		public TextView cominfo_item_txt;
	}

}
