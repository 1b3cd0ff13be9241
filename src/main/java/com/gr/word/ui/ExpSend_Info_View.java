/*
 * Shows one shipment record passed in through the intent, lets the user edit and save its fields,
 * pick a receiver from the chat roster, bump it to the top and toggle its listing state. onCreate
 * reads the record and binds the form by child position; onStart refills the form from the record
 * and asks for the job taken on it. Every request reports back to the single onResponse, which
 * shows the server message and then acts on the request's TAG. State holds the listing flag
 * locally and drives the toggle button's label.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.net.entity.ExpSendInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.GetExpJobRequest;
import com.gr.word.request.UpdateExpSendRequest;
import com.gr.word.tool.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.packet.RosterPacket;

public class ExpSend_Info_View extends BaseActivity implements View.OnClickListener,BaseRequest.OnResponseEventListener{

	private EditText nameEdit,sizeEdit,modeEdit,qualityEdit,originEdit,
			destinationEdit,requestEdit,linkManEdit,phoneNumberEdit;
	
	private Button expsend_info_addressee,expsend_info_ok,expsend_info_overhead,expsend_info_showorhide;
	private LinearLayout expsend_info_back_liner;
	
	private TextView expsnd_info_job_tv;
	
	/**
	 * Read once in onCreate with no null check, so starting this screen without an "ExpSendInfo"
	 * extra fails at the parseInt call below.
	 */
	private ExpSendInfo expSendInfo;
	
	/**
	 * RosterEntrys and Names are appended together in getFirends, so dialog index which points at
	 * the same contact in both.
	 */
	private List<RosterEntry> RosterEntrys= new ArrayList<RosterEntry>();
	private List<String> Names= new ArrayList<String>();
	
	/**
	 * Handed to GetExpJobRequest and read in onResponse; the first entry is taken as the job for
	 * this shipment.
	 */
	private List<ExpJobInfo> expJobInfos=new ArrayList<ExpJobInfo>();
	
	/**
	 * 0 means not listed; any positive value is treated as listed by the toggle and the button
	 * label.
	 */
	private int State=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expsend_info_view);
		
		expSendInfo=(ExpSendInfo) getIntent().getSerializableExtra("ExpSendInfo");
		
		// Integer.parseInt throws NumberFormatException if the record's state is not a plain
		// integer.
		State=Integer.parseInt(expSendInfo.getState());
		
		LinearLayout expsend_info_all=(LinearLayout) findViewById(R.id.expsend_info_all);
		
		// The fields are found by position, not id. Child i of expsend_info_all holds its EditText
		// as child 1, and child 1 of the container is skipped. Reordering the layout changes which
		// field each EditText reads.
		nameEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(0)).getChildAt(1);
		// Child 2 of the container follows the name row at child 0; each EditText must be the
		// second child of its row or the cast fails.
		sizeEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(2)).getChildAt(1);
		modeEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(3)).getChildAt(1);
		qualityEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(4)).getChildAt(1);
		originEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(5)).getChildAt(1);
		destinationEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(6)).getChildAt(1);
		requestEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(7)).getChildAt(1);
		linkManEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(8)).getChildAt(1);
		phoneNumberEdit=(EditText) ((LinearLayout)expsend_info_all.getChildAt(9)).getChildAt(1);
		
		expsend_info_addressee=(Button) findViewById(R.id.expsend_info_addressee);
		expsnd_info_job_tv=(TextView) findViewById(R.id.expsnd_info_job_tv);
		expsend_info_back_liner=(LinearLayout) findViewById(R.id.expsend_info_back_liner);
		expsend_info_ok=(Button) findViewById(R.id.expsend_info_ok);
		expsend_info_overhead=(Button) findViewById(R.id.expsend_info_overhead);
		expsend_info_showorhide=(Button) findViewById(R.id.expsend_info_showorhide);
		
		expsend_info_back_liner.setOnClickListener(this);
		expsend_info_ok.setOnClickListener(this);
		expsend_info_overhead.setOnClickListener(this);
		expsend_info_showorhide.setOnClickListener(this);
		expsend_info_addressee.setOnClickListener(this);
		
		// The roster is read once here; contacts added later do not appear in the receiver dialog
		// until the screen is recreated.
		getFirends();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
		
		// The form is refilled from expSendInfo on every start, so edits not yet submitted are
		// replaced when the activity returns to the foreground.
		if (expSendInfo!=null) {
			
			// The job that took this shipment carries the shipment's ID as its CID.
			GetExpJobRequest request=new GetExpJobRequest(expJobInfos);
			request.setCID(expSendInfo.getID());
			request.setTAG("GetExpJobRequest");
			request.setOnResponseEventListener(this);
			startRequest(request);
			
			//接收人
			expsend_info_addressee.setText(expSendInfo.getBuyerUserName().trim());
			//品名
			nameEdit.setText(expSendInfo.getName().trim());
			//单量
			sizeEdit.setText(expSendInfo.getSize().trim());
			//发货方式
			modeEdit.setText(expSendInfo.getMode().trim());
			//货品情况
			qualityEdit.setText(expSendInfo.getQuality().trim());
			//起始站
			originEdit.setText(expSendInfo.getOrigin().trim());
			//目的站
			destinationEdit.setText(expSendInfo.getDestination().trim());
			//其他要求
			requestEdit.setText(expSendInfo.getRequest().trim());
			//联系人
			linkManEdit.setText(expSendInfo.getLinkMan().trim());
			//联系电话
			phoneNumberEdit.setText(expSendInfo.getPhoneNumber().trim());
			
			//上下架状态
			if (State==0) {
				expsend_info_showorhide.setText("点击上架");
			}else {
				expsend_info_showorhide.setText("点击下架");
			}
		
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
			//返回
			case R.id.expsend_info_back_liner:
			{
				finish();
			}break;
			
			//提交修改
			case R.id.expsend_info_ok:
			{
				//收件人
				String sjr=expsend_info_addressee.getText().toString().trim();
				
				// The receiver is the only required field; the other fields may be saved empty.
				if(sjr.isEmpty())
				{
					Toast.makeText(ExpSend_Info_View.this, "收件人不能为空!", Toast.LENGTH_SHORT).show();
				}
				else {
					
					showLoadingDialog("正在修改");
					
					// The entered values are written into the record itself before sending, so the
					// in-memory record changes even if the update later fails.
					expSendInfo.setBuyerUserName(sjr);
					expSendInfo.setName(nameEdit.getText().toString().trim());
					expSendInfo.setSize(sizeEdit.getText().toString().trim());
					expSendInfo.setMode(modeEdit.getText().toString().trim());
					expSendInfo.setQuality(qualityEdit.getText().toString().trim());
					expSendInfo.setOrigin(originEdit.getText().toString().trim());
					expSendInfo.setDestination(destinationEdit.getText().toString().trim());
					expSendInfo.setRequest(requestEdit.getText().toString().trim());
					expSendInfo.setLinkMan(linkManEdit.getText().toString().trim());
					expSendInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
					
					UpdateExpSendRequest request=new UpdateExpSendRequest(expSendInfo);
					request.setTAG("UpdateExpSendRequest");
					request.setOnResponseEventListener(this);
					
					startRequest(request);
				}
				
			}break;
			
			//设置收件人
			case R.id.expsend_info_addressee:
			{
				// The dialog lists display names, which may be nicknames, while the chosen button
				// text comes from the roster entry's own name with removeAT applied.
				String[] ns = new String[Names.size()];
				for (int i=0;i<ns.length;i++)
				{
					ns[i] = Names.get(i);
				}
				new AlertDialog.Builder(ExpSend_Info_View.this).setTitle("选择好友").setItems(ns, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						expsend_info_addressee.setText(StringTool.removeAT(RosterEntrys.get(which).getName()));
					}
				}).setNegativeButton("取消", null).show();
			}break;
			
			//置顶
			case R.id.expsend_info_overhead:
			{
				showLoadingDialog();
				
				// Bumps the record's date on the server; no TAG is set, and nothing in onResponse
				// reacts to it beyond the toast.
				ChangeDateRequest request=new ChangeDateRequest(expSendInfo.getID()+"", "expsend");
				request.setOnResponseEventListener(ExpSend_Info_View.this);
				startRequest(request);
				
			}break;
			
			//上架下架
			case R.id.expsend_info_showorhide:
			{
				showLoadingDialog();
				
				// State is flipped before the request is sent: for example 1 or 2 becomes 0, and 0
				// becomes 1, and that value is what the server receives.
				if (State>0) {
					State=0;
				}else {
					State=1;
				}

				ChangeStateRequest request=new ChangeStateRequest(expSendInfo.getID()+"",State+"","expsend");
				request.setOnResponseEventListener(ExpSend_Info_View.this);
				request.setTAG("ChangeStateRequest");
				startRequest(request);
				
			}break;
		}
	}
	
	private void getFirends()
	{
		// With no live XMPP connection both lists stay empty and the receiver dialog shows no
		// items.
		if(ConnectManager.xmppConnection!=null&&ConnectManager.xmppConnection.isConnected())
		{
			RosterEntrys.clear();
			Collection<RosterGroup> groups = ConnectManager.roster.getGroups();  
	        for(RosterGroup group : groups){
	        	for (RosterEntry r : group.getEntries())
	        	{
	        		//只列出双向好友或已订阅对方的好友
	        		if(r.getType()==RosterPacket.ItemType.both||r.getType()==RosterPacket.ItemType.to)
					{
						RosterEntrys.add(r);
						String n = ConnectManager.getNickName(r.getName());
						// Falls back to the roster name with removeAT applied when no nickname is
						// found.
						Names.add(n.isEmpty() ? StringTool.removeAT(r.getName()) : n);
					}
	        	}
	        }
		}
	}
	
	@Override
	public void onResponse(BaseRequest request) {

		HideLoadingDialog();
		
		// Every response shows its server message, including failures and the job lookup.
		Toast.makeText(ExpSend_Info_View.this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		
		switch(request.getTAG())
		{
		
			case "UpdateExpSendRequest":
			{
				if (request.getCode()==1) {
					finish();
				}
	
			}break;
			
			case "ChangeStateRequest":
			{
				// The label follows the local State set before sending, whatever code the response
				// carries.
				if (State==0) {
					expsend_info_showorhide.setText("点击上架");
				}else {
					expsend_info_showorhide.setText("点击下架");
				}
			}break;
			
			case "GetExpJobRequest":
			{
				if (expJobInfos!=null) {
					
					if (expJobInfos.size()>0) {
						
						// Only the first matching job is shown; an empty or null list is shown as
						// cancelled.
						expsnd_info_job_tv.setText("接单方名字:"+expJobInfos.get(0).getEName()+"\n接单方联系电话:"+expJobInfos.get(0).getENum());
					}else {

						expsnd_info_job_tv.setText("已取消");
					}
				}else {

					expsnd_info_job_tv.setText("已取消");
				}
			}break;
		}
	}
}
