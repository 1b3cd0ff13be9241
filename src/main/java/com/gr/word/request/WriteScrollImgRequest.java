/*
 * Uploads one image with its File, Area and Index fields to write_scroll_img.php. On a successful
 * reply it builds the image's address into logoURL from those same fields.
 */
package com.gr.word.request;

import android.graphics.Bitmap;
import android.util.Log;

import com.gr.word.app.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteScrollImgRequest extends BaseRequest {
	private String File = "";
	private String Area = "";
	private String Index = "";
	private Bitmap bitmap;
	public String logoURL = "";// 上传后图片的地址

	@Override
	public void onJsonParse(String responseStr) {
		// The base parse runs first, but its code and message are then reset, so only the values
		// parsed below remain.
		super.onJsonParse(responseStr);
		setMsg_string("");
		setCode(0);
		try {
			JSONObject jo = new JSONObject(responseStr);
			// 解析出错误码
			int code = jo.getInt("code");
			setCode(code);
			// 解析出提示信息
			setMsg_string(jo.getString("string"));
			// 缺少data字段时抛出异常，不再生成图片地址
			jo.getJSONArray("data");
			// Only code 1 sets logoURL. For example, File "a", Area "b" and Index "2" give
			// HOST_URL + "/upload/a/b_2.jpg". Otherwise logoURL keeps its previous value, which is
			// empty at first.
			if (code == 1) {
				logoURL = AppConfig.HOST_URL + "/upload/" + File + "/" + Area
						+ "_" + Index + ".jpg";
				Log.e("111", "111");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	public Map<String, byte[]> onGetFilesInfo() {
		Map<String, byte[]> file = new LinkedHashMap<String, byte[]>();
		// With no bitmap set, the returned file map is empty.
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// 放入Map中，键为img
			file.put("img", bos.toByteArray());
		}
		return file;
	}

	@Override
	public Map<String, String> onGetParameterInfo() {
		Map<String, String> Parameter = new HashMap<String, String>();
		Parameter.put("File", File);
		Parameter.put("Area", Area);
		Parameter.put("Index", Index);

		return Parameter;
	}

	@Override
	protected String getPostUrl() {
		return "/write_scroll_img.php";
	}

	public String getFile() {
		return File;
	}

	public void setFile(String file) {
		File = file;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getIndex() {
		return Index;
	}

	public void setIndex(String index) {
		Index = index;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
