/*
 * Loads messages of one Type for ClientApp's current area. GetMessageRequest is handed
 * messageInfos itself, the same list the adapter displays. onResponse therefore only has to notify
 * the adapter, and the rows show whatever the request left in that list.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.app.ClientApp;
import com.gr.word.net.entity.MessageInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMessageRequest;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表: the messages of the "Type" chosen in Message_Select_View, in the current area.
 */
public class Message_List_View extends BaseActivity implements View.OnClickListener,
		BaseRequest.OnResponseEventListener {
	private LinearLayout message_list_back_liner;
	private ListView message_list_list;
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
	private MyArrayAdapter<MessageInfo> adapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_view);
		// Null if the caller passed no Type; the value is forwarded to the request unchanged.
		type = getIntent().getStringExtra("Type");
		message_list_back_liner = (LinearLayout) findViewById(R.id.message_list_back_liner);
		message_list_list = (ListView) findViewById(R.id.message_list_list);
		message_list_back_liner.setOnClickListener(this);
		adapter = new MyArrayAdapter<MessageInfo>(this, R.layout.arrayadapter_item, messageInfos);
		message_list_list.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so returning to the screen reloads the list for whatever
		// area is current at that moment.
		GetMessageRequest request = new GetMessageRequest(ClientApp.getArea(), type, messageInfos);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Any code other than 1 shows the server message as a toast; the list is refreshed in both
		// cases.
		if (request.getCode() != 1) {
			Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
		}
		adapter.notifyDataSetChanged();
	}
}
