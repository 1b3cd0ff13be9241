/*
 * Confirms an order for products received in the "ProductInfos" intent extra and submits one order
 * record per product. A header row holds the shipping address fields, filled only when
 * ShippingAddress_View returns a choice into onActivityResult. onCreate sums price times quantity
 * into the total label. Submitting checks that name, phone and address are set, then sends a
 * WriteDDProductRequest per product, each with its own line total and the remark typed for that
 * row. Each reply is shown as a toast in onResponse.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteDDProductRequest;
import com.gr.word.ui.adapter.OK_Order_Adapter;

import java.util.List;

public class OK_Order_View extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener {

	private LinearLayout ok_order_back_liner;
	private ListView ok_order_list;
	private TextView ok_order_price;
	private Button ok_order_submit;

	private List<ProductInfo> productInfos;

	private OK_Order_Adapter adapter;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ok_order_view);
		// The same list feeds the adapter, the total and the submit loop; getPrice and getHowMany
		// are parsed from strings, so non-numeric values throw NumberFormatException here.
		productInfos = (List<ProductInfo>) getIntent().getSerializableExtra("ProductInfos");
		findView();
		setControlListener();

		// The header is inflated against the list without attaching it and added before
		// setAdapter, so it takes position 0 and products start at position 1.
		View v = LayoutInflater.from(this).inflate(R.layout.ok_order_top, ok_order_list, false);
		shippingaddres_ph = (TextView) v.findViewById(R.id.shippingaddres_ph);
		shippingaddres_name = (TextView) v.findViewById(R.id.shippingaddres_name);
		shippingaddres_ssq = (TextView) v.findViewById(R.id.shippingaddres_ssq);
		shippingaddres_address = (TextView) v.findViewById(R.id.shippingaddres_address);
		ok_order_list.addHeaderView(v);

		adapter = new OK_Order_Adapter(productInfos, this);
		ok_order_list.setAdapter(adapter);

		// E.g. price "12.5" with quantity "2" and price "3" with quantity "1" give 25.0 + 3.0 =
		// 28.0.
		double sum = 0;
		for (ProductInfo productInfo : productInfos) {
			int commodity_buy_num = Integer.parseInt(productInfo.getHowMany());
			sum += Double.parseDouble(productInfo.getPrice()) * commodity_buy_num;
		}

		// The sum is printed with Java's default double formatting, so whole totals show a
		// trailing ".0".
		ok_order_price.setText("总计:" + sum + "元");
	};

	private void setControlListener() {
		ok_order_back_liner.setOnClickListener(this);
		ok_order_list.setOnItemClickListener(this);
		ok_order_submit.setOnClickListener(this); // 提交订单
	}

	private void findView() {
		ok_order_back_liner = (LinearLayout) findViewById(R.id.ok_order_back_liner);
		ok_order_list = (ListView) findViewById(R.id.ok_order_list);
		ok_order_submit = (Button) findViewById(R.id.ok_order_submit);
		ok_order_price = (TextView) findViewById(R.id.ok_order_price);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_order_back_liner:
			finish();
			break;
		case R.id.ok_order_submit:
			// These values come from the header TextViews, which only onActivityResult fills from
			// a chosen address.
			String SName = shippingaddres_name.getText().toString().trim();
			String SPhone = shippingaddres_ph.getText().toString().trim();
			String SAddress = shippingaddres_address.getText().toString().trim();
			if (SName.isEmpty() || SPhone.isEmpty() || SAddress.isEmpty()) {
				Toast.makeText(this, "请添加收货地址!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Starts at 1 to skip the header; product i sits at adapter position i - 1.
			int i = 1;
			// One request is started per product; the loading dialog is shown each time and
			// onResponse hides it again per reply.
			for (ProductInfo p : productInfos) {
				int commodity_buy_num = Integer.parseInt(p.getHowMany());

				DDProductInfo ddProductInfo = new DDProductInfo();
				ddProductInfo.setUserName(mApp.userInfo.getUserName()); // 用户名
				ddProductInfo.setNickName(mApp.userInfo.getNickName()); // 昵称
				ddProductInfo.setProductID(p.getId() + ""); // 商品id
				// Stores the line total, not the unit price: "12.5" times 2 becomes "25.0".
				ddProductInfo.setPrice(Double.parseDouble(p.getPrice()) * commodity_buy_num + "");
				ddProductInfo.setComID(p.getComID()); // 商家id
				ddProductInfo.setComName(p.getCompany()); // 公司名
				ddProductInfo.setName(p.getName()); // 商品名称
				ddProductInfo.setNum(p.getHowMany()); // 商品数量
				ddProductInfo.setSName(SName);
				ddProductInfo.setSPhone(SPhone);
				ddProductInfo.setSAddress(SAddress);

				// 备注按商品的位置从适配器取, 不在屏幕上的条目也有
				ddProductInfo.setRemark(adapter.getRemark(i - 1).trim());

				WriteDDProductRequest request = new WriteDDProductRequest(ddProductInfo);
				request.setOnResponseEventListener(this);
				startRequest(request);
				showLoadingDialog();
				i++;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the address header; tapping a product row does nothing.
		if (position == 0) {
			Intent intent = new Intent(this, ShippingAddress_View.class);
			intent.putExtra("returnAddress", true);
			// Request code 1000 is matched in onActivityResult together with result code 1001 from
			// the address screen.
			startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Assigned in onCreate from the header view, not from the activity layout.
	 */
	private TextView shippingaddres_ph, shippingaddres_name, shippingaddres_ssq,
			shippingaddres_address;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned "position" indexes the app-wide mApp.shippingAddressInfos list, which
		// supplies name, phone, detailed address and the three-part location line joined by
		// spaces.
		if (requestCode == 1000 && resultCode == 1001) {
			// 地址
			int position = (Integer) data.getSerializableExtra("position");
			// 收货人
			shippingaddres_name.setText(mApp.shippingAddressInfos.get(position).getName());
			// 电话
			shippingaddres_ph.setText(mApp.shippingAddressInfos.get(position).getPhoneNumber());
			// 详细地址
			shippingaddres_address.setText(mApp.shippingAddressInfos.get(position).getAddress());
			// 所在地
			shippingaddres_ssq.setText(mApp.shippingAddressInfos.get(position).getSheng() + " "
					+ mApp.shippingAddressInfos.get(position).getShi() + " "
					+ mApp.shippingAddressInfos.get(position).getQu());
		}
	}

	/**
	 * Runs once per submitted product and shows the server's message for that reply.
	 */
	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
	}
}
