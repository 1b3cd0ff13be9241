/*
 * Builds a profile screen for a user who may belong to a company. It shows the user's name and
 * chat avatar, and routes row taps to company, product, job, shopping, property and message
 * screens, or logs out. onCreateView binds the rows, onActivityCreated attaches this fragment as
 * their click listener and may start a company lookup, and onStart fills the header once. Company
 * data lives in the shared mApp.companyInfo, which the company editor refreshes through
 * onActivityResult. Four of the "my info" rows act only when that object's id is not -1.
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
import com.gr.word.net.entity.CompanyInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyCompanyRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.StringTool;
import com.gr.word.ui.About_VIP_View;
import com.gr.word.ui.Company_Info_Release_View;
import com.gr.word.ui.DDProduct_List_View;
import com.gr.word.ui.Message_Select_View;
import com.gr.word.ui.ExpSend_Select_View;
import com.gr.word.ui.Job_Select_List_View;
import com.gr.word.ui.MyCollection_Select_View;
import com.gr.word.ui.MyProduct_Select_View;
import com.gr.word.ui.Personal_Info;
import com.gr.word.ui.Product_Collect_View;
import com.gr.word.ui.Property_Select_View;
import com.gr.word.ui.Ps_List;
import com.gr.word.ui.QRCode_View;
import com.gr.word.ui.ShippingAddress_View;
import com.gr.word.ui.ShoppingCar_View;

public class Personal_Type_02 extends BaseFragment
        implements View.OnClickListener, BaseRequest.OnResponseEventListener {

    private ImageLoader mImageLoader;

    private LinearLayout placeholderLayout;

    // 公司信息
    private LinearLayout companyInfoLayout;

    // （我的信息）产品管理
    private LinearLayout productLayout;
    // （我的信息）收藏管理
    private LinearLayout collectionLayout;
    // （我的信息）职位管理
    private LinearLayout jobLayout;
    // （我的信息）快递速递
    private LinearLayout expSendLayout;

    // 退出登录
    private LinearLayout logoutLayout;
    // 个人二维码
    private LinearLayout qrCodeLayout;

    // 供应
    private LinearLayout ddProductSellLayout;
    // 需求
    private LinearLayout ddProductBuyLayout;
    // 关于会员
    private LinearLayout aboutVipLayout;

    /**
     * Shopping cart, product collection and shipping address rows; onClick matches these by their
     * raw resource ids, not through the fields.
     */
    private LinearLayout shoppingCarLayout;
    private LinearLayout productCollectLayout;
    private LinearLayout shippingAddressLayout;

    /**
     * The row that opens Ps_List; onClick also matches it by its resource id.
     */
    private LinearLayout psListLayout;

    /* 显示名称 */
    private TextView personal_vcard_name;
    /* 显示图片 */
    private ImageView personal_vcard_img;

    /**
     * Header text that opens Personal_Info; onClick tests it first, against R.id.view9_11.
     */
    private TextView view9_11;

    // 为true时在onStart中刷新一次名称与头像
    public Boolean ischange = true;

    public Personal_Type_02() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument is false, so the view is returned unattached and the fragment manager
        // adds it to the container.
        View view = inflater.inflate(R.layout.personal_type_02, container,
                false);

        // 公司信息
        companyInfoLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l2);

        // （我的信息）产品管理
        productLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l3);
        // （我的信息）收藏管理
        collectionLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l4);
        // （我的信息）职位管理
        jobLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l5);
        // （我的信息）快递速递
        expSendLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l6);

        // 退出登录
        logoutLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l8);

        // 供应
        ddProductSellLayout = (LinearLayout) view.findViewById(R.id.personl1_02_l9);

        // 个人二维码
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.personl1_01_l10);

        // 关于会员
        aboutVipLayout = (LinearLayout) view.findViewById(R.id.personl1_01_l11);

        // 需求
        ddProductBuyLayout = (LinearLayout) view
                .findViewById(R.id.personl1_02_l10);

        // view9_11 sits in the same layout, so getView() lookups in later callbacks would find it
        // too.
        view9_11 = (TextView) view.findViewById(R.id.view9_11);

        shoppingCarLayout = (LinearLayout) view.findViewById(R.id.personl1_01_21);
        productCollectLayout = (LinearLayout) view.findViewById(R.id.personl1_01_22);
        shippingAddressLayout = (LinearLayout) view.findViewById(R.id.personl1_01_23);


        psListLayout = (LinearLayout) view.findViewById(R.id.personl1_ps);


        /* 显示图片 */
        personal_vcard_img = (ImageView) view.findViewById(R.id.person01_img);
        // The header views fetched here are the ones onStart fills and onActivityResult updates
        // with a new avatar.
        personal_vcard_name = (TextView) view.findViewById(R.id.username_textview);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because onActivityCreated runs after onCreateView, so every
        // field assigned there is already set.
        companyInfoLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        expSendLayout.setOnClickListener(this);

        logoutLayout.setOnClickListener(this);
        ddProductSellLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        aboutVipLayout.setOnClickListener(this);
        ddProductBuyLayout.setOnClickListener(this);
        view9_11.setOnClickListener(this);

        shoppingCarLayout.setOnClickListener(this);
        productCollectLayout.setOnClickListener(this);
        shippingAddressLayout.setOnClickListener(this);

        psListLayout.setOnClickListener(this);
        // These two rows have no fields; they are found through getView() and matched by resource
        // id in onClick.
        getView().findViewById(R.id.personl1_wy).setOnClickListener(this);
        getView().findViewById(R.id.personl1_message).setOnClickListener(this);

        // The lookup runs only when a user is logged in and has a non-empty company id. With no
        // company, mApp.companyInfo is left as it is.
        if (mApp.userInfo != null && !mApp.userInfo.getComID().isEmpty()) {
            // The request is given the shared mApp.companyInfo object, and this fragment is its
            // response listener.
            GetMyCompanyRequest request = new GetMyCompanyRequest(
                    mApp.companyInfo);
            // The tag must equal the case label in onResponse for the reply to be matched.
            request.setTAG("GetMyCompanyRequest");
            request.setID(mApp.userInfo.getComID());
            request.setOnResponseEventListener(this);
            startRequest(request);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // ischange starts true and is cleared below, so the header is filled on the first start
        // and not again unless something sets it back to true.
        if (ischange) {
            // Any exception is swallowed, for example a null mApp.userInfo after logout or no chat
            // connection. The header then stays as it is, and the flag is still cleared.
            try {
                /* 显示Name */
                personal_vcard_name.setText(mApp.userInfo.getUserName());

                // The avatar view is tagged with the chat user id with its flag removed; the
                // loader below gets that same id.
                personal_vcard_img.setTag(StringTool
                        .removeFlag(ConnectManager.xmppConnection.getUser()));


                ImageLoader imageLoader = new ImageLoader();

                imageLoader
                        .ChatUserLoadingHeadImg(personal_vcard_img, StringTool
                                .removeFlag(ConnectManager.xmppConnection.getUser()));
            } catch (Exception e) {

            }

            // This is reached on both success and failure, so a failed load is not retried on the
            // next start.
            ischange = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Row ids are read on every click, and the chain below picks the first branch whose id
        // equals the clicked view's id.
        int companyInfoId = companyInfoLayout.getId();
        int productId = productLayout.getId();
        int collectionId = collectionLayout.getId();
        int jobId = jobLayout.getId();
        int expSendId = expSendLayout.getId();
        int logoutId = logoutLayout.getId();
        int ddProductSellId = ddProductSellLayout.getId();
        int qrCodeId = qrCodeLayout.getId();
        int aboutVipId = aboutVipLayout.getId();
        int ddProductBuyId = ddProductBuyLayout.getId();
        Intent intent;
        // 个人信息
        if (v.getId() == R.id.view9_11) {
            intent = new Intent(getActivity(), Personal_Info.class);
            startActivityForResult(intent, 1001);
        }
        // 公司资料
        else if (v.getId() == companyInfoId) {
            // The current company object goes in as an extra, so the editor starts from the
            // existing data.
            intent = new Intent(getActivity(), Company_Info_Release_View.class);

            // 用于页面显示，退出页面自动更新
            intent.putExtra("CompanyInfo", mApp.companyInfo);

            // Request code 1000 marks the company editor; a result of 1001 from it replaces
            // mApp.companyInfo.
            startActivityForResult(intent, 1000);
        }
        // 产品管理
        else if (v.getId() == productId) {
            // An id of -1 means no company is loaded, and the tap does nothing. The same check
            // guards the collection, job and express rows.
            if (mApp.companyInfo.getId() != -1) {

                intent = new Intent(getActivity(), MyProduct_Select_View.class);

                startActivity(intent);
            }
        }
        // 收藏管理
        else if (v.getId() == collectionId) {
            if (mApp.companyInfo.getId() != -1) {

                intent = new Intent(getActivity(), MyCollection_Select_View.class);

                startActivity(intent);
            }

        }
        // 职位管理
        else if (v.getId() == jobId) {
            if (mApp.companyInfo.getId() != -1) {

                intent = new Intent(getActivity(), Job_Select_List_View.class);

                startActivity(intent);
            }

        }
        // 快递速递
        else if (v.getId() == expSendId) {
            if (mApp.companyInfo.getId() != -1) {

                intent = new Intent(getActivity(), ExpSend_Select_View.class);
                startActivity(intent);
            }
        }
        // 退出
        else if (v.getId() == logoutId) {
            // Logout order: turn off auto login, blank the password and save the user record, so
            // the stored copy keeps the name without the password. Only after that is userInfo set
            // to null, because the save still needs it.
            mApp.savaisCarryOnLogin(false);
            mApp.userInfo.setPassword("");
            mApp.savaUserInfo(mApp.userInfo);

            mApp.userInfo = null;

            intent = new Intent(getActivity(), ConnectManager.class);

            // The chat service is started with the unlogin action rather than called directly, so
            // the disconnect runs inside ConnectManager.
            intent.putExtra("ACTION", ConnectManager.ACTION_UNLOGIN);

            getActivity().startService(intent);

            Chat_Fragment chatFragment = (Chat_Fragment) getFragmentManager()
                    .findFragmentByTag(Chat_Fragment.TAG);

            // The chat fragment is told to refresh as logged out, but only if it has been added
            // under its tag.
            if (chatFragment != null)
                chatFragment.LoginRefresh(false);

            // The login fragment replaces this one in the personal_frag container, so this screen
            // goes away after logout.
            getFragmentManager().beginTransaction()
                    .replace(R.id.personal_frag, new Login_Fragment())
                    .commit();

        }
        // 供应
        else if (v.getId() == ddProductSellId) {

            intent = new Intent(getActivity(), DDProduct_List_View.class);
            // The same list screen serves both supply and demand; action "2" selects supply here
            // and "1" selects demand below.
            intent.setAction("2");
            startActivity(intent);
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
        // 需求
        else if (v.getId() == ddProductBuyId) {

            intent = new Intent(getActivity(), DDProduct_List_View.class);
            // Action "1" opens the demand list in DDProduct_List_View.
            intent.setAction("1");
            startActivity(intent);
        }
        // 购物车
        else if (v.getId() == R.id.personl1_01_21) {
            intent = new Intent(getActivity(), ShoppingCar_View.class);
            startActivity(intent);
        }
        // 个人收藏
        else if (v.getId() == R.id.personl1_01_22) {
            intent = new Intent(getActivity(), Product_Collect_View.class);
            startActivity(intent);
        }
        //收货地址
        else if (v.getId() == R.id.personl1_01_23) {
            intent = new Intent(getActivity(), ShippingAddress_View.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.personl1_ps) {
            intent = new Intent(getActivity(), Ps_List.class);
            startActivity(intent);
        }
        // 物业服务
        else if (v.getId() == R.id.personl1_wy) {
            intent = new Intent(getActivity(), Property_Select_View.class);
            startActivity(intent);
        }
        // 发布留言
        else if (v.getId() == R.id.personl1_message) {
            intent = new Intent(getActivity(), Message_Select_View.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        // Replies are told apart by the tag set in onActivityCreated; the GetMyCompanyRequest case
        // takes no action here.
        switch (request.getTAG()) {
            case "GetMyCompanyRequest":
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1001 from the company editor (1000) is applied. Any other result
        // leaves the shared company unchanged.
        if (requestCode == 1000 && resultCode == 1001) {

            // The returned CompanyInfo replaces the shared object, which the -1 checks in onClick
            // then read.
            mApp.companyInfo = (CompanyInfo) data
                    .getSerializableExtra("CompanyInfo");
            // The numeric id is stored as text, for example id 57 becomes "57". This keeps the
            // user's company id in step, so the next lookup in onActivityCreated uses it.
            mApp.userInfo.setComID(mApp.companyInfo.getId() + "");

        } else if (requestCode == 1001 && resultCode == 1001) {
            if (data != null) {
                // The personal info screen returns the new avatar as encoded image bytes under
                // "data".
                byte[] imgBytes = data.getByteArrayExtra("data");
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

                // decodeByteArray returns null for bytes it cannot decode; the old avatar is then
                // kept.
                if (bitmap != null) {
                    personal_vcard_img.setImageBitmap(bitmap);
                }

            }
        }
    }


}
