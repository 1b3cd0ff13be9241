/*
 * Collects a new product's fields and up to five pictures, then uploads them as a
 * WriteProductRequest. The bitmaps list drives the picture grid through its adapter and always
 * ends with a null entry that the grid shows as the add cell. Picked images go in just before that
 * entry, and deletions remove by grid position. A category chosen on another screen comes back
 * through onActivityResult, which fills the button text and the F_ID and S_ID on the shared
 * productInfo. Release copies the form and company data into productInfo, then from productInfo
 * into the request, and onResponse closes the screen.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteProductRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MyProduct_Release_View extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		BaseRequest.OnResponseEventListener {

	private LinearLayout myproduct_release_back_liner;
	private Button myproduct_release_release;

	private Notice_AddImg_GridView gridView;
	/**
	 * Picture list shown by the grid; the final null entry stands for the add cell, so the picture
	 * count is always size minus one.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private Notice_Release_Adapter adapter;

	private LinearLayout infoLayout;
	private EditText nameEdit;// 商品名称
	private EditText sizeEdit;// 商品尺寸
	private Button categoryButton;// 商品分类
	private EditText priceEdit;// 商品价格
	private EditText stockEdit;// 商品库存
	private EditText detailEdit;// 商品描述
	private EditText sendEdit;// 发货地址
	private EditText otherEdit;// 其他信息

	/**
	 * Built up across callbacks: onActivityResult stores the category ids here before onClick
	 * fills the remaining fields and copies everything into the request.
	 */
	private ProductInfo productInfo = new ProductInfo();

	/**
	 * Request code for the image picker; the category picker uses 1000, so onActivityResult can
	 * tell the two results apart.
	 */
	public static int RESULT_LOAD_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproduct_release_view);
		myproduct_release_back_liner = (LinearLayout) findViewById(R.id.myproduct_release_back_liner);
		myproduct_release_release = (Button) findViewById(R.id.myproduct_release_release);
		gridView = (Notice_AddImg_GridView) findViewById(R.id.myproduct_release_imgs);

		infoLayout = (LinearLayout) findViewById(R.id.myproduct_release_all);
		// The form rows are found by position: children 2 to 9 of the info layout must be rows
		// whose second child is the input, so reordering rows in the layout breaks these casts.
		nameEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(2))
				.getChildAt(1);
		sizeEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(3))
				.getChildAt(1);
		categoryButton = (Button) ((LinearLayout) infoLayout.getChildAt(4))
				.getChildAt(1);
		priceEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(5))
				.getChildAt(1);
		stockEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(6))
				.getChildAt(1);
		detailEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(7))
				.getChildAt(1);
		sendEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(8))
				.getChildAt(1);
		otherEdit = (EditText) ((LinearLayout) infoLayout.getChildAt(9))
				.getChildAt(1);

		myproduct_release_back_liner.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		myproduct_release_release.setOnClickListener(this);
		categoryButton.setOnClickListener(this);

		// Seeds the add-cell placeholder before the adapter sees the list; without it the grid
		// would have no cell for picking a first image.
		bitmaps.add(null);

		adapter = new Notice_Release_Adapter(MyProduct_Release_View.this,
				bitmaps);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myproduct_release_back_liner:
			finish();
			break;
		case R.id.myproduct_release_release:
			// Upload is refused while the user has no company ID, since the product is filed under
			// the company data held in mApp.
			if (mApp.userInfo.getComID().isEmpty()) {
				Toast.makeText(MyProduct_Release_View.this, "请填写完整公司信息", Toast.LENGTH_SHORT).show();
				break;
			}
			productInfo.setName(nameEdit.getText().toString().trim());
			productInfo.setSize(sizeEdit.getText().toString().trim());
			productInfo.setCategory(categoryButton.getText().toString().trim());
			productInfo.setPrice(priceEdit.getText().toString().trim());
			productInfo.setStock(stockEdit.getText().toString().trim());
			productInfo.setDetail(detailEdit.getText().toString().trim());
			productInfo.setCompany(mApp.companyInfo.getName());// 发布时使用的商户名称为默认的商户名称
			productInfo.setSend(sendEdit.getText().toString().trim());
			productInfo.setArea(mApp.companyInfo.getArea());// 发布时使用的地区为默认的公司地区
			productInfo.setOther(otherEdit.getText().toString().trim());
			// The company id becomes a string by concatenation, e.g. 12 becomes "12".
			productInfo.setComID(mApp.companyInfo.getId() + "");
			productInfo.setUserName(mApp.userInfo.getUserName());
			productInfo.setPublisherID(mApp.userInfo.getID());
			// Leaves out the placeholder: with three pictures the list holds four entries and
			// ImageNum is 3.
			productInfo.setImageNum(bitmaps.size() - 1);

			WriteProductRequest request = new WriteProductRequest();
			request.setName(productInfo.getName());
			request.setSize(productInfo.getSize());
			request.setCategory(productInfo.getCategory());
			request.setPrice(productInfo.getPrice());
			request.setStock(productInfo.getStock());
			request.setDetail(productInfo.getDetail());
			request.setCompany(productInfo.getCompany());
			request.setSend(productInfo.getSend());
			request.setArea(productInfo.getArea());
			request.setOther(productInfo.getOther());
			request.setComID(productInfo.getComID());
			request.setUserName(productInfo.getUserName());
			request.setPublisherID(productInfo.getPublisherID());
			// F_ID and S_ID are set on productInfo only in onActivityResult, once a category has
			// been chosen.
			request.setF_ID(productInfo.getF_ID());
			request.setS_ID(productInfo.getS_ID());
			request.setImageNum(productInfo.getImageNum() + "");

			// Stops before the last entry so the null placeholder is not sent with the pictures.
			for (int i = 0; i < bitmaps.size() - 1; i++) {
				request.getBitmaps().add(bitmaps.get(i));
			}

			// onResponse switches on this tag to decide whether to close the screen.
			request.setTAG("WriteProductRequest");
			request.setOnResponseEventListener(this);
			startRequest(request);

			// The dialog stays up until onResponse calls HideLoadingDialog.
			showLoadingDialog("正在上传");
			break;
		// Opens the category picker with request code 1000; its answer arrives in onActivityResult
		// with result code 1001.
		case R.id.comin_release_btn_1:
			Intent intent = new Intent(MyProduct_Release_View.this,
					GetCategory_View01.class);
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Only the add cell is limited. The size includes the placeholder, so this triggers once
		// five images are present; an existing image can still be deleted.
		if (bitmaps != null && bitmaps.size() >= 6 && position == gridView.getCount() - 1) {
			Toast.makeText(MyProduct_Release_View.this, "产品图片数量最多6张", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The last grid position is always the add cell, because the null entry sits at the
			// end of the list.
			if (position == gridView.getCount() - 1) {
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");

				startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
			} else {
				new AlertDialog.Builder(MyProduct_Release_View.this)
						.setTitle("是否删除")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// position is below the placeholder index here, so
										// removing it keeps the null entry last.
										bitmaps.remove(position);
										adapter.notifyDataSetChanged();
									}
								}).setNegativeButton("取消", null).show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The null check matters because data carries the URI of the picked image.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			Uri selectedImage = data.getData();
			ContentResolver cr = this.getContentResolver();

			// The stub is decoded first so that a FileNotFoundException still leaves a bitmap to
			// add.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_stub);

			try {
				bitmap = BitmapFactory.decodeStream(cr
						.openInputStream(selectedImage));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			bitmap = ImageLoader.YSBitmap(bitmap);

			// Inserts just before the placeholder: with list [A, null] the new image goes to index
			// 1 and the list becomes [A, B, null].
			bitmaps.add(bitmaps.size() - 1, bitmap);

			adapter.notifyDataSetChanged();

		} else if (requestCode == 1000 && resultCode == 1001) {
			CategoryInfo categoryInfo = (CategoryInfo) data
					.getSerializableExtra("CategoryInfo");
			categoryButton.setText(categoryInfo.getCategory());
			// Choosing the 全部 entry stores "0" for both ids instead of the picked category's own
			// ids.
			if (categoryButton.getText().toString().trim().equals("全部")) {
				productInfo.setF_ID("0");
				productInfo.setS_ID("0");
			} else {
				productInfo.setF_ID(categoryInfo.getF_ID());
				productInfo.setS_ID(categoryInfo.getS_ID());
			}
		}

	}

	/**
	 * Scales to exactly width by height without keeping the aspect ratio: a 200x100 bitmap asked
	 * for 100x100 gets factors 0.5 and 1.0.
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
		// Shows the server message whatever it says, and closes the screen for the upload tag
		// without checking a result code.
		HideLoadingDialog();
		Toast.makeText(MyProduct_Release_View.this, request.getMsg_string(), Toast.LENGTH_SHORT)
				.show();
		switch (request.getTAG()) {
		case "WriteProductRequest":
			finish();
			break;

		default:
			break;
		}
	}
}
