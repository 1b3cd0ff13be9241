/*
 * Hosts the login fragment in its personal_frag container, passes its own hidden state on to that
 * login fragment, and sets its header text from an account type code.
 */
package com.gr.word.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gr.shoe.R;

public class Personal_Fragment extends BaseFragment {
    public static String TAG = "Personal_Fragment";
    
    private TextView personal_title;
    private View view;
    /**
     * Created once with the fragment and reused. onActivityCreated places this instance in the
     * container, and onHiddenChanged forwards to it.
     */
    private Login_Fragment login_Fragment = new Login_Fragment();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_view, container, false);
		personal_title = (TextView) view.findViewById(R.id.personal_title);
		return view;
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Fills the child container by tag, so other code can look the login fragment up with
    	// Login_Fragment.TAG.
    	getFragmentManager().beginTransaction().replace(R.id.personal_frag, login_Fragment, Login_Fragment.TAG).commit();
    }

    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	login_Fragment.onHiddenChanged(hidden);
    }
    
    /**
     * Maps type codes 1, 2, 5 and 9 to their center titles. Any other code leaves the title as it
     * was, and a null type throws.
     */
    public void setTitle(String type)
    {
    	if(type.equals("1"))
    		personal_title.setText("个人中心");
    	else if(type.equals("2"))
    		personal_title.setText("企业中心");
    	else if(type.equals("5"))
    		personal_title.setText("物流中心");
    	else if(type.equals("9"))
    		personal_title.setText("管理者中心");
    		
    }
}
