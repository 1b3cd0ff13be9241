/*
 * Shows a chat conversation in a list, one ChatMessageInfo per chat_window_item row. Each getView
 * call resets the row's avatars, voice icons and name. It then picks the side by comparing the
 * sender's id, after StringTool.removeFlag, with the user of ConnectManager.xmppConnection. Own
 * messages get the right-hand avatar and green bubble, others the left-hand avatar and gray
 * bubble. Last, it shows one content view chosen by message type: text, image, a voice clip played
 * on click through the adapter's single AudioTool_Media, or a delivery notice built from JSON.
 * ConnectManager.xmppConnection must be non-null whenever rows are drawn.
 */
package com.gr.word.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.chat.ConnectManager;
import com.gr.word.chat.bean.ChatMessageInfo;
import com.gr.word.tool.AudioTool_Media;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;

import java.util.List;

import org.json.JSONObject;

public class Chat_Window_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference as passed in, so rows reflect whatever the caller's list holds at bind
	 * time.
	 */
	private List<ChatMessageInfo> messages;
	private ImageLoader mImageLoader;
	/**
	 * One player created per adapter and shared by every voice row's click listener.
	 */
	private AudioTool_Media audioTool;
	
	public Chat_Window_Adapter(Context context, List<ChatMessageInfo> messages,ImageLoader mImageLoader) {
		this.context = context;
		this.messages = messages;
		this.mImageLoader=mImageLoader;
		audioTool = new AudioTool_Media(context);
	}


	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder looks up the child views once per inflated row and rides in the row's tag, so
		// recycled rows skip findViewById.
		ViewHoler viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_window_item, parent, false);
			viewHoler.chat_window_item_txt = (TextView) convertView
					.findViewById(R.id.chat_window_item_txt);
			viewHoler.chat_window_item_img1 = (ImageView) convertView
					.findViewById(R.id.chat_window_item_img1);
			viewHoler.chat_window_item_img2 = (ImageView) convertView
					.findViewById(R.id.chat_window_item_img2);
			viewHoler.chat_window_item_img3 = (ImageView) convertView
					.findViewById(R.id.chat_window_item_img3);
			viewHoler.voice_tv=(TextView) convertView.findViewById(R.id.voice_tv);
			viewHoler.voice_img_left=(ImageView) convertView.findViewById(R.id.voice_img_left);
			viewHoler.voice_img_right=(ImageView) convertView.findViewById(R.id.voice_img_right);
			viewHoler.voice_linear=(LinearLayout) convertView.findViewById(R.id.voice_linear);
			viewHoler.chat_window_item_xx1=(TextView) convertView.findViewById(R.id.chat_window_item_xx1);
			viewHoler.chat_window_item_xx2=(TextView) convertView.findViewById(R.id.chat_window_item_xx2);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		final ChatMessageInfo msg=messages.get(position);
		// Both avatars first get the placeholder and are tagged with the sender's bare id before
		// the loader is asked for the head image, so a reused row never starts with the previous
		// sender's face.
		Bitmap stub = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_stub);
		viewHoler.chat_window_item_img1.setImageBitmap(stub);
		viewHoler.chat_window_item_img2.setImageBitmap(stub);
		viewHoler.chat_window_item_img1.setTag(StringTool.removeFlag(msg.getFrom()));
		viewHoler.chat_window_item_img2.setTag(StringTool.removeFlag(msg.getFrom()));
		mImageLoader.ChatUserLoadingHeadImg(viewHoler.chat_window_item_img1,
				StringTool.removeFlag(msg.getFrom()));
		mImageLoader.ChatUserLoadingHeadImg(viewHoler.chat_window_item_img2,
				StringTool.removeFlag(msg.getFrom()));
		// Both avatars and both voice icons are hidden here, and the side branch below re-shows
		// only its own, so a recycled row carries nothing over from the other side.
		viewHoler.chat_window_item_img1.setVisibility(View.INVISIBLE);
		viewHoler.chat_window_item_img2.setVisibility(View.INVISIBLE);
		viewHoler.voice_img_left.setVisibility(View.GONE);
		viewHoler.voice_img_right.setVisibility(View.GONE);
		// The name is cleared, as on a new row, so a recycled row does not keep the previous
		// sender's name when this sender has no nickname.
		viewHoler.chat_window_item_xx2.setText("");
		//按长度自适应，居右显示
		if (StringTool.removeFlag(msg.getFrom()).equals(StringTool.removeFlag(ConnectManager.xmppConnection.getUser()))) {
			// Own message: the right avatar, green background, right gravity for text, image and
			// voice duration, and the right-hand voice icon.
			viewHoler.chat_window_item_img2.setVisibility(View.VISIBLE);
			viewHoler.chat_window_item_txt.setBackgroundResource(R.drawable.radius_greed_edit_bg);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			viewHoler.chat_window_item_txt.setLayoutParams(lp);
			viewHoler.chat_window_item_img3.setScaleType(ScaleType.FIT_END);
			viewHoler.chat_window_item_img3.setBackgroundResource(R.drawable.radius_greed_edit_bg);
			viewHoler.voice_img_right.setVisibility(View.VISIBLE);
			viewHoler.voice_tv.setGravity(Gravity.RIGHT);
			viewHoler.chat_window_item_xx1.setText(msg.getDate());
			// An empty nickname leaves the name blank as cleared above.
			if(!ConnectManager.getNickName(StringTool.removeFlag(msg.getFrom())).isEmpty()){
				viewHoler.chat_window_item_xx2.setText(ConnectManager.getNickName(StringTool.removeFlag(msg.getFrom())));
			}
			// A name equal to AppConfig.CHAT_HOST is replaced with the system-notice label.
			if(viewHoler.chat_window_item_xx2.getText().toString().equals(AppConfig.CHAT_HOST)){
				viewHoler.chat_window_item_xx2.setText("系统提示");
			}
		} else {
			// Another user's message mirrors the branch above on the left side, with a gray
			// background.
			viewHoler.chat_window_item_img1.setVisibility(View.VISIBLE);
			viewHoler.chat_window_item_txt.setBackgroundResource(R.drawable.radius_gray_edit_bg);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			viewHoler.chat_window_item_txt.setLayoutParams(lp);
			viewHoler.chat_window_item_img3.setScaleType(ScaleType.FIT_START);
			viewHoler.chat_window_item_img3.setBackgroundResource(R.drawable.radius_gray_edit_bg);
			viewHoler.voice_img_left.setVisibility(View.VISIBLE);
			viewHoler.voice_tv.setGravity(Gravity.LEFT);
			viewHoler.chat_window_item_xx1.setText(msg.getDate());
			if(!ConnectManager.getNickName(StringTool.removeFlag(msg.getFrom())).isEmpty()){
				viewHoler.chat_window_item_xx2.setText(ConnectManager.getNickName(StringTool.removeFlag(msg.getFrom())));
			}
			if(viewHoler.chat_window_item_xx2.getText().toString().equals(AppConfig.CHAT_HOST)){
				viewHoler.chat_window_item_xx2.setText("系统提示");
			}
		}
		// All three content views are hidden, and the type checks below re-show at most one. A
		// type matching none of them leaves the row with only avatar, date and name. getType()
		// must not be null.
		viewHoler.chat_window_item_txt.setVisibility(View.GONE);
			viewHoler.chat_window_item_img3.setVisibility(View.GONE);
			viewHoler.voice_linear.setVisibility(View.GONE);
			if (msg.getType().equals(ChatMessageInfo.TEXT)) {
				viewHoler.chat_window_item_txt.setText(msg.getBody());
				viewHoler.chat_window_item_txt.setVisibility(View.VISIBLE);
			}else if (msg.getType().equals(ChatMessageInfo.IMAGE)) {
				// BitmapFactory returns null for bytes it cannot decode, which leaves the image
				// view empty.
				Bitmap bitmap = BitmapFactory.decodeByteArray(msg.getBodyData(), 0, msg.getBodyData().length);
				viewHoler.chat_window_item_img3.setImageBitmap(bitmap);
				viewHoler.chat_window_item_img3.setVisibility(View.VISIBLE);
			}else if (msg.getType().equals(ChatMessageInfo.AUDIO)) {
				viewHoler.voice_linear.setVisibility(View.VISIBLE);
				// The duration is kept in tenths of a second. For example, 37 gives 37/10 = 3 and
				// 37%10 = 7, shown as "3.7秒".
				String time=msg.getAudio_time()/10+"."+msg.getAudio_time()%10;
				viewHoler.voice_tv.setText(time + "秒");
				// The listener is replaced on every bind and captures this row's msg, so a
				// recycled row plays the message it now shows.
				viewHoler.voice_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						audioTool.PlayAudio(context, msg.getBodyData());
					}
				});
			}else if(msg.getType().equals(ChatMessageInfo.EXPMESSAGE)) {
				// The body is expected to be JSON with CName, ID and State. It is overwritten only
				// after all three reads succeed, so on any parse error or missing key the raw body
				// is shown.
				String body=msg.getBody();
				try {
					JSONObject jo = new JSONObject(body);	
				body="你好,"+"您的物品:"+jo.getString("CName")+",配送单号:"+jo.getString("ID")+",当前状态:"+StatetoTxt(jo.getString("State"))+","+"点击查看详细位置";
				} catch (Exception e) {
				}
				viewHoler.chat_window_item_txt.setText(body);
				viewHoler.chat_window_item_txt.setVisibility(View.VISIBLE);
			}
		return convertView;
	}
	
	/**
	 * Maps a trimmed state code of "1", "2" or "3" to its delivery-status label. Any other code
	 * gives an empty string, and a null code throws.
	 */
	private String StatetoTxt(String State){
		if(State.trim().equals("1")){
			return "待发送";
		}else if(State.trim().equals("2")){
			return "配送中";
		}else if(State.trim().equals("3")){
			return "已送达";
		}else{
			return "";
		}
	}
	
	class ViewHoler {
		public TextView chat_window_item_txt;
		//接收端显示头像
		public ImageView chat_window_item_img1;
		//发送端显示头像
		public ImageView chat_window_item_img2;
		//显示图片
		public ImageView chat_window_item_img3;
		//显示语音时长
		public TextView voice_tv;
		//左右播放声音
		public ImageView voice_img_right,voice_img_left;
		//语音布局
		public LinearLayout voice_linear;
		//显示时间、名字
		public TextView chat_window_item_xx1,chat_window_item_xx2;
	}
}
