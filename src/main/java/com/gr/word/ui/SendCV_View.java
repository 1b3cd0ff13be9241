/*
 * Shows the details of the job behind a submitted CV and lets the user call the job's contact.
 * onCreate reads a MyCVState from the intent extra "MyCVState" and binds the views. onStart shows
 * that state's opinion text, then sends a GetTheJobInfoRequest built from the jobInfo field and
 * the state's job ID. When the response tagged "GetTheJobInfoRequest" arrives, onResponse fills
 * the detail views from the same jobInfo object that was handed to the request. Tapping the back
 * bar closes the screen, and tapping the contact line asks for confirmation before dialing.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.net.entity.MyCVState;
import com.gr.word.net.entity.TheJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetTheJobInfoRequest;
import com.gr.word.tool.ImageLoader;

public class SendCV_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener{
    private LinearLayout sendcv_view_back_liner;
    private TextView sendcv_job,sendcv_date,sendcv_qian,sendcv_weizhi,sendcv_jinyan,sendcv_xueli,sendcv_job_title,sendcv_state,sendcv_job_txt,sendcv_team_info,sendcv_linkman,sendcv_company,sendcv_address,sendcv_other;
    private ImageView sendcv_job_img;
    /**
     * Replaced in onCreate by the intent extra, and onStart calls getJobID and getOpinion on it,
     * so the extra has to be present when the screen opens.
     */
    private MyCVState myCVState = new MyCVState();
    private TheJobInfo jobInfo = new TheJobInfo();
    private ImageLoader mImageLoader;
    /**
     * Indexed by the numeric education code from the job info: code 0 shows "不限" and code 6 shows
     * "硕士及以上". With seven entries, only codes 0 to 6 map to a label.
     */
    private String[] educationLevels = new String[]{"不限","小学及以上","初中及以上","高中及以上","大专及以上","本科及以上","硕士及以上",};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcv_view);
		myCVState = (MyCVState) getIntent().getSerializableExtra("MyCVState");
		mImageLoader = new ImageLoader();
		sendcv_view_back_liner = (LinearLayout) findViewById(R.id.sendcv_view_back_liner);
		sendcv_job = (TextView) findViewById(R.id.sendcv_job);
		sendcv_date = (TextView) findViewById(R.id.sendcv_date);
		sendcv_qian = (TextView) findViewById(R.id.sendcv_qian);
		sendcv_weizhi = (TextView) findViewById(R.id.sendcv_weizhi);
		sendcv_jinyan = (TextView) findViewById(R.id.sendcv_jinyan);
		sendcv_xueli = (TextView) findViewById(R.id.sendcv_xueli);
		sendcv_job_title = (TextView) findViewById(R.id.sendcv_job_title);
		sendcv_job_txt = (TextView) findViewById(R.id.sendcv_job_txt);
		sendcv_state = (TextView) findViewById(R.id.sendcv_state);
		sendcv_team_info = (TextView) findViewById(R.id.sendcv_team_info);
		sendcv_linkman = (TextView) findViewById(R.id.sendcv_linkman);
		sendcv_company = (TextView) findViewById(R.id.sendcv_company);
		sendcv_address = (TextView) findViewById(R.id.sendcv_address);
		sendcv_other = (TextView) findViewById(R.id.sendcv_other);
		sendcv_job_img = (ImageView) findViewById(R.id.sendcv_job_img);
		sendcv_view_back_liner.setOnClickListener(this);
		sendcv_linkman.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sendcv_view_back_liner:
				finish();
				break;
			case R.id.sendcv_linkman:
				//调用系统的拨号服务实现电话拨打功能
				new AlertDialog.Builder(SendCV_View.this)
						.setTitle("确认拨打")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_CALL);
								// The number is read when the dialog is confirmed, so it is
								// whatever jobInfo holds at that moment. ACTION_CALL places the
								// call directly instead of opening the dialer.
								Uri data = Uri.parse("tel:" + jobInfo.getPhoneNumber());
								intent.setData(data);
								startActivity(intent);
							}
						})
						.setNegativeButton("取消", null).show();

				break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        // Runs on every onStart, so coming back to this screen refreshes the state text and sends
        // the job request again.
        StateLoadingCon();
        GetTheJobInfoRequest request = new GetTheJobInfoRequest(jobInfo, myCVState.getJobID());
        request.setTAG("GetTheJobInfoRequest");
        request.setOnResponseEventListener(this);
        startRequest(request);
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		// Only the job request is handled here, so the tag set in onStart has to match this string
		// exactly.
		if(request.getTAG().equals("GetTheJobInfoRequest")){
    		dataLoadingCon();
   		}
	}
	
	private void StateLoadingCon(){
		sendcv_state.setText(myCVState.getOpinion().trim());
	}
	
	private void dataLoadingCon(){
		sendcv_job.setText(jobInfo.getName());
		sendcv_date.setText(jobInfo.getDate());
		sendcv_qian.setText(jobInfo.getPay());
		sendcv_weizhi.setText(jobInfo.getCity());
		sendcv_jinyan.setText(jobInfo.getExperience());
        // A non-numeric code makes parseInt throw, and a number outside 0 to 6 throws an index
        // exception; both land in the catch and show "未知". For example, "3" shows "高中及以上" and "9"
        // shows "未知".
        try{
        	sendcv_xueli.setText(educationLevels[Integer.parseInt(jobInfo.getEducation())]);
        }catch(Exception e){
        	sendcv_xueli.setText("未知");
        }
		sendcv_job_title.setText(jobInfo.getCompany());
		sendcv_job_txt.setText(jobInfo.getComProfile());
		sendcv_team_info.setText(jobInfo.getTeam());
		sendcv_linkman.setText("联系人:"+jobInfo.getLinkman()+"("+jobInfo.getPhoneNumber()+")");
		sendcv_company.setText("公司名称:"+jobInfo.getCompany());
		sendcv_address.setText("地址:"+jobInfo.getAddress());
		// The logo is loaded only when a URL is present. The URL is set as the view's tag before
		// the asynchronous load starts.
		if (!jobInfo.getLogoURL().isEmpty()) {
			sendcv_job_img.setTag(jobInfo.getLogoURL());
			mImageLoader.showImageByAsynctask(sendcv_job_img, jobInfo.getLogoURL());
		}
	}
}
