/*
 * Screen that builds an EnterpriseInfo_Fragment with the intent action in onCreate and puts it
 * into its container on every onStart.
 */
package com.gr.word.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.gr.shoe.R;
import com.gr.word.tool.ImageLoader;
import com.gr.word.ui.fragment.EnterpriseInfo_Fragment;

public class Enterpriseinfo_Activity extends BaseActivity {
	private EnterpriseInfo_Fragment frag;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.enterpriseinfo_activity);
		
		
		// Built once with the intent action, so the fragment's mode is fixed for this activity's
		// life.
		frag = new EnterpriseInfo_Fragment(this.getIntent().getAction());

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start, so the same fragment instance replaces itself under
		// EnterpriseInfo_Fragment.TAG each time.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.enter_activity_frag, frag, EnterpriseInfo_Fragment.TAG);
		ft.commit();
	}
}
