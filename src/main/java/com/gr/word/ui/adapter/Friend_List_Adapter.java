/*
 * Shows XMPP roster entries as chat list rows with a stub avatar, a display name and an online or
 * offline label, then asks the caller's ImageLoader to fetch the head image. Presence and
 * nicknames are read from ConnectManager's static state on every bind, so the roster there must be
 * loaded before the list is drawn.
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
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;

import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;

public class Friend_List_Adapter extends BaseAdapter {

	private List<RosterEntry> RosterEntrys;
	private ImageLoader mImageLoader;
	private Context context;

	public Friend_List_Adapter(Context context, List<RosterEntry> RosterEntrys,
			ImageLoader mImageLoader) {
		this.context = context;
		this.RosterEntrys = RosterEntrys;
		this.mImageLoader = mImageLoader;

	}

	@Override
	public int getCount() {
		return RosterEntrys.size();
	}

	@Override
	public Object getItem(int position) {
		return RosterEntrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_list_item, parent, false);
			viewHoler = new ViewHoler();

			viewHoler.chat_item_img = (ImageView) convertView
					.findViewById(R.id.chat_item_img);

			viewHoler.chat_item_name = (TextView) convertView
					.findViewById(R.id.chat_item_name);
			viewHoler.chat_item_con = (TextView) convertView
					.findViewById(R.id.chat_item_con);
			
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		// 获取该好友的在线状态
		Presence presence = ConnectManager.roster.getPresence(RosterEntrys
				.get(position).getUser());

		// The stub is decoded from resources on every bind and set before the load is requested,
		// so a reused row drops the previous friend's picture.
		Bitmap stub = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_stub);
		viewHoler.chat_item_img.setImageBitmap(stub);

		// A non-empty nickname from ConnectManager replaces the name set here.
		viewHoler.chat_item_name.setText(StringTool
				.removeAT(RosterEntrys.get(position).getName()));
		if (!ConnectManager.getNickName(RosterEntrys.get(position).getName())
				.isEmpty()) {
			viewHoler.chat_item_name.setText(ConnectManager.getNickName(
					RosterEntrys.get(position).getUser()));
		}

		// Only available and unavailable set the label; any other presence type leaves its current
		// text.
		if (presence.getType() == Presence.Type.available) {
			viewHoler.chat_item_con.setText("在线");
		} else if (presence.getType() == Presence.Type.unavailable) {
			viewHoler.chat_item_con.setText("离线");
		}

		// The view is tagged with the user it now shows before the load is requested.
		viewHoler.chat_item_img.setTag(RosterEntrys.get(position).getUser());
		mImageLoader.ChatUserLoadingHeadImg(viewHoler.chat_item_img,
				RosterEntrys.get(position).getUser());

		return convertView;

	}

	class ViewHoler {
		public ImageView chat_item_img;
		public TextView chat_item_name;
		public TextView chat_item_con;
	}

}
