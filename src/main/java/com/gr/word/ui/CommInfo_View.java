/*
 * Shows one ProductInfo, passed in the intent extra "ProductInfo", with its images, and lets the
 * user approve or reject it. onCreate reads the extra, finds each value view by its position
 * inside comminfo_all, and fills the grid with one stub bitmap per image URL, followed by a final
 * null slot. onStart fills the text, formats the date, and after 500 ms starts an asynchronous
 * load of each URL into the grid cell at the same index. Each button sends a CheckProductRequest
 * with the product id and "2" or "0". onResponse hides the dialog and shows the reply message as a
 * toast.
 */
package com.gr.word.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.CheckProductRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommInfo_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {
	private LinearLayout comminfo_back_liner;// 返回
	// 显示，通过和不通过
	private Button comminfo_ok;// 通过
	private Button comminfo_notok;// 不通过
	private Notice_AddImg_GridView comminfo_imgs;// 图片列表
	private Notice_Release_Adapter adapter;
	/**
	 * Holds one stub per image URL, in URL order, with null as the final entry. The adapter reads
	 * this list.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ProductInfo productInfo;
	private TextView nameView, sizeView, categoryView, priceView, stockView,
			detailView, dateView, areaView, otherView;

	private ImageLoader mImageLoader;// 图片加载器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodityinfo_view);
		productInfo = (ProductInfo) getIntent().getSerializableExtra("ProductInfo");


		comminfo_back_liner = (LinearLayout) findViewById(R.id.comminfo_back_liner);
		comminfo_ok = (Button) findViewById(R.id.comminfo_ok);
		comminfo_notok = (Button) findViewById(R.id.comminfo_notok);
		comminfo_imgs = (Notice_AddImg_GridView) findViewById(R.id.comminfo_imgs);
		LinearLayout comminfo_all = (LinearLayout) findViewById(R.id.comminfo_all);
		// Rows 2 to 10 of cominfo_all each hold their value TextView at child index 1, so the
		// layout's row order decides which field goes where.
		nameView = (TextView) ((LinearLayout) comminfo_all.getChildAt(2))
				.getChildAt(1);
		sizeView = (TextView) ((LinearLayout) comminfo_all.getChildAt(3))
				.getChildAt(1);
		categoryView = (TextView) ((LinearLayout) comminfo_all.getChildAt(4))
				.getChildAt(1);
		priceView = (TextView) ((LinearLayout) comminfo_all.getChildAt(5))
				.getChildAt(1);
		stockView = (TextView) ((LinearLayout) comminfo_all.getChildAt(6))
				.getChildAt(1);
		detailView = (TextView) ((LinearLayout) comminfo_all.getChildAt(7))
				.getChildAt(1);
		dateView = (TextView) ((LinearLayout) comminfo_all.getChildAt(8))
				.getChildAt(1);
		areaView = (TextView) ((LinearLayout) comminfo_all.getChildAt(9))
				.getChildAt(1);
		otherView = (TextView) ((LinearLayout) comminfo_all.getChildAt(10))
		.getChildAt(1);

		comminfo_back_liner.setOnClickListener(this);
		comminfo_ok.setOnClickListener(this);
		comminfo_notok.setOnClickListener(this);
		bitmaps.add(null);//最后一个是用来添加图片按钮的
		for (int i = 0; i < productInfo.getImageURLs().size(); i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_stub);
			// With only the null in the list, 0 and size() - 1 are the same index, so both
			// branches insert just before the null. For 3 URLs the list grows from [null] to
			// [s,null], then [s,s,null], then [s,s,s,null].
			if (bitmaps.size() == 1) {
				bitmaps.add(0, bitmap);
			} else {
				bitmaps.add(bitmaps.size() - 1, bitmap);
			}
		}
		adapter = new Notice_Release_Adapter(this, bitmaps,true);
		comminfo_imgs.setAdapter(adapter);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (productInfo != null) {
			nameView.setText(productInfo.getName());
			sizeView.setText(productInfo.getSize());
			categoryView.setText(productInfo.getCategory());
			priceView.setText(productInfo.getPrice());
			stockView.setText(productInfo.getStock());
			detailView.setText(productInfo.getDetail());
			// For example, a date of 5 March 2021 is shown as 2021-03-05.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateView.setText(sdf.format(productInfo.getDate()));
			areaView.setText(productInfo.getArea());
			otherView.setText(productInfo.getOther());

			mImageLoader = new ImageLoader();
			Handler handler = new Handler();
			// getChildAt returns only grid cells that already exist as child views. After the 500
			// ms delay, cells that still do not exist give null, are skipped, and keep their stub.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < productInfo.getImageURLs().size(); i++) {
						// Cell i holds stub i, because stubs were added in URL order ahead of the
						// null, so URL i loads into the cell that stands for it.
						View view = comminfo_imgs.getChildAt(i);
						if (view != null) {
							ImageView img = (ImageView) view.findViewById(R.id.notice_release_img);
							// The view tag is set to the same URL that the load is given.
							img.setTag(productInfo.getImageURLs().get(i));
							mImageLoader.showImageByAsynctask(img, productInfo.getImageURLs().get(i));
						}
					}
				}
			}, 500);

		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		HideLoadingDialog();
		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comminfo_back_liner:
			finish();
			break;
		case R.id.comminfo_ok:
			showLoadingDialog();
			// Approve sends "2" for this product's id. Reject, below, sends "0". Both replies
			// reach onResponse.
			CheckProductRequest request1 = new CheckProductRequest(productInfo.getId()+"", "2");
			request1.setOnResponseEventListener(this);
			startRequest(request1);
			break;
		case R.id.comminfo_notok:
			showLoadingDialog();
			CheckProductRequest request = new CheckProductRequest(productInfo.getId()+"", "0");
			request.setOnResponseEventListener(this);
			startRequest(request);
			break;

		default:
			break;
		}
	}

}
