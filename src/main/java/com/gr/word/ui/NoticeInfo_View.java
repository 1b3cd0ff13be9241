/*
 * Displays one NewsInfo read from the launching intent's extra keyed by TAG: its title, its date
 * formatted as yyyy-MM-dd, its content and abstract, and one image view per picture URL. onCreate
 * must call findView before setControl, because setControl writes into the views that findView
 * looks up. Each image is loaded asynchronously through ImageLoader. The back row finishes the
 * activity, and onPause sets the exit animation.
 */
package com.gr.word.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.tool.ImageLoader;

import java.text.SimpleDateFormat;

public class NoticeInfo_View extends Activity implements View.OnClickListener {
	/**
	 * Public so that callers can use the same key when putting the NewsInfo extra.
	 */
	public static String TAG = "NoticeInfo_View";
	private NewsInfo newsInfo;
	private ImageLoader mImageLoader;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private LinearLayout back;
	private TextView noticeinfo_title;
	private TextView noticeinfo_date;
	private TextView noticeinfo_content;
	private TextView noticeinfo_abstract;
	private LinearLayout noticeinfo_imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticeinfo_view);

		newsInfo = (NewsInfo) getIntent().getSerializableExtra(TAG);
		mImageLoader = new ImageLoader();
		findView();
		ControlSetListener();
		setControl();
	}

	private void setControl() {
		noticeinfo_title.setText(newsInfo.getTitle());
		noticeinfo_date.setText(sdf.format(newsInfo.getDate()));
		noticeinfo_content.setText(newsInfo.getContent());
		noticeinfo_abstract.setText(newsInfo.getAbstract());
		// Adds one full-width, 600-pixel-high image view per URL into noticeinfo_imgs, in URL
		// order, with 30 pixels of side padding.
		for (int i = 0; i < newsInfo.getPictureURL().size(); i++) {
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.icon_stub);
			img.setTag(newsInfo.getPictureURL().get(i));
			img.setAdjustViewBounds(true);
			img.setPadding(30, 10, 30, 10);
			img.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 600));

			// Set before the load, so the loader's own pictures and the loaded image replace it.
			img.setImageResource(R.drawable.icon_error);

			mImageLoader.showImageByAsynctask(img,
					newsInfo.getPictureURL().get(i));

			noticeinfo_imgs.addView(img);
		}
	}

	private void ControlSetListener() {
		back.setOnClickListener(this);
	}

	private void findView() {
		back = (LinearLayout) findViewById(R.id.noticeinfo_back_liner);
		noticeinfo_title = (TextView) findViewById(R.id.noticeinfo_title);
		noticeinfo_date = (TextView) findViewById(R.id.noticeinfo_date);
		noticeinfo_content = (TextView) findViewById(R.id.noticeinfo_content);
		noticeinfo_abstract = (TextView) findViewById(R.id.noticeinfo_abstract);
		noticeinfo_imgs = (LinearLayout) findViewById(R.id.noticeinfo_imgs);
	}

	@Override
	protected void onPause() {
		// Runs on every pause, so the left_to_right exit animation is used however the screen is
		// left.
		super.overridePendingTransition(R.animator.notanim,
				R.animator.left_to_right);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noticeinfo_back_liner:
			finish();
			break;

		default:
			break;
		}
	}

}
