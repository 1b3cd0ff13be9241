/*
 * Base fragment giving subclasses the app object, a way to run a request on a new background
 * thread, and one shared loading dialog.
 */
package com.gr.word.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.gr.shoe.R;
import com.gr.word.app.ClientApp;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.RequestThread;
import com.gr.word.ui.control.LoadingDialog;

public class BaseFragment extends Fragment{
	private LoadingDialog dialog;
	protected ClientApp mApp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mApp is set here, so startRequest works only after onCreate has run.
		mApp = (ClientApp) getActivity().getApplication();
	}
	/**
	 * 请求服务器
	 * 
	 * @param request
	 */
	public RequestThread startRequest(BaseRequest request) {
		RequestThread thread = null;
		// A null request starts nothing and returns null.
		if (request != null) {
			thread = new RequestThread(getActivity(), mApp.getHandler());
			thread.setRequest(request);
			thread.start();
		}
		return thread;
	}
	
	/**
	 * 显示进度条
	 */
	public void showLoadingDialog() {
		// The dialog is made once and reused; its title is set on each call before show, so the
		// latest title wins.
		if (dialog == null) {
			dialog = new LoadingDialog(getActivity());
		}
		dialog.title = getString(R.string.uploading);
		dialog.show();
	}
	
	/**
	 * 显示进度条
	 */
	public void showLoadingDialog(String title) {
		if (dialog == null) {
			dialog = new LoadingDialog(getActivity());
		}
		dialog.title = title;
		dialog.show();
	}
	
	/**
	 * 隐藏进度条
	 */
	public void HideLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
