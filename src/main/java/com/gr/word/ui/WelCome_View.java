/*
 * Shows a five-second countdown and closes the screen when it runs out or when the button is
 * pressed.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gr.shoe.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelCome_View extends BaseActivity {
	private TextView welcome_tv;
	private Button welcome_btn;
	private int secondsLeft = 5;
	private Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_view);
		welcome_tv=(TextView)findViewById(R.id.welcome_tv);
		welcome_btn=(Button)findViewById(R.id.welcome_btn);
		welcome_tv.setText(secondsLeft + "秒");
		welcome_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		// Ticks run on the timer thread, so each one posts its view update to the UI thread.
		// Trace: the tick at 1 s shows 5 again and drops to 4, and the tick at 5 s shows 1, drops
		// to 0 and finishes.
		timer.schedule(task, 1000,1000); // 1s后启动任务，每1s执行一次
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks when the button has closed the screen early.
		timer.cancel(); // 关闭后停止倒计时
	}
	
	
	TimerTask task = new TimerTask(){
	@Override
	public void run() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() { 
				welcome_tv.setText(secondsLeft + "秒");
				secondsLeft--;
				if (secondsLeft <= 0){
					finish();
				}	
			}});
		}
	};
	
	
}
