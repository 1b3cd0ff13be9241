/*
 * Collects a new shipping address and appends it to the app-wide list mApp.shippingAddressInfos,
 * which is then saved. The region button opens Select_Citys_List for a result, and the province,
 * city and district it returns are written into a single ShippingAddressInfo object. The save
 * button completes that object with the name, phone and street address, adds it to the list and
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
import com.gr.word.net.entity.ShippingAddressInfo;

public class ShippingAddress_Add_View extends BaseActivity implements View.OnClickListener{
    private LinearLayout shipaddress_add_back_liner;
    private Button shipaddress_add_btn,shipaddress_add_add;
    private EditText nameEdit,phoneEdit,addressEdit;
    /**
     * One object per screen: the region values from the picker and the text fields read on save
     * all end up in it.
     */
    private ShippingAddressInfo shippingAddressInfo = new ShippingAddressInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shippingaddress_add_view);
		shipaddress_add_back_liner = (LinearLayout) findViewById(R.id.shipaddress_add_back_liner);
		shipaddress_add_add = (Button) findViewById(R.id.shipaddress_add_add);
		shipaddress_add_btn = (Button) findViewById(R.id.shipaddress_add_btn);
		nameEdit = (EditText) findViewById(R.id.shipaddress_add_e1);
		phoneEdit = (EditText) findViewById(R.id.shipaddress_add_e2);
		addressEdit = (EditText) findViewById(R.id.shipaddress_add_e3);
		shipaddress_add_back_liner.setOnClickListener(this);
		shipaddress_add_add.setOnClickListener(this);
		shipaddress_add_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shipaddress_add_back_liner:
				finish();
				break;
			case R.id.shipaddress_add_btn:
				Intent intent = new Intent(ShippingAddress_Add_View.this,Select_Citys_List.class);
				// Request code 1000 is matched in onActivityResult together with result code 1001.
				startActivityForResult(intent,1000);
				break;
			case R.id.shipaddress_add_add:
				shippingAddressInfo.setName(nameEdit.getText().toString().trim());
				shippingAddressInfo.setPhoneNumber(phoneEdit.getText().toString().trim());
				shippingAddressInfo.setAddress(addressEdit.getText().toString().trim());
				// The inputs are stored as typed after trimming. No field is checked, so empty
				// text is saved as an empty string.
				mApp.shippingAddressInfos.add(shippingAddressInfo);
				mApp.savaShippingAddressInfos();
				finish();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1000 && resultCode == 1001){
			// Each part is read as a Serializable extra and cast to String before being stored and
			// shown on the button.
			String sheng = (String) data.getSerializableExtra("sheng");
			String shi = (String) data.getSerializableExtra("shi");
			String qu = (String) data.getSerializableExtra("qu");
			shippingAddressInfo.setSheng(sheng);
			shippingAddressInfo.setShi(shi);
			shippingAddressInfo.setQu(qu);
			shipaddress_add_btn.setText(sheng + " " + shi + " " + qu);
		}
	}
}
