/*
 * Shows the user's shopping cart in a swipe-to-delete list, keeps a running total of the ticked
 * rows, and sends the ticked rows to the order screen. The cart request is built around the same
 * productInfos list that the adapter displays, so onResume restarts the request and onResponse
 * only has to notify the adapter. productInfos_gm is also handed to the adapter as its checked
 * list, and the checkbox callback adds or removes rows there while adjusting Price_sum. A swipe
 * delete records its row in deletePosition, and the row is removed locally only when the server
 * answers code 1.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.gr.word.request.GetCarRequest;
import com.gr.word.request.RemoveFromCarRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.GetCarAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCar_View extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener, GetCarAdapter.onShopCarCheckedChangedListener {
	private SwipeMenuListView shoppingcar_listview;	
	/**
	 * Rows the adapter displays; the same list is passed to GetCarRequest, and swipe positions
	 * index into it.
	 */
	private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
	/**
	 * Rows ticked for purchase, matched to cart rows by getId(); the adapter receives this same
	 * list as checkedInfos, and submit passes it to the order screen.
	 */
	private List<ProductInfo> productInfos_gm = new ArrayList<ProductInfo>();
	private GetCarAdapter adapter;
	private LinearLayout shoppingcar_back_liner;
	private TextView shoppingcar_price;
	/**
	 * Sum of price times quantity over the ticked rows, kept in step by the checkbox callback and
	 * by a successful delete, and shown with two decimals.
	 */
	private double Price_sum=0.00;
	private GetCarRequest request;
	/**
	 * Row index of the pending swipe delete, read back in onResponse when the RemoveFromCarRequest
	 * answers; a second delete started before then overwrites it.
	 */
	private int deletePosition;
	private Button shoppingcar_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.shoppingcar_view);	
	
		// One GetCarRequest is reused for every reload; the TAG set below lets onResponse tell its
		// answer apart from a delete's.
		request=new GetCarRequest(productInfos);
		request.setUserName("");
		request.setTAG("GetCarRequest");
		
		request.setOnResponseEventListener(this);
   	 

		findView();
		ControlSetListener();

		adapter = new GetCarAdapter(this,productInfos);
		// The adapter and this activity share one checked list, so whatever
		// onShopCarCheckedChanged adds or removes is what the adapter holds.
		adapter.checkedInfos = productInfos_gm;
		adapter.setOnShopCarCheckedChangedListener(this);
		shoppingcar_listview.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
		try{
			// The user name is set here, before onResume starts the request; if reading it throws,
			// the previous name stays in place.
			request.setUserName(mApp.userInfo.getUserName());
		}catch(Exception ex){}
		// Each row gets one red delete item 90 dp wide; the left item is created but never added,
		// so index 0 in the click listener is always the delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {	
				// 左侧item（创建后未加入菜单）
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
	
				// 右侧item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(235,
						79, 56)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(ShoppingCar_View.this,
						90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// 应用滑动删除item菜单
		shoppingcar_listview.setMenuCreator(creator);

		shoppingcar_listview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// delete
							showLoadingDialog();
							// Saved so that onResponse removes this same row once the server
							// confirms.
							deletePosition=position;
							// The cart entry is identified by its id as text, together with the
							// current user name.
							RemoveFromCarRequest request=new RemoveFromCarRequest(mApp.userInfo.getUserName(), productInfos.get(position).getId()+"");
							request.setTAG("RemoveFromCarRequest");
							request.setOnResponseEventListener(ShoppingCar_View.this);
							startRequest(request);
							break;
						}
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the cart reloads after coming back from the order
		// screen.
		startRequest(request);
	}
	//初始化UI控件
	private void findView(){
		shoppingcar_back_liner=(LinearLayout)findViewById(R.id.shoppingcar_back_liner);
		shoppingcar_listview = (SwipeMenuListView) findViewById(R.id.shoppingcar_listview);
		shoppingcar_price=(TextView)findViewById(R.id.shoppingcar_price);
		shoppingcar_submit=(Button)findViewById(R.id.shoppingcar_submit);
	}
	//设置监听
	private void ControlSetListener(){
		shoppingcar_back_liner.setOnClickListener(this);
		shoppingcar_submit.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shoppingcar_back_liner:
				finish();
				break;
			case R.id.shoppingcar_submit:
				// With nothing ticked only a toast appears; otherwise the ticked list goes to
				// OK_Order_View.
				if(productInfos_gm.size()>0){
					Intent intent =new Intent(this,OK_Order_View.class);
					// putExtra needs a Serializable; the field holds an ArrayList, which
					// implements it.
					intent.putExtra("ProductInfos", (Serializable)productInfos_gm);
					startActivity(intent);
				}else{
				Toast.makeText(this,"请选择购买的物品", Toast.LENGTH_SHORT).show();	
				}
				break;
			}
	}
	
	

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		// Answers are routed by the TAG each request was given, after the loading dialog has been
		// closed for both kinds.
		switch(request.getTAG()){
		case "GetCarRequest":
			adapter.notifyDataSetChanged();
			break;
		case "RemoveFromCarRequest":
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
			// Only code 1 changes local state; on any other code the list and the total stay as
			// they were.
			if(request.getCode()==1){
				// A ticked row leaves the ticked list and the total with it.
				ProductInfo removed = productInfos.remove(deletePosition);
				// Example: a ticked row priced "20.00" with quantity "3" lowers the total by 60;
				// an unticked row leaves the list without touching the total.
				for (int i = 0; i < productInfos_gm.size(); i++) {
					if (productInfos_gm.get(i).getId() == removed.getId()) {
						productInfos_gm.remove(i);
						Price_sum -= Double.parseDouble(removed.getPrice()) * Integer.parseInt(removed.getHowMany());
						shoppingcar_price.setText("总计" + String.format("%.2f", Price_sum) + "元");
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		
		}
	}
	@Override
	public void onShopCarCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The checkbox tag holds the row index as text. The quantity must parse as an integer:
		// price "12.5" with quantity "2" adds 25 to the total.
		int index=Integer.parseInt(buttonView.getTag().toString());
		
		// Both values are parsed on every tick change, so a price or quantity that isn't numeric
		// throws here before the total changes.
		double Price=Double.parseDouble(productInfos.get(index).getPrice());
		int HowMany=Integer.parseInt(productInfos.get(index).getHowMany());
		if (isChecked) {		
					//商品	
					Price_sum += Price * HowMany;		
				// The id check keeps a product from entering the ticked list twice when the same
				// row reports a tick again.
				boolean isNew=true;
				for(ProductInfo p:productInfos_gm){
					if(p.getId()==productInfos.get(index).getId()){
						isNew=false;
						break;
						}
					}
				if(isNew){
					productInfos_gm.add(productInfos.get(index));
					}
				
			} else  {
				
					// 商品
					Price_sum -= Price * HowMany;
					// Only the first entry with a matching id is removed.
					for (int i = 0; i < productInfos_gm.size(); i++) {
						if(productInfos_gm.get(i).getId()==productInfos.get(index).getId()){
							productInfos_gm.remove(i);
							break;
						}
					}
				
			}
		// Two decimals are always shown; for example, a total of 37.5 displays as 总计37.50元.
		shoppingcar_price.setText("总计" + String.format("%.2f", Price_sum) + "元");
	}

	
}
