/*
 * Keeps the app-wide state: the logged-in user, company info, two CV slots, a shipping address
 * list and a process-wide area string that starts as "全部". The saved login, the "carry on login"
 * flag, cached news and product JSON and the shipping addresses all live in one private
 * SharedPreferences file named "ClientApp". Its main-thread Handler receives finished
 * RequestThreads and calls hanlderResult on them, so request threads started elsewhere, such as in
 * LocateService, report back here. The address list is filled by getShippingAddressInfos and
 * written back by savaShippingAddressInfos; callers edit the list in between.
 */
package com.gr.word.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gr.word.net.entity.CVInfo;
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.net.entity.ShippingAddressInfo;
import com.gr.word.net.entity.UserInfo;
import com.gr.word.request.RequestThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the logged-in user, the saved login, the local caches and the current area.
 */
public class ClientApp extends Application {
	/**
	 * Key order must match the values array in savaUserInfo, and the keys are the same ones
	 * getUserInfo reads.
	 */
	private static final String[] USER_FIELDS = { "ID", "UserName", "Password", "Type", "NickName", "Email",
			"QQ", "ComID", "Company", "Area", "PEndTime", "Checked" };
	/**
	 * Key order must match the values array in savaShippingAddressInfos, and
	 * getShippingAddressInfos reads these same keys.
	 */
	private static final String[] ADDRESS_FIELDS = { "Name", "PhoneNumber", "Sheng", "Shi", "Qu", "Address" };
	/**
	 * Static and never persisted, so every part of the process sees the same value and it returns
	 * to "全部" in a new process.
	 */
	private static String area = "全部";

	/**
	 * Null until a caller sets it; LocateService uploads nothing while it is null.
	 */
	public UserInfo userInfo;
	public CompanyInfo companyInfo = new CompanyInfo();
	public CVInfo cv1, cv2;
	public List<ShippingAddressInfo> shippingAddressInfos = new ArrayList<ShippingAddressInfo>();

	// Request results are handed back on the main thread.
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored; a message with this code must carry a RequestThread
			// in obj or the cast throws.
			if (msg.what == RequestThread.MSG_REQUEST_RESULT) {
				((RequestThread) msg.obj).hanlderResult();
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Every getter and setter uses this one file, so all keys below share a single namespace.
	 */
	private SharedPreferences prefs() {
		return getSharedPreferences("ClientApp", MODE_PRIVATE);
	}

	public static String getArea() {
		return area;
	}

	public static void setArea(String city) {
		area = city;
	}

	/** The saved user; its fields are "" when nothing was saved. */
	public UserInfo getUserInfo() {
		SharedPreferences sp = prefs();
		// A new object on each call, built only from the stored file; the userInfo field is
		// neither read nor updated.
		UserInfo info = new UserInfo();
		info.setID(sp.getString("ID", ""));
		info.setUserName(sp.getString("UserName", ""));
		info.setPassword(sp.getString("Password", ""));
		info.setType(sp.getString("Type", ""));
		info.setNickName(sp.getString("NickName", ""));
		info.setEmail(sp.getString("Email", ""));
		info.setQQ(sp.getString("QQ", ""));
		info.setComID(sp.getString("ComID", ""));
		info.setCompany(sp.getString("Company", ""));
		info.setArea(sp.getString("Area", ""));
		info.setPEndTime(sp.getString("PEndTime", ""));
		info.setChecked(sp.getString("Checked", ""));
		return info;
	}

	public void savaUserInfo(UserInfo info) {
		SharedPreferences.Editor editor = prefs().edit();
		// With null the twelve keys are removed, so a later getUserInfo returns "" in every field.
		if (info == null) {
			for (String field : USER_FIELDS) {
				editor.remove(field);
			}
		} else {
			// Position i here pairs with USER_FIELDS[i]; reordering one without the other stores
			// values under the wrong keys.
			String[] values = { info.getID(), info.getUserName(), info.getPassword(), info.getType(),
					info.getNickName(), info.getEmail(), info.getQQ(), info.getComID(), info.getCompany(),
					info.getArea(), info.getPEndTime(), info.getChecked() };
			for (int i = 0; i < USER_FIELDS.length; i++) {
				editor.putString(USER_FIELDS[i], values[i]);
			}
		}
		// apply updates the in-memory copy at once and writes to disk in the background, so an
		// immediate getUserInfo already sees the new values.
		editor.apply();
	}

	public boolean getisCarryOnLogin() {
		// false when the flag was never saved.
		return prefs().getBoolean("isCarryOnLogin", false);
	}

	public void savaisCarryOnLogin(boolean isCarryOnLogin) {
		prefs().edit().putBoolean("isCarryOnLogin", isCarryOnLogin).apply();
	}

	public String getLocalNewsInfosJson() {
		// "" when nothing has been cached yet.
		return prefs().getString("NewsInfosJson", "");
	}

	public void savaLocalNewsInfosJson(String json) {
		prefs().edit().putString("NewsInfosJson", json).apply();
	}

	public String getLocalProductInfosJson() {
		return prefs().getString("ProductInfosJson", "");
	}

	public void savaLocalProductInfosJson(String json) {
		prefs().edit().putString("ProductInfosJson", json).apply();
	}

	/** Loads the saved shipping addresses into shippingAddressInfos. */
	public void getShippingAddressInfos() {
		// Cleared first so a repeated load replaces the list instead of appending duplicates.
		shippingAddressInfos.clear();
		try {
			// The "[]" default gives an empty list when nothing was saved; if the stored text
			// fails to parse, the exception is printed and the list keeps whatever was added
			// before the failure.
			JSONArray array = new JSONArray(prefs().getString("ShippingAddressInfos", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				ShippingAddressInfo info = new ShippingAddressInfo();
				// optString yields "" for a missing key, so an older entry without some field
				// still loads.
				info.setName(jo.optString("Name"));
				info.setPhoneNumber(jo.optString("PhoneNumber"));
				info.setSheng(jo.optString("Sheng"));
				info.setShi(jo.optString("Shi"));
				info.setQu(jo.optString("Qu"));
				info.setAddress(jo.optString("Address"));
				shippingAddressInfos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void savaShippingAddressInfos() {
		JSONArray array = new JSONArray();
		try {
			// If a put throws, the remaining entries are skipped, yet the array built so far is
			// still saved below.
			for (ShippingAddressInfo info : shippingAddressInfos) {
				String[] values = { info.getName(), info.getPhoneNumber(), info.getSheng(), info.getShi(),
						info.getQu(), info.getAddress() };
				JSONObject jo = new JSONObject();
				for (int i = 0; i < ADDRESS_FIELDS.length; i++) {
					jo.put(ADDRESS_FIELDS[i], values[i]);
				}
				array.put(jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replaces the whole stored list with the current in-memory one.
		prefs().edit().putString("ShippingAddressInfos", array.toString()).apply();
	}
}
