/*
 * Abstract base for all of these requests: subclasses supply the URL path and the body, and
 * parseResult turns a stored response string into fields and then notifies a listener. Callers
 * store the reply with setResponseStr before calling parseResult. The listener receives the same
 * request object, so it can read the code, the message and any parsed data.
 */
package com.gr.word.request;

import java.text.SimpleDateFormat;
import java.util.Map;

public abstract class BaseRequest {

	//SDF
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	//code
	private int code;
	/** 请求结果 */
	private String responseStr;
	private String TAG = "";
	private String msg_string = "";
	public boolean jsonResolve = false;
	
	/** 事件监听器 */
	private OnResponseEventListener responseEventListener;

	/** POST URL */
	abstract protected String getPostUrl();
	protected String onGetPostBody(){
		return null;
	}

	/** 解析结果放进函数 */
	public void onJsonParse(String responseStr) {
	}

	/** POST BODY相关 */
	public Map<String, byte[]> onGetFilesInfo() {
		return null;
	}
	
	/** POST BODY相关 */
	public Map<String, String> onGetParameterInfo() {
		return null;
	}
	/**
	 * Returns true when a subclass supplies a file map or a parameter map; the base versions
	 * return null for both, so plain requests report false.
	 */
	public boolean isHttpHeader(){
		if(onGetFilesInfo() == null && onGetParameterInfo() == null)
			return false;
		else
			return true;
	}

	/** 回调接口 */
	public static interface OnResponseEventListener {
		void onResponse(BaseRequest request);
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	//msg
	public String getMsg_string() {
		return msg_string;
	}
	public void setMsg_string(String msg_string) {
		this.msg_string = msg_string;
	}
	public String getTAG() {
		return TAG;
	}
	public void setTAG(String tAG) {
		TAG = tAG;
	}
	/** 设置监听器 */
	public void setOnResponseEventListener(OnResponseEventListener listener) {
		this.responseEventListener = listener;
	}
	/** 请求体 */
	public String getBody() {
		return onGetPostBody();
	}
	
	public void setResponseStr(String responseStr) {
		this.responseStr = responseStr;
	}
	public String getResponseStr() {
		return this.responseStr;
	}
	//request结果stringjson解析
	public void parseResult(){
		// With no response stored, parsing is skipped but the listener still fires and sees the
		// code and message unchanged.
		if(this.responseStr != null){
			this.onJsonParse(responseStr);
		}
		if (responseEventListener != null) {
			responseEventListener.onResponse(this);
		}
	}
	
}
