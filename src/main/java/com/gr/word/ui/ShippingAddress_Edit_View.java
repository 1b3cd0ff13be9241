/*
 * Edits one entry of mApp.shippingAddressInfos in place; the entry is chosen by an index passed as
 * the intent's action string. The first onStart copies the entry into the text fields and into
 * sheng, shi and qu. The region button opens Select_Citys_List, and its result replaces those
 * three fields. Saving writes all six values back into the same list element, saves the list and
 * closes the screen.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class ShippingAddress_Edit_View extends BaseActivity implements View.OnClickListener{
    private LinearLayout shipaddress_edit_back_liner;
    private Button shipaddress_edit_btn,shipaddress_edit_add;
    private EditText nameEdit,phoneEdit,addressEdit;
    /**
     * Parsed from the action string that ShippingAddress_View sends. A non-numeric action makes
     * parseInt throw.
     */
    private int position = 0;
    /**
     * True until the entry is first loaded. Without it, onStart would run again when the city
     * picker returns and overwrite the text the user has typed with the stored values.
     */
    private boolean flag = true;
    /**
     * These hold the region to save. They start as the entry's stored values, so saving without
     * picking a new region keeps the old one.
     */
    private String sheng,shi,qu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shippingaddress_edit_view);
		position = Integer.parseInt(getIntent().getAction());
		shipaddress_edit_back_liner = (LinearLayout) findViewById(R.id.shipaddress_edit_back_liner);
		shipaddress_edit_add = (Button) findViewById(R.id.shipaddress_edit_add);
		shipaddress_edit_btn = (Button) findViewById(R.id.shipaddress_edit_btn);
		nameEdit = (EditText) findViewById(R.id.shipaddress_edit_e1);
		phoneEdit = (EditText) findViewById(R.id.shipaddress_edit_e2);
		addressEdit = (EditText) findViewById(R.id.shipaddress_edit_e3);
		shipaddress_edit_back_liner.setOnClickListener(this);
		shipaddress_edit_add.setOnClickListener(this);
		shipaddress_edit_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(flag){
			nameEdit.setText(mApp.shippingAddressInfos.get(position).getName());
			phoneEdit.setText(mApp.shippingAddressInfos.get(position).getPhoneNumber());
			addressEdit.setText(mApp.shippingAddressInfos.get(position).getAddress());
			shipaddress_edit_btn.setText(mApp.shippingAddressInfos.get(position).getSheng() + " " + mApp.shippingAddressInfos.get(position).getShi() + " " + mApp.shippingAddressInfos.get(position).getQu());
			sheng = mApp.shippingAddressInfos.get(position).getSheng();
			shi = mApp.shippingAddressInfos.get(position).getShi();
			qu = mApp.shippingAddressInfos.get(position).getQu();
			flag = !flag;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shipaddress_edit_back_liner:
				finish();
				break;
			case R.id.shipaddress_edit_btn:
				Intent intent = new Intent(ShippingAddress_Edit_View.this,Select_Citys_List.class);
				startActivityForResult(intent,1000);
				break;
			case R.id.shipaddress_edit_add:
				mApp.shippingAddressInfos.get(position).setName(nameEdit.getText().toString().trim());
				mApp.shippingAddressInfos.get(position).setPhoneNumber(phoneEdit.getText().toString().trim());
				mApp.shippingAddressInfos.get(position).setAddress(addressEdit.getText().toString().trim());
				mApp.shippingAddressInfos.get(position).setSheng(sheng);
				mApp.shippingAddressInfos.get(position).setShi(shi);
				mApp.shippingAddressInfos.get(position).setQu(qu);
				mApp.savaShippingAddressInfos();
				finish();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker result with code 1001 changes the region; backing out of the picker leaves
		// the current values unchanged.
		if(requestCode == 1000 && resultCode == 1001){
			sheng = (String) data.getSerializableExtra("sheng");
			shi = (String) data.getSerializableExtra("shi");
			qu = (String) data.getSerializableExtra("qu");
			shipaddress_edit_btn.setText(sheng + " " + shi + " " + qu);
		}
	}
}
