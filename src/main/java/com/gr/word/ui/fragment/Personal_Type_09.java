/*
 * Builds a profile screen with admin tools. Its rows open notice, user, industry category,
 * company, commodity, job, scrolling image and message query screens, plus QR code and logout.
 * onCreateView binds the rows by resource id, onActivityCreated makes this fragment their click
 * listener, and onStart fills the name and chat avatar once. onClick opens the matching screen or
 * logs out, and onActivityResult shows a new avatar returned by the personal info screen.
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
import com.gr.word.net.entity.CategoryInfo;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.Add_Category_View;
import com.gr.word.ui.Add_IndustryList_View;
import com.gr.word.ui.ComInfo_List_View;
import com.gr.word.ui.Commodity_List_View;
import com.gr.word.ui.JobInfo_List_View;
import com.gr.word.ui.Message_Select_View;
import com.gr.word.ui.Notice_Select_View;
import com.gr.word.ui.Personal_Info;
import com.gr.word.ui.QRCode_View;
import com.gr.word.ui.Scroll_Img_View;
import com.gr.word.ui.Users_List_View;

public class Personal_Type_09 extends BaseFragment implements View.OnClickListener {

    private ImageLoader mImageLoader;

    // 公告管理
    private LinearLayout noticeLayout;

    // 用户管理
    private LinearLayout usersLayout;
    // 新增行业分类
    private LinearLayout addCategoryLayout;
    // 行业分类列表
    private LinearLayout industryLayout;

    // 退出登录
    private LinearLayout logoutLayout;
    // 个人二维码
    private LinearLayout qrCodeLayout;

    /**
     * Rows for the company list, commodity list and job list screens, bound in onCreateView.
     */
    private LinearLayout comInfoLayout;

    private LinearLayout commodityLayout;

    private LinearLayout jobInfoLayout;

    /**
     * The row that opens Scroll_Img_View.
     */
    private LinearLayout scrollImgLayout;

    /* 显示名称 */
    private TextView personal_vcard_name;
    /* 显示图片 */
    private ImageView personal_vcard_img;

    /**
     * Header text that opens Personal_Info with request code 1000.
     */
    private TextView view9_11;

    // 为true时在onStart中刷新一次名称与头像
    public Boolean ischange = true;

    public Personal_Type_09() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is returned unattached, and the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.personal_type_09, container,
                false);

        // 公告管理
        noticeLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l2);

        // 用户管理
        usersLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l3);

        //新增行业分类
        addCategoryLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l4);

        //行业分类列表
        industryLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l5);

        //公司信息
        comInfoLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l6);

        //商品信息
        commodityLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l7);

        // 职位管理
        jobInfoLayout = (LinearLayout) view
                .findViewById(R.id.personl1_09_l8);

        // 退出登录
        logoutLayout = (LinearLayout) view
                .findViewById(R.id.personl1_01_l11);

        // 个人二维码
        qrCodeLayout = (LinearLayout) view
                .findViewById(R.id.personl1_01_l13);

        // Logout, the QR code and this row come from resource ids in a different naming series
        // than the other rows.
        scrollImgLayout = (LinearLayout) view.findViewById(R.id.personl1_09_l12);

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

        // Listeners are attached here, after onCreateView has set every field used below.
        noticeLayout.setOnClickListener(this);
        usersLayout.setOnClickListener(this);

        addCategoryLayout.setOnClickListener(this);

        industryLayout.setOnClickListener(this);

        comInfoLayout.setOnClickListener(this);
        commodityLayout.setOnClickListener(this);
        jobInfoLayout.setOnClickListener(this);

        logoutLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        scrollImgLayout.setOnClickListener(this);
        // The message query row has no field; it is found through getView() and matched by
        // resource id in onClick.
        getView().findViewById(R.id.personl1_message).setOnClickListener(this);

        view9_11.setOnClickListener(this);


    }

    @Override
    public void onStart() {
        super.onStart();
        // The header is filled on the first start only, and ischange is cleared whether or not the
        // block succeeds.
        if (ischange) {
            try {
                /* 显示Name */
                personal_vcard_name.setText(mApp.userInfo.getUserName());

                // The avatar view's tag and the loader both get the chat user id with its flag
                // removed. A missing user or connection throws into the empty catch, leaving the
                // header blank.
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

        // Row ids are read on each click, and the first equal branch in the chain below runs.
        int noticeId = noticeLayout.getId();
        int usersId = usersLayout.getId();
        //新增行业分类
        int addCategoryId = addCategoryLayout.getId();
        //行业分类列表
        int industryId = industryLayout.getId();
        int comInfoId = comInfoLayout.getId();
        int commodityId = commodityLayout.getId();
        int jobInfoId = jobInfoLayout.getId();
        int logoutId = logoutLayout.getId();
        int qrCodeId = qrCodeLayout.getId();
        int scrollImgId = scrollImgLayout.getId();

        Intent intent;

        // 个人信息
        if (v.getId() == R.id.view9_11) {
            intent = new Intent(getActivity(), Personal_Info.class);
            startActivityForResult(intent, 1000);
        }
        // 公告管理
        else if (v.getId() == noticeId) {
            intent = new Intent(getActivity(), Notice_Select_View.class);
            startActivity(intent);

        }
        // 用户管理
        else if (v.getId() == usersId) {
            intent = new Intent(getActivity(), Users_List_View.class);
            startActivity(intent);

        }
        //新增行业分类
        else if (v.getId() == addCategoryId) {
            intent = new Intent(getActivity(), Add_Category_View.class);
            // Action "1" and a fresh CategoryInfo are passed to Add_Category_View for a new
            // category.
            intent.setAction("1");
            intent.putExtra("CategoryInfo",new CategoryInfo());
            startActivity(intent);
        }
        //行业分类列表
        else if (v.getId() == industryId) {
            intent = new Intent(getActivity(), Add_IndustryList_View.class);
            startActivity(intent);
        }
        // 公司信息
        else if (v.getId() == comInfoId) {
            intent = new Intent(getActivity(), ComInfo_List_View.class);
            startActivity(intent);
        }
        // 商品信息
        else if (v.getId() == commodityId) {
            intent = new Intent(getActivity(), Commodity_List_View.class);
            startActivity(intent);
        }
        // 职位管理
        else if (v.getId() == jobInfoId) {
            intent = new Intent(getActivity(), JobInfo_List_View.class);
            startActivity(intent);
        }
        // 退出
        else if (v.getId() == logoutId) {
            // Logout clears auto login and the password and saves the user before setting userInfo
            // to null, since the save reads that object.
            mApp.savaisCarryOnLogin(false);
            mApp.userInfo.setPassword("");
            mApp.savaUserInfo(mApp.userInfo);

            mApp.userInfo = null;

            // The chat service gets the unlogin action, and the chat fragment, if added, is
            // refreshed as logged out.
            intent = new Intent(getActivity(), ConnectManager.class);

            intent.putExtra("ACTION", ConnectManager.ACTION_UNLOGIN);

            getActivity().startService(intent);

            Chat_Fragment chatFragment = (Chat_Fragment) getFragmentManager()
                    .findFragmentByTag(Chat_Fragment.TAG);

            if (chatFragment != null)
                chatFragment.LoginRefresh(false);

            // The login fragment replaces this one in personal_frag.
            getFragmentManager().beginTransaction()
                    .replace(R.id.personal_frag, new Login_Fragment()).commit();

        }
        //个人二维码
        else if (v.getId() == qrCodeId) {
            intent = new Intent(getActivity(), QRCode_View.class);
            startActivity(intent);
        }
        //滚动图片
        else if (v.getId() == scrollImgId) {
            intent = new Intent(getActivity(), Scroll_Img_View.class);
            startActivity(intent);
        }
        // 留言查询
        else if (v.getId() == R.id.personl1_message) {
            intent = new Intent(getActivity(), Message_Select_View.class);
            // Inquire=true goes to Message_Select_View; the message row in Personal_Type_02 opens
            // it without this extra.
            intent.putExtra("Inquire", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a personal info result (1000) with code 1001 and non-null data reaches the decode.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                byte[] imgBytes = data.getByteArrayExtra("data");
                // The bytes under "data" are decoded into a bitmap. A null result, from
                // undecodable bytes, keeps the current avatar.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                if (bitmap != null) {
                    personal_vcard_img.setImageBitmap(bitmap);
                }

            }
        }
    }


}
