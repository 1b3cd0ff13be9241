/*
 * Builds the profile screen for a delivery-side user. It shows the name and chat avatar, and
 * routes row taps to personal info, VIP info, QR code, vehicle, delivery and express job screens,
 * or logs out. onCreateView takes the rows by child position in one container, onActivityCreated
 * makes this fragment their click listener, and onStart fills the header once. onActivityResult
 * shows a new avatar returned by the personal info screen.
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
import com.gr.word.ui.Delivery_List_View;
import com.gr.word.ui.ExpCar_Select_View;
import com.gr.word.ui.ExpJob_List_View;
import com.gr.word.ui.Personal_Info;
import com.gr.word.ui.QRCode_View;

public class Personal_Type_05 extends BaseFragment implements View.OnClickListener {

    private ImageLoader mImageLoader;

    // 我送货
    private LinearLayout deliveryLayout;
    // 快递赶集(自有送货)
    private LinearLayout expJobLayout;
    /**
     * The vehicle offers row, which opens ExpCar_Select_View.
     */
    private LinearLayout expCarLayout;
    // 退出登录
    private LinearLayout logoutLayout;

    //个人二维码
    private LinearLayout qrCodeLayout;

    //关于VIP
    private LinearLayout aboutVipLayout;

    /**
     * Child 0 of the row container; it and view9_11 both open Personal_Info with request code
     * 1000.
     */
    private LinearLayout personalInfoLayout;


    /* 显示名称 */
    private TextView personal_vcard_name;
    /* 显示图片 */
    private ImageView personal_vcard_img;

    /**
     * Header text that also opens personal info; it is matched by R.id.view9_11 in onClick.
     */
    private TextView view9_11;

    // 为true时在onStart中刷新一次名称与头像
    public Boolean ischange = true;

    public Personal_Type_05() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is returned unattached, and the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.personal_type_05, container,
                false);

        // Child index to row: 0 personal info, 1 about VIP, 2 QR code, 3 vehicle offers, 4 delivery,
        // 5 express job, 6 logout. Reordering the layout's children changes which row
        // triggers which action, and each used child must be a LinearLayout or the cast throws.
        LinearLayout personal_all = (LinearLayout) view.findViewById(R.id.personal_all);

        // 个人信息
        personalInfoLayout = (LinearLayout) personal_all.getChildAt(0);
        //个人二维码
        qrCodeLayout = (LinearLayout) personal_all.getChildAt(2);
        //关于VIP
        aboutVipLayout =(LinearLayout) personal_all.getChildAt(1);

        // 我送货
        deliveryLayout = (LinearLayout) personal_all.getChildAt(4);
        // 快递赶集(自有送货)
        expJobLayout = (LinearLayout) personal_all.getChildAt(5);
        // 我的车源
        expCarLayout = (LinearLayout) personal_all.getChildAt(3);

        // 退出登录
        logoutLayout = (LinearLayout) personal_all.getChildAt(6);

        /* 显示图片 */
        personal_vcard_img = (ImageView) view.findViewById(R.id.person01_img);
        personal_vcard_name = (TextView) view.findViewById(R.id.username_textview);

        view9_11 = (TextView) view.findViewById(R.id.view9_11);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every row field is set in onCreateView, which runs before this callback, so no listener
        // target here is null.
        personalInfoLayout.setOnClickListener(this);
        deliveryLayout.setOnClickListener(this);
        expJobLayout.setOnClickListener(this);
        expCarLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        //个人二维码
        qrCodeLayout.setOnClickListener(this);
        //关于VIP
        aboutVipLayout.setOnClickListener(this);

        view9_11.setOnClickListener(this);


    }

    @Override
    public void onStart() {
        super.onStart();
        // The header is filled on the first start only; the flag is cleared even when the block
        // below throws.
        if (ischange) {
            try {
                /* 显示Name */
                personal_vcard_name.setText(mApp.userInfo.getUserName());

                // The avatar view is tagged with the chat user id with its flag removed; the
                // loader gets the same id. A null user or connection, as after logout, ends up in
                // the empty catch.
                personal_vcard_img.setTag(StringTool.removeFlag(ConnectManager.xmppConnection.getUser()));

                ImageLoader imageLoader = new ImageLoader();

                imageLoader.ChatUserLoadingHeadImg(personal_vcard_img, StringTool.removeFlag(ConnectManager.xmppConnection.getUser()));
            } catch (Exception e) {

            }

            ischange = false;
        }
    }

    @Override
    public void onClick(View v) {

        // Ids are read on each click. The vehicle row's id is read inline in its branch instead.
        int personalInfoId=personalInfoLayout.getId();
        int deliveryId = deliveryLayout.getId();
        int expJobId = expJobLayout.getId();
        int logoutId = logoutLayout.getId();
        //个人二维码
        int qrCodeId = qrCodeLayout.getId();
        //关于VIP
        int aboutVipId=aboutVipLayout.getId();

        Intent intent;

        // 个人信息
        if (v.getId() == personalInfoId) {
            intent = new Intent(getActivity(), Personal_Info.class);
            startActivityForResult(intent,1000);
        }
        // 个人信息
        else if (v.getId() == R.id.view9_11) {
            intent = new Intent(getActivity(), Personal_Info.class);
            startActivityForResult(intent,1000);
        }
        // 我送货
        else if (v.getId() == deliveryId) {
            intent = new Intent(getActivity(), Delivery_List_View.class);
            startActivity(intent);

        }
        // 快递赶集(自有送货)
        else if (v.getId() == expJobId) {
            intent = new Intent(getActivity(), ExpJob_List_View.class);
            startActivity(intent);

        }
        // 我的车源
        else if (v.getId() == expCarLayout.getId()) {
            intent = new Intent(getActivity(), ExpCar_Select_View.class);
            startActivity(intent);
        }
        // 退出
        else if (v.getId() == logoutId) {
            // Auto login is turned off and the password blanked and saved before userInfo becomes
            // null, because the save still needs the object.
            mApp.savaisCarryOnLogin(false);
            mApp.userInfo.setPassword("");
            mApp.savaUserInfo(mApp.userInfo);

            mApp.userInfo = null;

            intent = new Intent(getActivity(), ConnectManager.class);

            // ConnectManager receives the unlogin action as a service start, and the chat fragment
            // is refreshed only if it is present.
            intent.putExtra("ACTION", ConnectManager.ACTION_UNLOGIN);

            getActivity().startService(intent);

            Chat_Fragment chatFragment = (Chat_Fragment) getFragmentManager()
                    .findFragmentByTag(Chat_Fragment.TAG);

            if (chatFragment != null)
                chatFragment.LoginRefresh(false);

            // The login fragment takes this fragment's place in personal_frag.
            getFragmentManager().beginTransaction()
                    .replace(R.id.personal_frag, new Login_Fragment()).commit();

        }
        //个人二维码
        else if (v.getId() == qrCodeId) {
            intent = new Intent(getActivity(), QRCode_View.class);
            startActivity(intent);
        }
        //关于VIP
        else if (v.getId() == aboutVipId) {
            intent = new Intent(getActivity(), About_VIP_View.class);
            startActivity(intent);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with non-null data changes the avatar; anything else leaves the
        // header as it is.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                byte[] imgBytes = data.getByteArrayExtra("data");
                // The returned bytes are decoded as a whole image. If they cannot be decoded the
                // bitmap is null and the old avatar stays.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                if (bitmap != null) {
                    personal_vcard_img.setImageBitmap(bitmap);
                }

            }
        }
    }

}
