/*
 * Shows seven remotely stored images for the user's area and lets the user replace any one of them
 * with a picture from the device. onStart builds each image URL from the area name and a slot
 * number, using four "scroll" slots and three "ad" slots. A tap stores the slot's view id in index
 * and opens a content picker. onActivityResult decodes the chosen image, shows it in that slot and
 * sends a WriteScrollImgRequest naming the folder and position. onResponse reads the JSON "code"
 * and, on success, sets a result that carries the request's logoURL. area is set in onStart and
 * then reused by the upload, so onStart has to run before a pick is handled.
 */
package com.gr.word.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteScrollImgRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.PinyinTool;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class Scroll_Img_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {
	/**
	 * Public and non-final; onResponse passes it to setResult when the server reports success.
	 */
	public static int RESULT_CODE = 1;
	private LinearLayout scroll_img_back_liner;
	private ImageView scroll_img_1_1, scroll_img_1_2, scroll_img_1_3,
			scroll_img_1_4, scroll_img_2_1, scroll_img_2_2, scroll_img_2_3;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * View id of the slot tapped most recently, or -1 before any tap; the picker result arrives in
	 * a separate callback, so this is how the upload learns which slot it belongs to.
	 */
	private int index = -1;
	/**
	 * Limits the downloads to the first onStart, so returning from the picker does not start the
	 * seven loads again.
	 */
	private Boolean isfirst = true;
	/**
	 * Area name after conversion, shared by the download URLs and the upload request so both refer
	 * to the same server files.
	 */
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_img_view);
		scroll_img_back_liner = (LinearLayout) findViewById(R.id.scroll_img_back_liner);
		scroll_img_1_1 = (ImageView) findViewById(R.id.scroll_img_1_1);
		scroll_img_1_2 = (ImageView) findViewById(R.id.scroll_img_1_2);
		scroll_img_1_3 = (ImageView) findViewById(R.id.scroll_img_1_3);
		scroll_img_1_4 = (ImageView) findViewById(R.id.scroll_img_1_4);
		scroll_img_2_1 = (ImageView) findViewById(R.id.scroll_img_2_1);
		scroll_img_2_2 = (ImageView) findViewById(R.id.scroll_img_2_2);
		scroll_img_2_3 = (ImageView) findViewById(R.id.scroll_img_2_3);
		scroll_img_back_liner.setOnClickListener(this);
		scroll_img_1_1.setOnClickListener(this);
		scroll_img_1_2.setOnClickListener(this);
		scroll_img_1_3.setOnClickListener(this);
		scroll_img_1_4.setOnClickListener(this);
		scroll_img_2_1.setOnClickListener(this);
		scroll_img_2_2.setOnClickListener(this);
		scroll_img_2_3.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		if (isfirst) {
			 area= mApp.userInfo.getArea();
			// If conversion throws, the exception is ignored and area keeps the unconverted value
			// from userInfo.
			try {
				PinyinTool tool = new PinyinTool();
				area = tool.toPinYin(area);
			} catch (Exception e) {
			}
			// Example: with area "abc" this loads HOST_URL + "/upload/scroll/abc_1.jpg"; slots 1_1
			// to 1_4 map to _1 to _4 in that folder.
			imageLoader.showImageByAsynctask(scroll_img_1_1,
					AppConfig.HOST_URL + "/upload/scroll/" + area
							+ "_1.jpg");
			imageLoader.showImageByAsynctask(scroll_img_1_2,
					AppConfig.HOST_URL + "/upload/scroll/" + area
							+ "_2.jpg");
			imageLoader.showImageByAsynctask(scroll_img_1_3,
					AppConfig.HOST_URL + "/upload/scroll/" + area
							+ "_3.jpg");
			imageLoader.showImageByAsynctask(scroll_img_1_4,
					AppConfig.HOST_URL + "/upload/scroll/" + area
							+ "_4.jpg");
			// The second row reads from the "ad" folder, with positions 1 to 3.
			imageLoader.showImageByAsynctask(scroll_img_2_1,
					AppConfig.HOST_URL + "/upload/ad/" + area + "_1.jpg");
			imageLoader.showImageByAsynctask(scroll_img_2_2,
					AppConfig.HOST_URL + "/upload/ad/" + area + "_2.jpg");
			imageLoader.showImageByAsynctask(scroll_img_2_3,
					AppConfig.HOST_URL + "/upload/ad/" + area + "_3.jpg");
			isfirst = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scroll_img_back_liner:
			finish();
			break;
		case R.id.scroll_img_1_1:
		case R.id.scroll_img_1_2:
		case R.id.scroll_img_1_3:
		case R.id.scroll_img_1_4:
		case R.id.scroll_img_2_1:
		case R.id.scroll_img_2_2:
		case R.id.scroll_img_2_3:
			index = v.getId();
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			// Request code 1000 is what onActivityResult checks before it handles the result.
			startActivityForResult(openAlbumIntent, 1000);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick gives a result code other than RESULT_OK, so nothing is shown or
		// uploaded.
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			// The placeholder is replaced by the picked image. When the picked stream cannot be
			// opened nothing is uploaded, so the server image stays.
			Bitmap photo = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_stub);
			try {
				photo = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			WriteScrollImgRequest request = new WriteScrollImgRequest();
			request.setArea(area);
			request.setBitmap(photo);
			// Maps the stored slot back to its server name, the reverse of the URLs built in
			// onStart. Example: scroll_img_2_2 gives file "ad" and index "2", which is the file
			// onStart loaded from "/upload/ad/" + area + "_2.jpg". The default branch sets neither
			// value and updates no slot.
			switch (index) {
			case R.id.scroll_img_1_1:
				request.setFile("scroll");
				request.setIndex("1");
				// The new image appears at once, before the server confirms the upload.
				scroll_img_1_1.setImageBitmap(photo);
				break;
			case R.id.scroll_img_1_2:
				request.setFile("scroll");
				request.setIndex("2");
				scroll_img_1_2.setImageBitmap(photo);
				break;
			case R.id.scroll_img_1_3:
				request.setFile("scroll");
				request.setIndex("3");
				scroll_img_1_3.setImageBitmap(photo);
				break;
			case R.id.scroll_img_1_4:
				request.setFile("scroll");
				request.setIndex("4");
				scroll_img_1_4.setImageBitmap(photo);
				break;
			case R.id.scroll_img_2_1:
				request.setFile("ad");
				request.setIndex("1");
				scroll_img_2_1.setImageBitmap(photo);
				break;
			case R.id.scroll_img_2_2:
				request.setFile("ad");
				request.setIndex("2");
				scroll_img_2_2.setImageBitmap(photo);
				break;
			case R.id.scroll_img_2_3:
				request.setFile("ad");
				request.setIndex("3");
				scroll_img_2_3.setImageBitmap(photo);
				break;

			default:
				break;
			}
			// The listener is set before the request starts so that onResponse receives the reply.
			request.setOnResponseEventListener(this);
			startRequest(request);
			showLoadingDialog("正在修改");
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		// The dialog is hidden before parsing, so it also closes when the reply is not valid JSON.
		HideLoadingDialog();
		try {
			JSONObject json = new JSONObject(request.getResponseStr());
			int code = json.getInt("code");
			// 返回1修改成功
			if (code == 1) {
				Toast.makeText(this,
						getString(R.string.upload_content_success),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// The cast holds because this activity registers itself as listener only on
				// WriteScrollImgRequest.
				intent.putExtra("LogoURL", ((WriteScrollImgRequest) request).logoURL);
				// Only the result is set; the activity stays open and the caller gets it when the
				// user leaves through the back row.
				setResult(RESULT_CODE, intent);

			} else {
				Toast.makeText(this,
						getString(R.string.upload_content_failure),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// An unparseable reply is only logged and shows no toast.
			e.printStackTrace();
		}

	}

}
