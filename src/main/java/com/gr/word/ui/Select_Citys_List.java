/*
 * Offers a three-level picker for province, city and district, then returns the chosen three names
 * under "sheng", "shi" and "qu" with result code 1001. A worker thread parses the citys_list_json
 * string resource into ShippingAddressInfo records and signals mHandler through arg1. The handler
 * builds the distinct province list and wires the three ListViews. A province tap rebuilds the
 * cities, a city tap rebuilds the districts, and a district tap returns the result.
 * shippingAddressInfos is written only by the worker and read only after its message arrives, and
 * the stored indexes join the taps across the lists.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ShippingAddressInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Citys_List extends BaseActivity {
	private ListView select_citys_01, select_citys_02, select_citys_03;
	private LinearLayout select_citys_back_liner;
	private List<ShippingAddressInfo> shippingAddressInfos = new ArrayList<ShippingAddressInfo>();
	private List<String> provinces;
	private List<String> cities;
	private List<String> districts;
	/**
	 * Positions tapped in the province and city lists; the later lists and the final result read
	 * the names at these positions.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int districtIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_citys_list);
		select_citys_01 = (ListView) findViewById(R.id.select_citys_01);
		select_citys_02 = (ListView) findViewById(R.id.select_citys_02);
		select_citys_03 = (ListView) findViewById(R.id.select_citys_03);
		select_citys_back_liner = (LinearLayout) findViewById(R.id.select_citys_back_liner);
		select_citys_back_liner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoadingDialog("正在获取");
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msgMessage = new Message();
				// 0 means failure; it becomes 1 only after every record parses, so any exception
				// leaves 0 and the handler reports failure.
				msgMessage.arg1 = 0;
				String citys_list_json = getString(R.string.citys_list_json);
				try {
					// Expects an object with a "data" array whose elements each carry the string
					// fields prov, city and district; a missing field throws and counts as
					// failure.
					JSONArray jsonArray = new JSONObject(citys_list_json)
							.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						ShippingAddressInfo s = new ShippingAddressInfo();
						String prov = jo.getString("prov");
						String city = jo.getString("city");
						String district = jo.getString("district");
						// These four names get one suffix and every other province gets the other.
						if (prov.equals("北京") || prov.equals("上海")
								|| prov.equals("天津") || prov.equals("重庆")) {
							prov += "市";
						} else {
							prov += "省";
						}
						s.setSheng(prov);
						// Records whose city equals their district are dropped. Example: city "A"
						// with district "B" is stored with shi set to "A" plus the suffix, while
						// city "A" with district "A" is skipped.
						if (!city.equals(district)) {
							s.setShi(city + "市");
							s.setQu(district);
							shippingAddressInfos.add(s);
						}
					}
					msgMessage.arg1 = 1;
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
				}
				// The message is sent whatever the outcome, so the loading dialog is always
				// hidden.
				mHandler.sendMessage(msgMessage);
			}
		}.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can update
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			HideLoadingDialog();
			if (m.arg1 != 0) {
				Toast.makeText(Select_Citys_List.this, "获取成功",
						Toast.LENGTH_SHORT).show();
				provinces = new ArrayList<String>();
				// Removes duplicates by a linear search and keeps the order in which provinces
				// first appear.
				for (ShippingAddressInfo shippingAddressInfo : shippingAddressInfos) {
					boolean flag = true;
					for (String string : provinces) {
						if (string.equals(shippingAddressInfo.getSheng())) {
							flag = false;
							break;
						}
					}
					if (flag)
						provinces.add(shippingAddressInfo.getSheng());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Select_Citys_List.this,
						android.R.layout.simple_list_item_1, provinces);
				select_citys_01.setAdapter(adapter);
				select_citys_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// provinceIndex is kept because the district filter and the returned result both
						// need the chosen province.
						provinceIndex=position;
						// Takes the cities of the tapped province only, without duplicates, in
						// record order.
						cities = new ArrayList<String>();
						for (ShippingAddressInfo shippingAddressInfo : shippingAddressInfos) {
							if (provinces.get(position).equals(
									shippingAddressInfo.getSheng())) {
								boolean flag = true;
								for (String string2 : cities) {
									if (string2.equals(shippingAddressInfo
											.getShi())) {
										flag = false;
										break;
									}
								}
								if (flag)
									cities.add(shippingAddressInfo.getShi());
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								Select_Citys_List.this,
								android.R.layout.simple_list_item_1, cities);
						select_citys_02.setAdapter(adapter);
						// Clears districts left over from an earlier city, so a district of
						// another province cannot be tapped.
						select_citys_03.setAdapter(null);
					}

				});
				select_citys_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						cityIndex=position;
						districts = new ArrayList<String>();
						for (ShippingAddressInfo shippingAddressInfo : shippingAddressInfos) {
							// Matches on both province and city, since the same city name can
							// appear under more than one province.
							if (provinces.get(provinceIndex).equals(
									shippingAddressInfo.getSheng())
									&& cities.get(position).equals(
											shippingAddressInfo.getShi())) {
								districts.add(shippingAddressInfo.getQu());
							}
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								Select_Citys_List.this,
								android.R.layout.simple_list_item_1, districts);
						select_citys_03.setAdapter(adapter);
					}

				});
				select_citys_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent();
						// provinces and cities change only on taps, so these indexes still point
						// at the names that produced the current district list.
						intent.putExtra("sheng", provinces.get(provinceIndex));
						intent.putExtra("shi", cities.get(cityIndex));
						intent.putExtra("qu", districts.get(position));
						setResult(1001, intent);
						finish();
					}
				});
			} else {
				// On failure no adapters or listeners are set, so all three lists stay empty.
				Toast.makeText(Select_Citys_List.this, "获取失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

}
