/*
 * Personal menu for one account type. Each row opens a screen, and one row logs the user out and
 * swaps this menu back to the login fragment. Rows are taken from personal_all by child position
 * in onCreateView, wired to onClick in onActivityCreated, and matched in onClick by comparing the
 * clicked view's id with each row's id. The name and head image are loaded in onStart only while
 * ischange is set, which happens at creation and after the profile screen returns a result.
 */
package com.gr.word.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.chat.ConnectManager;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.About_VIP_View;
import com.gr.word.ui.DDProduct_List_View;
import com.gr.word.ui.ExpJob_List_View;
import com.gr.word.ui.Personal_Info;
import com.gr.word.ui.Product_Collect_View;
import com.gr.word.ui.QRCode_View;
import com.gr.word.ui.Resume_List_View;
import com.gr.word.ui.Resume_Send_List_Type_View;
import com.gr.word.ui.ShippingAddress_View;
import com.gr.word.ui.ShoppingCar_View;

public class Personal_Type_01 extends BaseFragment implements View.OnClickListener{
	
	private LinearLayout profileLayout,qrCodeLayout,aboutVipLayout,shoppingCarLayout,resumeListLayout,resumeSendListLayout,logoutLayout,
						 productCollectLayout,shippingAddressLayout,expJobListLayout,ddProductListLayout;
	/**
	 * Starts true so the first onStart loads the header. It is set again when the profile screen
	 * returns an image, and cleared after each load.
	 */
	public Boolean ischange = true;
	private ImageView personal_vcard_img;
	private ImageLoader mImageLoader;
	private TextView personal_vcard_name,personal_vcard_nick,view9_11;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_type_01, container, false);
		LinearLayout personal_all = (LinearLayout)view.findViewById(R.id.personal_all);
		//个人信息
		profileLayout 		   = (LinearLayout)(personal_all.getChildAt(0));
		//购物车
		shoppingCarLayout      = (LinearLayout)(personal_all.getChildAt(4));
		//我的简历
		resumeListLayout 	   = (LinearLayout)(personal_all.getChildAt(8));
		resumeSendListLayout   = (LinearLayout)(personal_all.getChildAt(9));
		//退出登录
		logoutLayout     	   = (LinearLayout)(personal_all.getChildAt(13));
		//商品收藏
		productCollectLayout   = (LinearLayout)(personal_all.getChildAt(5));
		//送货地址
		shippingAddressLayout  = (LinearLayout)(personal_all.getChildAt(7));
		expJobListLayout	   = (LinearLayout)(personal_all.getChildAt(11));
		ddProductListLayout	   = (LinearLayout)(personal_all.getChildAt(12));
		qrCodeLayout	   = (LinearLayout)(personal_all.getChildAt(2));
		aboutVipLayout = (LinearLayout)personal_all.getChildAt(1);
		personal_vcard_img = (ImageView)view.findViewById(R.id.person01_img);
		personal_vcard_name = (TextView)view.findViewById(R.id.username_textview);
		view9_11 = (TextView)view.findViewById(R.id.view9_11);
		return view;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    profileLayout		.setOnClickListener(this);
	    shoppingCarLayout		.setOnClickListener(this);
	    resumeListLayout		.setOnClickListener(this);
	    resumeSendListLayout	.setOnClickListener(this);
	    logoutLayout     		.setOnClickListener(this);
	    productCollectLayout    .setOnClickListener(this);
	    shippingAddressLayout   .setOnClickListener(this);
	    expJobListLayout	 	.setOnClickListener(this);
	    ddProductListLayout 	.setOnClickListener(this);
	    qrCodeLayout		    .setOnClickListener(this);
	    aboutVipLayout      	.setOnClickListener(this);
	    view9_11				.setOnClickListener(this);  
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The user name comes from the app's stored user, and the head image is loaded for the
		// chat connection's user with StringTool.removeFlag applied. The same value is set as the
		// image's tag. Any exception, such as a missing user or connection, is ignored, and
		// ischange is still cleared, so no retry happens until the next result.
		if(ischange)
		{
			try
			{
				personal_vcard_name.setText(mApp.userInfo.getUserName());
				personal_vcard_img.setTag(StringTool.removeFlag(ConnectManager.xmppConnection.getUser()));
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.ChatUserLoadingHeadImg(personal_vcard_img, StringTool.removeFlag(ConnectManager.xmppConnection.getUser()));
			}
			catch(Exception err){}
			ischange = false;
		}
	}
	
	@Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }

	@Override
	public void onClick(View v) {
		// Row ids are read at click time. The if-else chain opens the screen for the first row
		// whose id matches the clicked view.
		int profile 		 	  = profileLayout      .getId();
		int shoppingCar      	  = shoppingCarLayout  .getId();
		int resumeList 	   	  	  = resumeListLayout   .getId();
		int resumeSendList 	  	  = resumeSendListLayout.getId();
		int logout     	   	  	  = logoutLayout       .getId();
		int productCollect 	  	  = productCollectLayout.getId();
		int shippingAddress	   	  = shippingAddressLayout.getId();
		int expJobList		  	  = expJobListLayout.getId();
		int ddProductList		  = ddProductListLayout.getId();
		int qrCode    		      = qrCodeLayout.getId();
		int aboutVip 				= aboutVipLayout.getId();
		if(v.getId() == profile)
		{
			Intent intent = new Intent(getActivity(), Personal_Info.class);
			startActivityForResult(intent, 1000);
		}
		else if(v.getId() == R.id.view9_11) {
			Intent intent = new Intent(getActivity(), Personal_Info.class);
			startActivityForResult(intent, 1000);
		}
		else if(v.getId() == shoppingCar)
		{
			Intent intent = new Intent(getActivity(), ShoppingCar_View.class);
			startActivity(intent);
		}
		else if(v.getId() == resumeList)
		{
			Intent intent = new Intent(getActivity(), Resume_List_View.class);
			startActivity(intent);
		}
		else if(v.getId() == resumeSendList)
		{
			Intent intent = new Intent(getActivity(), Resume_Send_List_Type_View.class);
			startActivity(intent);
		}
		else if(v.getId() == logout)
		{
			// The password is blanked and saved while mApp.userInfo still refers to the user; it
			// is only nulled afterwards, because savaUserInfo is given that same field.
			mApp.savaisCarryOnLogin(false);
			mApp.userInfo.setPassword("");
			mApp.savaUserInfo(mApp.userInfo);
			mApp.userInfo = null;
			// The chat service is sent an unlogin action, the chat fragment, if present, is
			// refreshed as logged out, and a new login fragment replaces this menu in
			// personal_frag.
			Intent intent = new Intent(getActivity(), ConnectManager.class);
			intent.putExtra("ACTION", ConnectManager.ACTION_UNLOGIN);
			getActivity().startService(intent);
			Chat_Fragment chatFragment = (Chat_Fragment)getFragmentManager().findFragmentByTag(Chat_Fragment.TAG);
			if(chatFragment != null)
				chatFragment.LoginRefresh(false);
			getFragmentManager().beginTransaction().replace(R.id.personal_frag, new Login_Fragment()).commit();
		}
		else if(v.getId() == productCollect)
		{
			Intent intent = new Intent(getActivity(), Product_Collect_View.class);
			startActivity(intent);
		}
		else if(v.getId() == shippingAddress)
		{
			Intent intent = new Intent(getActivity(), ShippingAddress_View.class);
			startActivity(intent);
		}
		else if(v.getId() == expJobList)
		{
			Intent intent = new Intent(getActivity(), ExpJob_List_View.class);
			// The job list screen is opened with isB set to true; the order list below is opened
			// with action "1".
			intent.putExtra("isB", true);
			startActivity(intent);
		}
		else if(v.getId() == ddProductList)
		{
			Intent intent = new Intent(getActivity(), DDProduct_List_View.class);
			intent.setAction("1");
			startActivity(intent);
		}
		else if(v.getId() == qrCode){
			Intent intent = new Intent(getActivity(), QRCode_View.class);
			startActivity(intent);
		}
			
		else if(v.getId() == aboutVip)
		{
			Intent intent=new Intent(getActivity(),About_VIP_View.class);
			startActivity(intent);
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a 1001 result from the profile screen with data is handled. The returned bytes are
	// decoded and shown at once; if they cannot be decoded, decodeByteArray returns null and the
	// old image stays. ischange makes the next onStart reload the name and head image as well.
	if (requestCode == 1000
		&& resultCode == 1001) {
		if(data != null){
		    ischange = true;
		    byte[] imgBytes = data.getByteArrayExtra("data");
		    Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		    if(bitmap != null)
			personal_vcard_img.setImageBitmap(bitmap);
		}
	}
    }
	    

}
