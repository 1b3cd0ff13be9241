/*
 * Lists the user's collected products with swipe-to-delete. onStart sends GetProductCollectRequest
 * with the same list the adapter reads. Swiping a row shows one delete item, and tapping it
 * records the position and sends RemoveFromWhoRequest. onResponse removes that entry on code 1 and
 * refreshes the adapter after every reply. Tapping a row opens CommodityInfo_View with that
 * ProductInfo.
 */
package com.gr.word.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetProductCollectRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Product_Collect_View extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,BaseRequest.OnResponseEventListener {
	private LinearLayout pd_collect_list_back_liner;
	private SwipeMenuListView swipeMenuListView;
	/**
	 * One list instance shared by the adapter and the load request, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
	private Product_Collect_Adapter adapter;
	/**
	 * Set on a delete tap and read in onResponse; a second tap before the reply overwrites it.
	 */
	private int deletePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_collect_view);
		pd_collect_list_back_liner=(LinearLayout) findViewById(R.id.pd_collect_list_back_liner);
		swipeMenuListView=(SwipeMenuListView) findViewById(R.id.pd_collect_list_list);
		
		// 控件注册监听
		pd_collect_list_back_liner.setOnClickListener(this);
		swipeMenuListView.setOnItemClickListener(this);
		
		adapter=new Product_Collect_Adapter(productInfos, this);
		swipeMenuListView.setAdapter(adapter);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F,
								0x38)));
				// The width comes from DensityUtil.dip2px applied to 90.
				deleteItem.setWidth(DensityUtil.dip2px(Product_Collect_View.this,
						90));
				deleteItem.setIcon(R.drawable.ic_delete);
				// The menu has only this item, so onMenuItemClick only ever sees index 0.
				menu.addMenuItem(deleteItem);

			}

		};
		swipeMenuListView.setMenuCreator(creator);
		swipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							showLoadingDialog();
							deletePosition=position;
							// The collection ID is turned into a string by appending "", and
							// "productcollect" is passed as the second argument.
							RemoveFromWhoRequest removeFromWhoRequest=new RemoveFromWhoRequest(productInfos.get(position).getProductCollectID()+"", "productcollect");
							// The tag routes the reply to the removal branch in onResponse.
							removeFromWhoRequest.setTAG("RemoveFromWhoRequest");
							removeFromWhoRequest.setOnResponseEventListener(Product_Collect_View.this);
							startRequest(removeFromWhoRequest);
							break;
						}
					}
				});
	}
	@Override
	protected void onStart() {
		super.onStart();
		//展示
		GetProductCollectRequest request=new GetProductCollectRequest(productInfos,mApp.userInfo.getUserName());
		request.setOnResponseEventListener(this);
		startRequest(request);
	}
	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so any click here closes the screen.
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(Product_Collect_View.this,CommodityInfo_View.class);
		intent.putExtra("productInfo", productInfos.get(position));
		startActivity(intent);
	}
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// Only the RemoveFromWhoRequest tag gets special handling; other replies go straight to
		// the adapter refresh.
		switch (request.getTAG()) {
		case "RemoveFromWhoRequest":
				if (request.getCode()==1) {
					productInfos.remove(deletePosition);
				}
				Toast.makeText(Product_Collect_View.this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every reply, which is how the loaded collection becomes visible.
		adapter.notifyDataSetChanged();
	}
	
	class Product_Collect_Adapter extends BaseAdapter {
		private List<ProductInfo> productInfos;
		private Context context;
		public Product_Collect_Adapter(List<ProductInfo> productInfos,Context context) {
			this.productInfos=productInfos;
			this.context=context;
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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: views are looked up once per inflated row and reused through the
			// tag.
			ViewHoler viewHoler;
			if (convertView == null) {
				viewHoler = new ViewHoler();
				// 配置
				convertView = LayoutInflater.from(context).inflate(
						R.layout.job_sendcv_info_item, parent, false);
				// 获取标题
				viewHoler.jobsendcv_item_name = (TextView) convertView
						.findViewById(R.id.jobsendcv_item_name);
				viewHoler.jobsendcv_item_date = (TextView) convertView
						.findViewById(R.id.jobsendcv_item_date);
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHoler) convertView.getTag();
			}
			// 设置标题
			viewHoler.jobsendcv_item_name.setText(productInfos.get(position).getName());
			viewHoler.jobsendcv_item_date.setText(productInfos.get(position).getCompany());
			return convertView;
		}
		
		class ViewHoler {
			TextView jobsendcv_item_name;
			TextView jobsendcv_item_date;
		}
	}
}
