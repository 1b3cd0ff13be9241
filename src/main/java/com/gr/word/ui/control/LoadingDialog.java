/*
 * A dialog that cannot be cancelled and shows a spinner beside a text label. The public title
 * field is copied into the label on every show(), so a new title takes effect at the next show.
 */
package com.gr.word.ui.control;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog; title is shown anew at every show().
 */
public class LoadingDialog extends Dialog {
	public String title;
	private TextView titleView;

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		titleView = new TextView(context);
		titleView.setPadding(30, 0, 0, 0);
		layout.addView(titleView);
		setContentView(layout);
	}

	@Override
	public void show() {
		// This copy lives here rather than in the constructor so that a title set between two
		// shows is picked up.
		titleView.setText(title);
		super.show();
	}
}
