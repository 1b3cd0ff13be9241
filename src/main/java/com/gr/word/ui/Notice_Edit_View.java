/*
 * Edits an existing NewsInfo passed under the "NewsInfo" extra and sends it back in an
 * UpdateNewsRequest. As in the product release screen, bitmaps ends with a null add-cell
 * placeholder. onCreate puts one stub per picture URL ahead of it. The first onStart then loads
 * the real pictures two ways: into the grid's image views after a delay, and into the bitmaps list
 * from a background thread. Release writes the edited texts into newsInfo and uploads it with the
 * current list; onResponse closes the screen only on code 1.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.UpdateNewsRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Notice_Edit_View extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener {

	private LinearLayout notice_edit_back_liner;
	private Button notice_edit_release;
	private EditText notice_edit_title;
	private EditText notice_edit_abstract;
	private EditText notice_edit_content;
	private Notice_AddImg_GridView notice_edit_imgs;
	private NewsInfo newsInfo;
	/**
	 * Request code for the image picker, the only request onActivityResult handles here.
	 */
	private int RESULT_LOAD_IMAGE = 1;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Notice_Release_Adapter adapter;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_edit_view);
		newsInfo = (NewsInfo) getIntent().getSerializableExtra("NewsInfo");
		notice_edit_back_liner = (LinearLayout) findViewById(R.id.notice_edit_back_liner);
		notice_edit_release = (Button) findViewById(R.id.notice_edit_release);
		notice_edit_title = (EditText) findViewById(R.id.notice_edit_title);
		notice_edit_abstract = (EditText) findViewById(R.id.notice_edit_abstract);
		notice_edit_content = (EditText) findViewById(R.id.notice_edit_content);
		notice_edit_imgs = (Notice_AddImg_GridView) findViewById(R.id.notice_edit_imgs);

		notice_edit_back_liner.setOnClickListener(this);
		notice_edit_release.setOnClickListener(this);
		notice_edit_imgs.setOnItemClickListener(this);

		bitmaps.add(null);

		// Both branches insert just before the placeholder, since with one entry size minus one is
		// 0; two URLs give [stub, stub, null].
		for (int i = 0; i < newsInfo.getPictureURL().size(); i++) {

			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_stub);
			if (bitmaps.size() == 1) {
				bitmaps.add(0, bitmap);
			} else {
				bitmaps.add(bitmaps.size() - 1, bitmap);
			}
		}

		adapter = new Notice_Release_Adapter(Notice_Edit_View.this, bitmaps);
		notice_edit_imgs.setAdapter(adapter);

		notice_edit_title.setText(newsInfo.getTitle());
		notice_edit_abstract.setText(newsInfo.getAbstract());
		notice_edit_content.setText(newsInfo.getContent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isFirstOnStart limits these loads to a single run, although onStart repeats whenever the
		// screen comes back to the foreground.
		if (isFirstOnStart) {
			isFirstOnStart = false;
			mImageLoader = new ImageLoader();

			Handler handler = new Handler();
			// The 500 ms delay gives the grid time to create its cells; getChildAt only finds
			// cells that exist, and a missing one is skipped.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < newsInfo.getPictureURL().size(); i++) {
						View view = notice_edit_imgs.getChildAt(i);
						if (view != null) {
							ImageView img = (ImageView) view
									.findViewById(R.id.notice_release_img);
							img.setTag(newsInfo.getPictureURL().get(i));
							mImageLoader.showImageByAsynctask(img, newsInfo
									.getPictureURL().get(i));
						}
					}
				}
			}, 500);

			// Downloads full bitmaps off the UI thread, and the UI thread puts each in place of its
			// stub, wherever the user's edits have moved it (a deleted stub stays deleted), so the
			// update request carries the server images. The grid is not refreshed from here.
			final List<Bitmap> stubs = new ArrayList<Bitmap>(bitmaps);
			Thread thread = new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < newsInfo.getPictureURL().size(); i++) {
						// Snapshot index i holds the stub for URL i, because onCreate added the
						// stubs in URL order ahead of the placeholder.
						final Bitmap stub = stubs.get(i);
						final Bitmap bitmap = mImageLoader.getBitmapFormURL(newsInfo
								.getPictureURL().get(i));
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (bitmaps.contains(stub)) {
									bitmaps.set(bitmaps.indexOf(stub), bitmap);
								}
							}
						});
					}
				}
			};
			thread.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// Unlike the product screen there is no picture cap here; the last cell always opens the
		// picker.
		if (position == notice_edit_imgs.getCount() - 1) {
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");

			startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
		} else {
			new AlertDialog.Builder(Notice_Edit_View.this)
					.setTitle("是否删除")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Removes by grid position, which works because the grid and
									// the list share order and the placeholder is never a
									// deletable position.
									bitmaps.remove(position);
									adapter.notifyDataSetChanged();
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_edit_back_liner:
			finish();
			break;
		case R.id.notice_edit_release:
			// newsInfo is changed in place, so the request built next carries the trimmed texts.
			showLoadingDialog("正在修改");
			newsInfo.setTitle(notice_edit_title.getText().toString().trim());
			newsInfo.setAbstract(notice_edit_abstract.getText().toString()
					.trim());
			newsInfo.setContent(notice_edit_content.getText().toString().trim());
			// The whole list is passed, null placeholder included, along with the user name from
			// mApp.
			UpdateNewsRequest request = new UpdateNewsRequest(newsInfo,
					bitmaps, mApp.userInfo.getUserName());
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			Uri selectedImage = data.getData();
			ContentResolver cr = this.getContentResolver();

			// The stub is decoded first so that a missing file still adds a bitmap.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_stub);

			try {
				bitmap = BitmapFactory.decodeStream(cr
						.openInputStream(selectedImage));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			bitmap = ImageLoader.YSBitmap(bitmap);

			bitmaps.add(bitmaps.size() - 1, bitmap);

			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Same scaling as the product screen: each factor is target size over source size on that
	 * axis, e.g. 300x150 to 150x150 gives 0.5 and 1.0.
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(Notice_Edit_View.this, request.getMsg_string(), Toast.LENGTH_SHORT)
				.show();
		// Any other code leaves the screen open with the message shown and the edits kept.
		if (request.getCode() == 1) {
			finish();
		}
	}

}
