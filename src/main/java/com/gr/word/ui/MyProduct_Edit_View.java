/*
 * Shows an existing product, passed in the intent, in an editable form and sends changes, a
 * relisting request or a show/hide toggle to the server. onCreate fills the fields and builds the
 * image grid from placeholder bitmaps, one per image URL, followed by a null entry that acts as
 * the add cell. On the first onStart, visible cells are filled from the network after a delay. A
 * background thread downloads each bitmap and posts it back to the UI thread, which swaps it into
 * the shared list. The bitmaps list is shared by the adapter, the picker and delete handlers, and
 * the save request. The state field is flipped before the toggle request is sent and restored in
 * onResponse if the request fails.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.UpdateProductRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.adapter.Notice_Release_Adapter;
import com.gr.word.ui.control.Notice_AddImg_GridView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MyProduct_Edit_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseRequest.OnResponseEventListener
{
	private Notice_AddImg_GridView myproduct_release_imgs;
	private ProductInfo productInfo;

	private LinearLayout releaseFormLayout;
	private EditText nameEdit;
	private EditText sizeEdit;
	private EditText priceEdit;
	private EditText stockEdit;
	private EditText detailEdit;
	private EditText sendEdit;
	private EditText otherEdit;

	/**
	 * Invariant: the last element is always null and is shown as the add cell, with real or
	 * placeholder images before it. The adapter and UpdateProductRequest get this same list
	 * instance, so changes made here appear after notifyDataSetChanged.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Button categoryButton;
	/**
	 * Request code for the album picker, matched in onActivityResult.
	 */
	public static int RESULT_LOAD_IMAGE = 1;
	private Notice_Release_Adapter adapter;

	private Button myproduct_edit_release;
	private Button myproduct_edit_overhead;
	private LinearLayout myproduct_edit_back_liner;
	private Button myproduct_edit_showorhide;

	/**
	 * Only toggled with 1 - state, so a starting value of 0 or 1 alternates 1 → 0 → 1. The button
	 * label is chosen by whether it equals 1.
	 */
	private int state = 1;

	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myproduct_edit_view);

		// Relies on the caller putting a ProductInfo extra whose state parses as an int; a
		// non-numeric state makes parseInt throw NumberFormatException.
		productInfo = (ProductInfo) getIntent().getSerializableExtra("ProductInfo");
		state = Integer.parseInt(productInfo.getState());

		myproduct_edit_back_liner = (LinearLayout) this.findViewById(R.id.myproduct_edit_back_liner); //返回键
		myproduct_release_imgs = (Notice_AddImg_GridView) findViewById(R.id.myproduct_release_imgs);

		myproduct_edit_release = (Button) findViewById(R.id.myproduct_edit_release);
		myproduct_edit_overhead = (Button) findViewById(R.id.myproduct_edit_overhead);
		myproduct_edit_showorhide = (Button) findViewById(R.id.myproduct_edit_showorhide);

		releaseFormLayout = (LinearLayout) findViewById(R.id.myproduct_release_all);

		// Inputs are found by position: rows 2 to 9 of the form are LinearLayouts whose second
		// child is the input. Reordering the rows in the layout changes which view each field
		// receives.
		nameEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(2)).getChildAt(1);
		sizeEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(3)).getChildAt(1);
		categoryButton = (Button) ((LinearLayout) releaseFormLayout.getChildAt(4)).getChildAt(1);
		priceEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(5)).getChildAt(1);
		stockEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(6)).getChildAt(1);
		detailEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(7)).getChildAt(1);
		sendEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(8)).getChildAt(1);
		otherEdit = (EditText) ((LinearLayout) releaseFormLayout.getChildAt(9)).getChildAt(1);

		myproduct_edit_release = (Button) this.findViewById(R.id.myproduct_edit_release);
		myproduct_edit_overhead = (Button) this.findViewById(R.id.myproduct_edit_overhead); //点击重新上架（置顶）
		myproduct_edit_showorhide = (Button) findViewById(R.id.myproduct_edit_showorhide);

		myproduct_edit_back_liner.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		myproduct_edit_release.setOnClickListener(this);
		myproduct_edit_overhead.setOnClickListener(this);
		myproduct_edit_showorhide.setOnClickListener(this);

		myproduct_release_imgs.setOnItemClickListener(this);

		//刚开始只有增加按钮
		bitmaps.add(null);

		//有多少张图片就加多少个bitmap
		for (int i = 0; i < productInfo.getImageURLs().size(); i++)
		{
			// Each decode creates a separate Bitmap object, so the download thread can later find
			// each placeholder's own slot with contains and indexOf.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_stub);
			// Keeps the null add cell last. With two URLs the list goes [null] → [s0, null] → [s0,
			// s1, null]; both branches insert at size - 1.
			if (bitmaps.size() == 1)
			{
				bitmaps.add(0, bitmap);
			} else
				bitmaps.add(bitmaps.size() - 1, bitmap);

		}

		adapter = new Notice_Release_Adapter(this, bitmaps);
		myproduct_release_imgs.setAdapter(adapter);

		//对各个组件赋值
		nameEdit.setText(productInfo.getName());
		sizeEdit.setText(productInfo.getSize());
		priceEdit.setText(productInfo.getPrice());
		stockEdit.setText(productInfo.getStock());
		detailEdit.setText(productInfo.getDetail());
		sendEdit.setText(productInfo.getSend());
		otherEdit.setText(productInfo.getOther());
		categoryButton.setText(productInfo.getCategory());

		if (state == 1)
			myproduct_edit_showorhide.setText("点击下架");
		else
			myproduct_edit_showorhide.setText("点击上架");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The flag limits the image loading to the first onStart, so coming back to this screen
		// does not download again or overwrite the user's edits.
		if (isFirstOnStart)
		{
			isFirstOnStart = false;

			mImageLoader = new ImageLoader();
			//加载网络图片
			Handler handler = new Handler();
			// The 500 ms delay gives the grid time to create its child views. getChildAt returns
			// null for cells that do not exist yet, and those cells are skipped here.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					for (int i = 0; i < productInfo.getImageURLs().size(); i++)
					{
						View view = myproduct_release_imgs.getChildAt(i);
						if (view != null)
						{
							ImageView img = (ImageView) view.findViewById(R.id.notice_release_img);
							img.setTag(productInfo.getImageURLs().get(i));
							mImageLoader.showImageByAsynctask(img, productInfo.getImageURLs().get(i));
						}
					}
				}
			}, 500);
			//加载bitmap图片  用户提交时有用
			final List<Bitmap> stubs = new ArrayList<Bitmap>(bitmaps);
			new Thread()
			{

				@Override
				public void run()
				{

					// Replaces each stub with its downloaded bitmap so the save request sends real
					// images. The UI thread does the replacing, wherever the user's deletions and
					// additions have moved the stub; a deleted stub stays deleted.
					for (int i = 0; i < productInfo.getImageURLs().size(); i++)
					{
						final Bitmap stub = stubs.get(i);
						// This is a blocking download on the worker thread, done one URL at a time
						// in order.
						final Bitmap bitmap = mImageLoader.getBitmapFormURL(productInfo.getImageURLs().get(i));

						// The handler was created on the main thread in onStart, so this swap runs
						// on the same thread as the adapter and the click handlers that also
						// change bitmaps.
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (bitmaps.contains(stub))
									bitmaps.set(bitmaps.indexOf(stub), bitmap);
							}
						});
					}

				}
			}.start();

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.myproduct_edit_back_liner: //返回
			this.finish();

			break;

		case R.id.myproduct_edit_release: //保存编辑
			showLoadingDialog("正在修改");

			productInfo.setName(nameEdit.getText().toString().trim());
			productInfo.setSize(sizeEdit.getText().toString().trim());
			productInfo.setPrice(priceEdit.getText().toString().trim());
			productInfo.setStock(stockEdit.getText().toString().trim());
			productInfo.setDetail(detailEdit.getText().toString().trim());
			productInfo.setSend(sendEdit.getText().toString().trim());
			productInfo.setOther(otherEdit.getText().toString().trim());
			productInfo.setCategory(categoryButton.getText().toString().trim());
			// The count includes the add cell. For example, 3 images plus the add cell give a
			// count of 4, so 3 is stored.
			productInfo.setImageNum(myproduct_release_imgs.getCount() - 1);

			//修改请求
			UpdateProductRequest request = new UpdateProductRequest(productInfo, bitmaps);
			// onResponse uses the tag to decide how to handle each reply.
			request.setTAG("UpdateProductRequest");
			request.setOnResponseEventListener(this);
			startRequest(request);

			break;

		case R.id.myproduct_edit_overhead: //置顶
			showLoadingDialog();

			ChangeDateRequest dateRequest = new ChangeDateRequest(productInfo.getId() + "", "product");
			dateRequest.setTAG("ChangeDateRequest");
			dateRequest.setOnResponseEventListener(this);
			startRequest(dateRequest);

			break;

		case R.id.myproduct_edit_showorhide: //上下架

			showLoadingDialog();
			// The state is flipped before the reply arrives. For example, state 1 sends "0", and
			// onResponse either updates the label or flips the state back.
			state = 1 - state;
			ChangeStateRequest stateRequest = new ChangeStateRequest(productInfo.getId() + "", state + "", "product");
			stateRequest.setTAG("ChangeStateRequest");
			stateRequest.setOnResponseEventListener(this);
			startRequest(stateRequest);

			break;

		case R.id.comin_release_btn_1: //所属品类
			Intent intent = new Intent(MyProduct_Edit_View.this, GetCategory_View01.class);
			// Code 1000 is matched together with result code 1001 in onActivityResult.
			this.startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{

		// The last grid position is the null add cell. Every other position is an image that can
		// be deleted.
		if (position == myproduct_release_imgs.getCount() - 1) //最后一项是增加按钮
		{
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			this.startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
		} else
		{
			new AlertDialog.Builder(this).setTitle("是否删除").setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The captured position indexes bitmaps directly. If a placeholder is removed
					// before its download finishes, the later swap finds it missing and leaves the
					// list alone.
					bitmaps.remove(position);
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", null)
					.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data)
		{
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			// The placeholder is kept if openInputStream throws FileNotFoundException.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_stub);
			try
			{
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			bitmap = ImageLoader.YSBitmap(bitmap);
			// The new image is inserted before the trailing null, so the add cell stays last.
			bitmaps.add(bitmaps.size() - 1, bitmap);
			adapter.notifyDataSetChanged();

		} else if (requestCode == 1000 && resultCode == 1001)
		{
			CategoryInfo categoryInfo = (CategoryInfo) data.getSerializableExtra("CategoryInfo");
			categoryButton.setText(categoryInfo.getCategory());

			// This one category label stores "0" for both parent IDs instead of the IDs carried by
			// the chosen category.
			if (categoryButton.getText().toString().trim().equals("全部"))
			{
				productInfo.setF_ID("0");
				productInfo.setS_ID("0");
			} else
			{
				productInfo.setF_ID(categoryInfo.getF_ID());
				productInfo.setS_ID(categoryInfo.getS_ID());
			}
		}
	}

	@Override
	public void onResponse(BaseRequest request)
	{
		// Every reply hides the loading dialog and shows the server's message, whatever the tag.
		this.HideLoadingDialog();

		Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();

		switch (request.getTAG())
		{
		case "UpdateProductRequest":
			// The screen closes after an update reply whatever its code, so a failure is reported
			// only by the toast.
			this.finish();
			break;

		case "ChangeDateRequest":
			break;

		case "ChangeStateRequest":
			// A code of 1 means the server accepted the new state, so the label is set to match
			// it. Otherwise the optimistic flip from onClick is undone, for example 0 back to 1.
			if (request.getCode() == 1)
			{
				if (state == 1)
					myproduct_edit_showorhide.setText("点击下架");
				else
					myproduct_edit_showorhide.setText("点击上架");
			} else
				state = 1 - state; //请求失败，恢复原状态

			break;
		}

	}

}
