/*
 * Adapter for pending friend requests. Each PresenceInfo gets one row with the applicant's name
 * and either accept and reject buttons or a done marker. Accepting sends a subscribed presence to
 * the requester over ConnectManager's shared XMPP connection and starts the ConnectManager service
 * with ACTION_ADDFRIEND. Rejecting sends an unsubscribed presence. Both mark the entry disabled,
 * remove it from the list shared with the caller, and redraw.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.PresenceInfo;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class Add_Friend_Requests_Adapter extends BaseAdapter {

	/**
	 * Held by reference, so removals in the click handlers also change the caller's list.
	 */
	private List<PresenceInfo> presenceInfos;
	
	private Context context;
	
	public Add_Friend_Requests_Adapter(Context context, List<PresenceInfo> presenceInfos) {
		this.context = context;
		this.presenceInfos = presenceInfos;
	}

	@Override
	public int getCount() {
		return presenceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return presenceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_requests_item, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.add_friend_item_tv = (TextView)convertView.findViewById(R.id.add_friend_item_tv);
			viewHoler.add_friend_item_ty = (Button)convertView.findViewById(R.id.add_friend_item_ty);
			viewHoler.add_friend_item_jj = (Button)convertView.findViewById(R.id.add_friend_item_jj);
			viewHoler.add_friend_item_ycz = (Button)convertView.findViewById(R.id.add_friend_item_ycz);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler)convertView.getTag(); 
		}
		
		// Listeners are set again on every getView call and replace those of a recycled row, so
		// each button acts on the position this row now shows.
		viewHoler.add_friend_item_ty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Presence p = new Presence(Presence.Type.subscribed);
				p.setTo(presenceInfos.get(position).getPresence().getFrom());
				ConnectManager.xmppConnection.sendPacket(p);
				
				// 开启服务
				Intent intent = new Intent(context, ConnectManager.class);
				// The service receives ACTION_ADDFRIEND under "ACTION" and the requester's full
				// address under "Name".
				intent.putExtra("ACTION", ConnectManager.ACTION_ADDFRIEND);
				intent.putExtra("Name", presenceInfos.get(position).getPresence().getFrom());
				context.startService(intent);
				
				// The entry is disabled before removal, so any other reference to this
				// PresenceInfo sees it as handled.
				presenceInfos.get(position).setEnabled(false);
				presenceInfos.remove(position);
				Add_Friend_Requests_Adapter.this.notifyDataSetChanged();
			}
		});
		
		viewHoler.add_friend_item_jj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Presence p = new Presence(Presence.Type.unsubscribed);
				p.setTo(presenceInfos.get(position).getPresence().getFrom());
				ConnectManager.xmppConnection.sendPacket(p);
				
				presenceInfos.get(position).setEnabled(false);
				presenceInfos.remove(position);
				Add_Friend_Requests_Adapter.this.notifyDataSetChanged();
			}
		});
		
		PresenceInfo presenceInfo = presenceInfos.get(position);
		String name = presenceInfo.getPresence().getFrom();
		// The requester's address is cut at the first "@", so "alice@host/res" shows as "alice".
		int index = name.indexOf("@");
		name = name.substring(0, index);
		viewHoler.add_friend_item_tv.setText("申请人:" + name);
		
		// All three buttons are hidden first because the row may be recycled. An enabled request
		// then shows accept and reject, and a disabled one shows only the done button.
		viewHoler.add_friend_item_ty.setVisibility(View.GONE);
		viewHoler.add_friend_item_jj.setVisibility(View.GONE);
		viewHoler.add_friend_item_ycz.setVisibility(View.GONE);
		if(presenceInfo.isEnabled()){
			viewHoler.add_friend_item_ty.setVisibility(View.VISIBLE);
			viewHoler.add_friend_item_jj.setVisibility(View.VISIBLE);
		}else{
			viewHoler.add_friend_item_ycz.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHoler {
		public TextView add_friend_item_tv;
		public Button add_friend_item_ty;
		public Button add_friend_item_jj;
		public Button add_friend_item_ycz;
	}

}
