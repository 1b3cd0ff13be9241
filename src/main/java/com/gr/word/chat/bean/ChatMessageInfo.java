/*
 * Holds one chat message, built from an incoming Smack Message or filled field by field from a
 * stored row. setBody splits a raw body by its leading prefix: text and ExpMessage bodies become
 * decoded text, while image and audio payloads move into bodydata and leave Body empty.
 */
package com.gr.word.chat.bean;

import android.annotation.SuppressLint;
import android.util.Log;

import com.gr.word.tool.StringTool;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息实体
 */

public class ChatMessageInfo implements Serializable{		
	/**
	 * Prefixes matched only at index 0 of a raw body; the same strings double as the Type values.
	 */
	public static String TEXT="text";
	public static String IMAGE="image";
	public static String AUDIO="audio";
	
	public static String EXPMESSAGE="ExpMessage";
	
	private String Type=TEXT;
	private String Body="";
	private String From="";
	private String To="";
	
	/**
	 * Audio length in tenths of a second, as computed in setBody.
	 */
	private int audio_time=0;
	
	
	private byte[] bodydata=null;
	
	private boolean isSystem=false;
	private boolean isRead=false;
	
	/**
	 * Stamped once when the object is built, in local time; setDate overwrites it for messages
	 * read back from storage.
	 */
	@SuppressLint("SimpleDateFormat")
	private String date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	
	public ChatMessageInfo(){
		Body="";
		From="";
		To="";
	}
	
	/**
	 * From and To are copied unchanged; the body goes through setBody so its prefix sets the type.
	 */
	public ChatMessageInfo(Message message){
		setBody(message.getBody());
		setFrom(message.getFrom());
		setTo(message.getTo());
	}
	
	public String getBody() {
		return Body;
	}

	/**
	 * Prefixes are tested in order text, image, audio, ExpMessage; a body matching none keeps the
	 * current type and is stored as given. body must not be null.
	 */
	public void setBody(String body) {
		
		if(body.indexOf(TEXT)==0&&body.length()>=TEXT.length()){
			setType(TEXT);
			body=StringTool.base64_str_decode(body.substring(TEXT.length()));
		} else if(body.indexOf(IMAGE)==0&&body.length()>=IMAGE.length()){
			setType(IMAGE);
			bodydata = StringTool.base64_byte_decode(body.substring(IMAGE.length()));
			body="";
		} else if(body.indexOf(AUDIO)==0&&body.length()>=AUDIO.length()){
			setType(AUDIO);
			
			// Audio layout is prefix, decimal seconds, the 秒 marker, then base64 data; for
			// "audio2.5秒..." the seconds parse as 2.5 and audio_time becomes 25.
			int miao=body.indexOf("秒");
			double audioSeconds=Double.parseDouble(body.substring(AUDIO.length(),miao));
			audio_time=((int)(audioSeconds*10));
			Log.e("audio_time",audio_time+"");
			bodydata = StringTool.base64_byte_decode(body.substring(miao+1));
			body="";
		} else if(body.indexOf(EXPMESSAGE)==0&&body.length()>=EXPMESSAGE.length()){
			setType(EXPMESSAGE);			
			body=StringTool.base64_str_decode(body.substring(EXPMESSAGE.length()));
		}
		
		Body = body;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public String getTo() {
		return To;
	}

	public void setTo(String to) {
		To = to;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public byte[] getBodyData() {
		return bodydata;
	}

	public void setBodyData(String Type,byte[] data) {
		setType(Type);
		this.bodydata = data;
	}
	
	public int getAudio_time() {
		return audio_time;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}

	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
	
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
