/*
 * Adapter for the chat overview, where each list item is a key string. The key
 * ConnectManager.addFlag becomes the friend-request row, with a count from
 * ConnectManager.presences. Any other key indexes a conversation in ConnectManager.messages. For a
 * conversation the row shows the other party's avatar via ImageLoader, a display name, a preview
 * of the last message by type, and the number of unread messages.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;

import java.util.List;

/**
 * 聊天列表adapter
 * 
 */
public class Chat_List_Adapter extends BaseAdapter {

	private Context context;
	private List<String> messgaes;
	private ImageLoader mImageLoader;
	
	public Chat_List_Adapter(Context context, List<String> messgaes, ImageLoader mImageLoader) {
		this.context = context;
		this.messgaes = messgaes;
		this.mImageLoader = mImageLoader;
	}

	@Override
	public int getCount() {
		return messgaes.size();
	}

	@Override
	public Object getItem(int position) {
		return messgaes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.chat_item_img = (ImageView)convertView.findViewById(R.id.chat_item_img);
			viewHoler.chat_item_name = (TextView)convertView.findViewById(R.id.chat_item_name);
			viewHoler.chat_item_con = (TextView)convertView.findViewById(R.id.chat_item_con);
			viewHoler.chat_list_read_num = (TextView)convertView.findViewById(R.id.chat_list_read_num);
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHoler)convertView.getTag();
		}
		
		// Preview text and avatar are reset first because convertView may come from another row. A
		// conversation with no stored messages returns with only these defaults.
		viewHoler.chat_item_con.setText("");
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_stub);
		viewHoler.chat_item_img.setImageBitmap(bitmap);
		if(messgaes.get(position).equals(ConnectManager.addFlag)){ 		 // 用户名为添加申请
			viewHoler.chat_item_name.setText("添加好友申请");
			// The badge shows the number of pending friend requests and is hidden when there are
			// none.
			viewHoler.chat_list_read_num.setText(ConnectManager.presences.size() + "");
			if(ConnectManager.presences.size() == 0){
				viewHoler.chat_list_read_num.setVisibility(View.GONE);
			}else{
				viewHoler.chat_list_read_num.setVisibility(View.VISIBLE);
			}
		}
		else{		// 对象为用户名
			List<ChatMessageInfo> cms = ConnectManager.messages.get(messgaes.get(position));
			if(cms == null){
				return convertView;
			}
			ChatMessageInfo lastMessage = cms.get(cms.size()-1);
			// Addresses are compared after StringTool.removeFlag. The other party is the sender
			// unless the current user sent the last message, in which case it is the recipient.
			String userName = lastMessage.getFrom();
			if(StringTool.removeFlag(lastMessage.getFrom()).equals(StringTool.removeFlag(ConnectManager.xmppConnection.getUser()))){
				userName = lastMessage.getTo();
			}
			viewHoler.chat_item_img.setTag(StringTool.removeFlag(userName));
			mImageLoader.ChatUserLoadingHeadImg(viewHoler.chat_item_img, StringTool.removeFlag(userName));
			
			String name = messgaes.get(position);
			name = StringTool.removeAT(name);
			// The conversation with AppConfig.CHAT_HOST is labeled as a system notice, and a
			// non-empty nickname from ConnectManager overrides either label.
			if(name.equals(AppConfig.CHAT_HOST)){
				name = "系统提示";
			}
			viewHoler.chat_item_name.setText(name);
			if(!ConnectManager.getNickName(messgaes.get(position)).isEmpty()){
				viewHoler.chat_item_name.setText(ConnectManager.getNickName(messgaes.get(position)));
			}
			
			// Message types other than these four leave the preview empty, as reset above.
			if(lastMessage.getType().equals(ChatMessageInfo.TEXT)){
				viewHoler.chat_item_con.setText(lastMessage.getBody());
			}else if(lastMessage.getType().equals(ChatMessageInfo.IMAGE)){
				viewHoler.chat_item_con.setText("[图片]");
			}else if(lastMessage.getType().equals(ChatMessageInfo.AUDIO)){
				viewHoler.chat_item_con.setText("[语音]");
			}else if(lastMessage.getType().equals(ChatMessageInfo.EXPMESSAGE)){
				viewHoler.chat_item_con.setText("[配送信息]");
			}
			
			// Unread messages are counted across the whole conversation. For example, three
			// messages with the last two unread show "2", and a count of zero hides the badge.
			int num = 0;
			for(int i=0;i<cms.size();i++){
				if(!cms.get(i).isRead()){
					++num;
					viewHoler.chat_list_read_num.setVisibility(View.VISIBLE);
				}
			}
			if(num == 0){
				viewHoler.chat_list_read_num.setVisibility(View.GONE);
			}else{
				viewHoler.chat_list_read_num.setText(num + "");
			}
		}
		
		return convertView;
	}
	
	class ViewHoler {
		public ImageView chat_item_img;
		public TextView chat_item_name;
		public TextView chat_item_con;
		public TextView chat_list_read_num;
	}

}
