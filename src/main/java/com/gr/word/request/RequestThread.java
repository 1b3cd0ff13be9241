/*
 * Runs one BaseRequest on a background thread and reports back through a Handler. run sends the
 * request only when NetUtil reports a network. It chooses a multipart upload or a plain POST,
 * stores the raw response in the request, then posts MSG_REQUEST_RESULT with this thread as
 * msg.obj. The receiver calls hanlderResult to parse the stored response. setRequest must be
 * called before start.
 */
package com.gr.word.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.tool.NetUtil;

public class RequestThread extends Thread {
	public static final int MSG_REQUEST_RESULT = 0x10;

	private Context mContext;
	private Handler mHandler;
	private ClientApp mApp;
	private BaseRequest mRequest;

	@Override
	public void run() {
		super.run();

		// Without a network, nothing is sent and no message is posted, so the handler never hears
		// about this request.
		if (NetUtil.isNetworkAvailable(mContext)) {
			try {
				if (mRequest != null && mApp != null) {
					String url = AppConfig.HOST_URL + mRequest.getPostUrl();
					String strResult = null;
					// isHttpHeader chooses the transport: true sends parameters and files through
					// sendFileAndParameter, and false posts the string from getBody.
					if (mRequest.isHttpHeader()) {
						strResult = NetUtil.sendFileAndParameter(url,
								mRequest.onGetParameterInfo(),
								mRequest.onGetFilesInfo());
					} else {
						strResult = NetUtil.sendByPost(url, mRequest.getBody());
					}
					mRequest.setResponseStr(strResult);
				}
			} catch (Exception e) {
			}

			// The message is posted even when sending threw, because the catch above swallows the
			// error. The receiver then parses whatever response the request holds.
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = MSG_REQUEST_RESULT;
				msg.obj = this;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void setRequest(BaseRequest request) {
		this.mRequest = request;
	}

	public RequestThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		mApp = (ClientApp) context.getApplicationContext();
	}

	/**
	 * Parsing runs on whichever thread calls this, usually the handler's thread after it receives
	 * the message.
	 */
	public void hanlderResult() {
		mRequest.parseResult();
	}
}
