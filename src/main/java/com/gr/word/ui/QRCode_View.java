/*
 * Shows a QR code built from the signed-in user's name, and the back view closes the screen.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gr.shoe.R;
import com.gr.word.tool.CodeCreator;

public class QRCode_View extends BaseActivity {
	private LinearLayout qr_code_back_liner;
	private ImageView qr_code_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_view);
		qr_code_back_liner=(LinearLayout)findViewById(R.id.qr_code_back_liner);
		qr_code_img=(ImageView) findViewById(R.id.qr_code_img);
		
		qr_code_back_liner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QRCode_View.this.finish();
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// With no userInfo the image stays empty, and any error thrown while creating the code is
		// swallowed.
		if (mApp.userInfo !=null) {
			try {
				qr_code_img.setImageBitmap(CodeCreator.createQRCode(mApp.userInfo.getUserName()));
			} catch (Exception e) {
			}
		}
	}
}
