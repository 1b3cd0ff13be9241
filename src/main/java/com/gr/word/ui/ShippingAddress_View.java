/*
 * Lists the saved shipping addresses in a swipe-menu list and either edits the tapped one or
 * returns it to the caller. The adapter is bound once to mApp.shippingAddressInfos and refreshed
 * on each onStart, so entries added or edited on the other screens appear on return. Swiping a row
 * reveals a delete item that removes the entry, refreshes the list and saves it. When the caller
 * sets "returnAddress", tapping a row sends its position back as a result instead of opening the
 * editor.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.ShippingAddress_Adapter;

public class ShippingAddress_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private LinearLayout shipping_address_back_liner;
    private SwipeMenuListView shipping_address_list;
    private Button shippingaddress_add;
    private ShippingAddress_Adapter adapter;
    /**
     * Stays false when the extra is missing: the null returned for an absent extra fails to unbox,
     * and the exception is swallowed.
     */
    private boolean returnAddress = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shippingaddress_view);
		try{
	       returnAddress = (Boolean) getIntent().getSerializableExtra("returnAddress");
		}catch(Exception e){}
		
		shipping_address_back_liner = (LinearLayout) findViewById(R.id.shipping_address_back_liner);
		shipping_address_list = (SwipeMenuListView) findViewById(R.id.shipping_address_list);
		shippingaddress_add = (Button) findViewById(R.id.shippingaddress_add);
		shipping_address_back_liner.setOnClickListener(this);
		shipping_address_list.setOnItemClickListener(this);
		shippingaddress_add.setOnClickListener(this);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F, 0x38)));
                // 90 dp is converted to pixels for the screen's density.
                deleteItem.setWidth(DensityUtil.dip2px(ShippingAddress_View.this, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
		};
		shipping_address_list.setMenuCreator(creator);
		shipping_address_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
	                // Index 0 is the delete item, the only item the creator adds.
	                switch (index) {
	                    case 0:
	                        // The entry is removed from the shared list and the adapter is
	                        // notified before the list is saved, so the view matches the data.
	                        mApp.shippingAddressInfos.remove(position);
	                        adapter.notifyDataSetChanged();
	                        mApp.savaShippingAddressInfos();
	                        break;
	                }
	            }
        });
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(adapter == null){
			adapter = new ShippingAddress_Adapter(this,mApp.shippingAddressInfos);
			shipping_address_list.setAdapter(adapter);
			// Called only the first time, after the adapter is already bound to the same list
			// object.
			mApp.getShippingAddressInfos();
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shipping_address_back_liner:
				finish();
				break;
			case R.id.shippingaddress_add:
				Intent intent = new Intent(ShippingAddress_View.this,ShippingAddress_Add_View.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(returnAddress){
			Intent intent = new Intent();  
			intent.putExtra("position", position); 
			// Result code 1001 carries the row's position in the "position" extra.
			this.setResult(1001, intent);  
			finish();
		}else{
			Intent intent = new Intent(ShippingAddress_View.this,ShippingAddress_Edit_View.class);
			// The position travels as the action string, which ShippingAddress_Edit_View parses
			// back with Integer.parseInt.
			intent.setAction(position + "");
			startActivity(intent);
		}
	}
}
