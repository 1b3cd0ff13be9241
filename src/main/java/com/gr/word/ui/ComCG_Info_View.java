/*
 * Displays the ComCGInfo passed in the "ComCGInfo" serializable extra. Views are looked up in
 * onCreate and filled in onStart, which skips the filling when the extra is absent. A tap on the
 * back row closes the screen.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.ComCGInfo;

/**
 * 信息详情
 * 
 * 
 */
public class ComCG_Info_View extends BaseActivity implements View.OnClickListener {

	private LinearLayout comcg_info_back_liner; // 返回按钮

	private TextView comcg_info_name;
	private TextView comcg_info_num;
	private TextView comcg_info_detail;
	private TextView comcg_info_linkman;
	private TextView comcg_info_phonenumber;
	private TextView comcg_info_company;
	private TextView comcg_info_date;
	private TextView comcg_info_type;

	private ComCGInfo comCGInfo = null;

	/**
	 * Indexed by the numeric type string. "1", "2" and "3" select the last three labels, and "0"
	 * shows an empty label.
	 */
	private String[] types = new String[] { "", "采购", "供应", "加工" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comcg_info_view);

		comCGInfo = (ComCGInfo) getIntent().getSerializableExtra("ComCGInfo");

		comcg_info_back_liner = (LinearLayout) findViewById(R.id.comcg_info_back_liner);

		comcg_info_name = (TextView) findViewById(R.id.comcg_info_name);
		comcg_info_num = (TextView) findViewById(R.id.comcg_info_num);
		comcg_info_detail = (TextView) findViewById(R.id.comcg_info_detail);
		comcg_info_linkman = (TextView) findViewById(R.id.comcg_info_linkman);
		comcg_info_phonenumber = (TextView) findViewById(R.id.comcg_info_phonenumber);
		comcg_info_company = (TextView) findViewById(R.id.comcg_info_company);
		comcg_info_date = (TextView) findViewById(R.id.comcg_info_date);
		comcg_info_type = (TextView) findViewById(R.id.comcg_info_type);

		comcg_info_back_liner.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (null != comCGInfo) {
			comcg_info_name.setText(comCGInfo.getName());
			comcg_info_num.setText(comCGInfo.getNum());
			comcg_info_detail.setText(comCGInfo.getDetail());
			comcg_info_linkman.setText(comCGInfo.getLinkMan());
			comcg_info_phonenumber.setText(comCGInfo.getPhoneNumber());
			comcg_info_company.setText(comCGInfo.getCompany());
			comcg_info_date.setText(comCGInfo.getDate());
			// A type outside 0 to 3 throws ArrayIndexOutOfBoundsException, and a non-numeric type
			// throws NumberFormatException.
			comcg_info_type.setText(types[Integer.parseInt(comCGInfo.getType())]);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back row has this listener, so any click here finishes the screen.
		finish();
	}
}
