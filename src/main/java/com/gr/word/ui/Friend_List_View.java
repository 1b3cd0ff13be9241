/*
 * Shows the contacts from the static XMPP roster in ConnectManager. RosterEntrys_Ref copies
 * entries with subscription both or to into RosterEntrys on the main thread, moves available
 * contacts to the front, and signals mHandler to redraw. Typing filters into a second list and
 * swaps the adapter; isSearch tells swipe-delete and item clicks which list a position indexes.
 * Roster listener callbacks re-run the refresh while the screen exists. Friends are added by typed
 * account, by camera scan or from a gallery QR image, each by starting ConnectManager with
 * ACTION_ADDFRIEND.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.zxing.Result;
import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.request.BaseRequest;
import com.gr.word.tool.CodeCreator;
import com.gr.word.tool.DensityUtil;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.adapter.Friend_List_Adapter;
import com.gr.word.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

public class Friend_List_View extends ChatBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, RosterListener,
		BaseRequest.OnResponseEventListener {
	private LinearLayout friend_list_list_back_liner;
	private ImageView friend_list_add_friend;
	private List<RosterEntry> RosterEntrys = new ArrayList<RosterEntry>();
	private List<RosterEntry> RosterEntrys_search = new ArrayList<RosterEntry>();
	private Friend_List_Adapter adapter;
	private SwipeMenuListView friend_list_list;
	private EditText friend_list_edit;
	/**
	 * True while a non-empty query is active, which means list positions refer to
	 * RosterEntrys_search instead of RosterEntrys.
	 */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_view);
		friend_list_list_back_liner = (LinearLayout) findViewById(R.id.friend_list_list_back_liner);
		friend_list_add_friend = (ImageView) findViewById(R.id.friend_list_add_friend);
		friend_list_list = (SwipeMenuListView) findViewById(R.id.friend_list_list);
		friend_list_edit = (EditText) findViewById(R.id.friend_list_edit);
		friend_list_list_back_liner.setOnClickListener(this);
		friend_list_add_friend.setOnClickListener(this);
		friend_list_edit.addTextChangedListener(this);
		// The roster is registered here and unregistered in onDestroy. Without a roster, no
		// callbacks arrive and the list is filled only by the first refresh.
		if (ConnectManager.roster != null)
			ConnectManager.roster.addRosterListener(this);
		RosterEntrys_Ref();
		// The adapter wraps the same list object that RosterEntrys_Ref fills. A refresh therefore
		// needs only notifyDataSetChanged.
		adapter = new Friend_List_Adapter(this, RosterEntrys, ConnectManager.mImageLoader);
		friend_list_list.setAdapter(adapter);

		// Every row gets one delete item 90 dp wide, converted to pixels. Its menu index is
		// therefore always 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F,
						0x38)));
				deleteItem.setWidth(DensityUtil.dip2px(
						getApplicationContext(), 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		friend_list_list.setMenuCreator(creator);
		
		friend_list_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					if(isSearch){
						try {
							// removeEntry only changes the server roster. The visible list changes
							// when the roster callbacks run RosterEntrys_Ref. A failure leaves the
							// list as it was.
							ConnectManager.roster.removeEntry(RosterEntrys_search.get(position));
						} catch (XMPPException e) {
							e.printStackTrace();
						}catch (Exception e) {
						}
					}else{
						try {
							ConnectManager.roster.removeEntry(RosterEntrys.get(position));
						} catch (XMPPException e) {
							e.printStackTrace();
						}catch (Exception e) {
						}
					}
					break;
				}
			}
		});
		friend_list_list.setOnItemClickListener(this);
	}

	private void RosterEntrys_Ref() {
		// The list is shown by the adapter, so it changes on the main thread, through mHandler. The
		// sort then posts arg1 = 1 to notifyDataSetChanged.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ConnectManager.xmppConnection != null && ConnectManager.xmppConnection.isConnected()) {
					RosterEntrys.clear();
					// Every entry once, whether it is in no group or in several.
					Collection<RosterEntry> e = ConnectManager.roster.getEntries();
					for (RosterEntry r : e) {
						if (r.getType() == RosterPacket.ItemType.both
								|| r.getType() == RosterPacket.ItemType.to)
							RosterEntrys.add(r);
						// Logs every roster entry, including the ones the type filter just
						// skipped.
						Log.e("2313113311", r.getName() + " " + r.getType());
					}
				}
				// Runs even when not connected, which re-sorts and redraws whatever the list
				// already holds.
				RosterEntrys_sort();
			}
		});
	}

	/**
	 * Each available entry found moves to index 0. Entries before it shift up by one and the next
	 * index is still unvisited, so the loop sees each entry once. Example: with [a,b,c] where a
	 * and c are online, i=0 leaves [a,b,c] and i=2 gives [c,a,b]. Online contacts end up in
	 * reverse of their original order.
	 */
	private void RosterEntrys_sort() {
		if (RosterEntrys != null) {
			for (int i = 0; i < RosterEntrys.size(); i++) {
				Presence presence = ConnectManager.roster.getPresence(RosterEntrys.get(i)
						.getUser());
				if (presence.getType() == Presence.Type.available) {
					RosterEntry r = RosterEntrys.get(i);
					RosterEntrys.remove(i);
					RosterEntrys.add(0, r);
				}
			}
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Created as a field on the activity's main thread, so handleMessage runs there. arg1 = 1
	 * redraws the list, and arg1 = 2 opens a chat for the position in obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				adapter.notifyDataSetChanged();
			} else if (msg.arg1 == 2) {
				int position = (Integer) msg.obj;
				Intent intent = new Intent(Friend_List_View.this,
						Chat_Window_View.class);
				// isSearch is read when the message arrives, not at click time. The position
				// therefore indexes whichever list is active at that moment.
				if (isSearch) {
					intent.putExtra("Name", ConnectManager
							.getNickName(RosterEntrys_search.get(position)
									.getName()));
					intent.putExtra("User",
							StringTool.removeFlag(RosterEntrys_search.get(
									position).getUser()));
				} else {
					intent.putExtra("Name", ConnectManager
							.getNickName(RosterEntrys.get(position).getName()));
					intent.putExtra("User",
							StringTool.removeFlag(RosterEntrys.get(position)
									.getUser()));
				}
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_list_list_back_liner:
			finish();
			break;

		case R.id.friend_list_add_friend:
			// The item order matters: index 0 asks for an account, 1 opens the scanner with
			// request code 1000, and 2 picks an image with request code 1001. onActivityResult
			// tells the two results apart by these codes.
			new AlertDialog.Builder(this).setTitle("选择方式")
					.setItems(new String[] { "根据账号添加好友", "扫一扫添加好友", "从相册选取二维码" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which==0){
								
								AddFriend();
								
							}else if(which==1){
								Intent intent = new Intent(Friend_List_View.this,
										CaptureActivity.class);
								startActivityForResult(intent, 1000);
								
							}else if (which==2) {
								 Intent openAlbumIntent = new Intent(  
					                        Intent.ACTION_GET_CONTENT);
					                openAlbumIntent.setType("image/*"); 
					                //根据返回码是否为RESULT_OK  
					                startActivityForResult(openAlbumIntent, 1001);
							}
						}
					}).show();
			break;

		}
	}
	
	private void AddFriend(){
		final EditText editText=new EditText(this);
		new AlertDialog.Builder(this).setTitle("添加好友").setView(editText)
		.setPositiveButton("添加", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String User=editText.getText().toString().trim();
				if(User.isEmpty())
					Toast.makeText(Friend_List_View.this, "内容不能为空!", Toast.LENGTH_SHORT).show();
				else{
					Intent intent = new Intent(Friend_List_View.this,
							ConnectManager.class);
					intent.putExtra("ACTION",
							ConnectManager.ACTION_ADDFRIEND);
					// The typed account becomes a full address. For example, "alice" is sent as
					// "alice@" followed by CHAT_HOST.
					intent.putExtra("Name", User + "@" + AppConfig.CHAT_HOST);
							startService(intent);
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// ReLogin runs off the main thread. Its completion, not the click, triggers the arg1 = 2
		// message that opens the chat.
		new Thread() {
			public void run() {
				ReLogin();
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = position;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A non-empty query does a case-sensitive substring match on roster names (an entry without
		// a name matches nothing) and swaps in an adapter over the matches. An empty query restores
		// the full list.
		if (!s.toString().isEmpty()) {
			isSearch = true;
			RosterEntrys_search.clear();
		for (RosterEntry r : RosterEntrys) {
			if (r.getName() != null && r.getName().indexOf(s.toString())!=-1) {
				RosterEntrys_search.add(r);
			}
		}
		// Each keystroke replaces the adapter. Later redraw messages call notifyDataSetChanged on
		// whichever adapter the field now holds.
		adapter = new Friend_List_Adapter(this, RosterEntrys_search, ConnectManager.mImageLoader);
	}else {
		isSearch = false;
		adapter = new Friend_List_Adapter(this, RosterEntrys, ConnectManager.mImageLoader);
		
	}
		friend_list_list.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void entriesAdded(Collection<String> arg0) {
		RosterEntrys_Ref();
		// This message goes out before the refresh finishes, so it redraws the old contents. The
		// refresh posts its own message when done.
		Message msg = new Message();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	public void entriesDeleted(Collection<String> arg0) {
		// Only the refresh's own redraw message follows here.
		RosterEntrys_Ref();
	}

	@Override
	public void entriesUpdated(Collection<String> arg0) {
		RosterEntrys_Ref();
		// Same early redraw as in entriesAdded; the refresh's own message then shows the new
		// contents.
		Message msg = new Message();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	public void presenceChanged(Presence arg0) {
		RosterEntrys_Ref();
		Message msg = new Message();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The roster is static and outlives this screen.
		if (ConnectManager.roster != null)
			ConnectManager.roster.removeRosterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen re-runs ReLogin on a background thread without waiting for
		// it.
		new Thread() {
			public void run() {
				ReLogin();
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			// The scanner returns its text under the "codedContent" extra, which is then used as
			// the account part of the address.
			String content = data.getStringExtra("codedContent");
			if(!content.isEmpty()){
				Intent intent = new Intent(Friend_List_View.this,
						ConnectManager.class);
				intent.putExtra("ACTION",
						ConnectManager.ACTION_ADDFRIEND);
				intent.putExtra("Name", content + "@" + AppConfig.CHAT_HOST);
						startService(intent);
			}
		}else if (requestCode == 1001 && resultCode == RESULT_OK
				&& data != null) {
			  String[] proj = {MediaStore.Images.Media.DATA};
		        // Reads the file path from the DATA column of the chosen image. img_path stays
		        // null if the cursor has no row.
		        Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
		        String img_path = null;
		        if(cursor.moveToFirst())
		        {
		            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		            System.out.println(column_index);
		            img_path = cursor.getString(column_index);
		        }
		        cursor.close();
		        Result result=CodeCreator.parseQRcodeBitmap(img_path);
		        // A null result, meaning no code was read from the image, only shows a toast.
		        // Otherwise the decoded text is passed through recode before being used as the
		        // account name.
		        if(result==null){
		        	Toast.makeText(Friend_List_View.this, "图片格式有误", Toast.LENGTH_SHORT).show();
		        }else{
		        	String recode=CodeCreator.recode(result.toString());
		        	Intent intent = new Intent(Friend_List_View.this,
							ConnectManager.class);
					intent.putExtra("ACTION",
							ConnectManager.ACTION_ADDFRIEND);
					intent.putExtra("Name", recode + "@" + AppConfig.CHAT_HOST);
							startService(intent);
		        }
		}
	}

	/**
	 * Required by BaseRequest.OnResponseEventListener. No request in this class is started, so the
	 * body stays empty.
	 */
	@Override
	public void onResponse(BaseRequest request) {

	}
}
