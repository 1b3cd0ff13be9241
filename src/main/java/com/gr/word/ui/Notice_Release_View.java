/*
 * Lets the user write a notice with a title, abstract, content and optional images, then uploads
 * it and returns it to the caller. The bitmaps list always ends with a null placeholder that the
 * grid adapter shows as the add-image cell. Picking an image goes out through
 * startActivityForResult and comes back in onActivityResult, which inserts it before the
 * placeholder. Submitting builds a NewsInfo and sends an UploadNewsRequest. onResponse reads the
 * JSON "code" and, on 1, hands the NewsInfo back via setResult before finishing.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.UploadNewsRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice_Release_View extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener {

	private LinearLayout notice_release_back_liner;
	private Button notice_release_release;
	// 要上传的图片集合, 最后一个元素为添加图片的占位
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Notice_Release_Adapter adapter;
	private Notice_AddImg_GridView notice_release_imgs;
	private EditText notice_release_title;
	private EditText notice_release_abstract;
	private EditText notice_release_content;

	// 上面三个布局的数据
	private String title, abstract_txt, content;

	private NewsInfo newsInfo; // 将要回调的数据

	/**
	 * findView must run before setControl, because findView creates the adapter that setControl
	 * attaches to the grid.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_release_view);
		findView();
		ControlSetListener();
		setControl();
	};

	private void setControl() {
		notice_release_imgs.setAdapter(adapter);
	}

	private void ControlSetListener() {
		notice_release_back_liner.setOnClickListener(this);
		notice_release_release.setOnClickListener(this);
		notice_release_imgs.setOnItemClickListener(this);
	}

	private void findView() {
		notice_release_back_liner = (LinearLayout) findViewById(R.id.notice_release_back_liner);
		notice_release_release = (Button) findViewById(R.id.notice_release_release);
		notice_release_imgs = (Notice_AddImg_GridView) findViewById(R.id.notice_release_imgs);
		notice_release_title = (EditText) findViewById(R.id.notice_release_title);
		notice_release_abstract = (EditText) findViewById(R.id.notice_release_abstract);
		notice_release_content = (EditText) findViewById(R.id.notice_release_content);
		// The placeholder is added before the adapter is created, so the add cell shows from the
		// start, and every later image is inserted in front of it.
		bitmaps.add(null);
		adapter = new Notice_Release_Adapter(this, bitmaps);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_release_back_liner:
			finish();
			break;
		case R.id.notice_release_release:
			// 传递上传数据
			title = notice_release_title.getText().toString();
			abstract_txt = notice_release_abstract.getText().toString();
			content = notice_release_content.getText().toString();
			// All three text fields are required; images are optional.
			if (title.isEmpty() || abstract_txt.isEmpty() || content.isEmpty()) {
				Toast.makeText(this, getString(R.string.fill_in_completely), Toast.LENGTH_SHORT).show();
			} else {
				// 可以上传的
				newsInfo = new NewsInfo();
				newsInfo.setTitle(title);
				newsInfo.setAbstract(abstract_txt);
				newsInfo.setContent(content);
				// The date is the device time at the moment of submitting.
				newsInfo.setDate(new Date());
				// The area comes from the logged-in user held in mApp.
				newsInfo.setArea(mApp.userInfo.getArea());

				// The list is passed as it stands, still ending with the null placeholder.
				UploadNewsRequest request = new UploadNewsRequest(newsInfo, bitmaps,
						mApp.userInfo.getUserName());
				request.setOnResponseEventListener(this);
				startRequest(request);
				// The dialog stays up until onResponse hides it on failure or the activity
				// finishes on success.
				showLoadingDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * RESULT_CODE is the result code sent back with the new NewsInfo, and RESULT_LOAD_IMAGE is the
	 * request code matched in onActivityResult; both are 1.
	 */
	public static int RESULT_CODE = 1;
	public static int RESULT_LOAD_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries data is handled; a cancelled picker leaves the list
		// unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			/* 默认图片, 读取失败时使用 */
			Bitmap image = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_stub);
			// If opening the stream throws FileNotFoundException, the icon_stub bitmap decoded
			// above is used instead.
			try {
				image = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 压缩
			image = ImageLoader.YSBitmap(image);
			// Inserting at size - 1 keeps the placeholder last: [a, null] has size 2, so b goes in
			// at index 1, giving [a, b, null].
			bitmaps.add(bitmaps.size() - 1, image);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * E.g. with [a, b, null] position 2 opens the image picker, while position 0 or 1 asks whether
	 * to delete that image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (position == bitmaps.size() - 1) {
			// 最后一个, 添加图片
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
		} else {
			new AlertDialog.Builder(this).setTitle("是否删除")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position is final so the dialog listener can capture it; the
							// placeholder never reaches this branch, so only real images are
							// removed.
							bitmaps.remove(position);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * A reply counts as success only if its body parses as JSON with "code" equal to 1; a parse
	 * error is reported the same way as a failed upload.
	 */
	@Override
	public void onResponse(BaseRequest request) {
		try {
			JSONObject json = new JSONObject(request.getResponseStr());
			int code = json.getInt("code");
			if (code == 1) {
				Toast.makeText(this, getString(R.string.upload_content_success),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// Hands back the NewsInfo built in onClick so the starting activity can receive it
				// together with RESULT_CODE.
				intent.putExtra("newsInfo", newsInfo);
				setResult(RESULT_CODE, intent);
				finish();
			} else {
				Toast.makeText(this, getString(R.string.upload_content_failure),
						Toast.LENGTH_LONG).show();
				HideLoadingDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.upload_content_failure), Toast.LENGTH_LONG)
					.show();
			HideLoadingDialog();
		}

	}

}
