/*
 * Shows one product passed in through the intent and lets the user pick a quantity, then add it to
 * the cart, collect it, buy it or open a chat with its owner. onCreate reads the product, builds
 * the chat address and the reusable cart request, then binds views, wires clicks, fills the texts
 * and builds the image carousel, in that order because the later steps use the fields findView
 * sets. The cart and collect requests both report back to onResponse, while the chat button goes
 * through a worker thread and mHandler. Every action except back and the quantity buttons first
 * requires a logged-in user in mApp.userInfo.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.bean.ADInfo;
import com.gr.word.chat.ConnectManager;
import com.gr.word.cycleviewpager.lib.CycleViewPager;
import com.gr.word.net.entity.ProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.PutInCarRequest;
import com.gr.word.request.WriteProductCollectRequest;
import com.gr.word.tool.ViewFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public class CommodityInfo_View extends BaseActivity implements View.OnClickListener,
        BaseRequest.OnResponseEventListener {

    /**
     * infos has one entry per image URL, while views holds the carousel pages with one extra copy
     * at each end for cycling.
     */
    private final List<ADInfo> infos = new ArrayList<ADInfo>();
    private final List<ImageView> views = new ArrayList<ImageView>();
    private LinearLayout commodity_back_liner;
    private ImageView commodity_shop_car;
    private ImageView commodity_num_less;
    private ImageView commodity_num_add;
    private TextView commodity_num;
    private TextView commodity_name;
    private TextView commodity_com;
    private TextView commodity_price;
    private TextView commodity_oldprice;
    private TextView commodity_sales;
    private Button commodity_addshop;
    private Button commodity_buy;
    private CycleViewPager cycleViewPager;
    private Button commodity_collect;
    private Button commodity_call;
    private ProductInfo productInfo;
    private TextView commodity_detail;
    /**
     * Chosen quantity, starting at 1 and kept between 1 and the stock by the minus and plus
     * buttons.
     */
    private int commodity_buy_num = 1;
    /**
     * 图片地址
     */
    private String[] imageUrls;
    /**
     * 轮播图事件
     */
    private final CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // With cycling on, the pager's positions count the extra leading copy of the last
            // image, so subtracting 1 maps a position back to an index in infos.
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }

        }

    };
    /**
     * Chat address of the product's owner: the product's user name, "@", then AppConfig.CHAT_HOST.
     * It is fixed in onCreate, before onStart replaces the product's user name.
     */
    private String Username;
    private PutInCarRequest request;
    /**
     * Built as a field, so it uses the looper of the thread constructing the activity; the chat
     * button's worker thread posts arg1 == 1 here so the chat window is started from this
     * handler's thread, not from the worker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                Intent intent = new Intent(CommodityInfo_View.this,
                        Chat_Window_View.class);
                intent.putExtra("Name",
                        ConnectManager.getNickName(Username));
                intent.putExtra("User", Username);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_info_view);
        // The product must arrive in the extra "productInfo"; the following lines dereference it
        // without a null check.
        productInfo = (ProductInfo) getIntent().getSerializableExtra(
                "productInfo");
        Username = productInfo.getUserName() + "@" + AppConfig.CHAT_HOST;
        request = new PutInCarRequest(productInfo);
        request.setOnResponseEventListener(this);
        findView();
        ControlSetListener();
        setControl();
        initCycleViewPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // For a logged-in user the product's user name becomes the buyer's, so later uses of
        // productInfo, such as the order list built by the buy button, carry the current user
        // while the chat target keeps the original owner.
        if (mApp.userInfo != null) {
            productInfo.setUserName(mApp.userInfo.getUserName());
        }
    }

    /**
     * 设置值
     */
    private void setControl() {
        if (productInfo != null) {
            commodity_name.setText(productInfo.getName());
            commodity_com.setText(productInfo.getCompany());
            commodity_price.setText("￥" + productInfo.getPrice());
            commodity_oldprice.setText("￥" + productInfo.getOldPrice());
            // Sold count falls back to "0" when the sales string is empty; the stock string is
            // shown as given.
            commodity_sales.setText("库存" + productInfo.getStock() + "件  "
                    + "已售"
                    + (productInfo.getSales().isEmpty() ? "0" : productInfo
                    .getSales()) + "件");
            commodity_detail.setText(productInfo.getDetail());
        }

    }

    /**
     * 生成视图轮播图片
     */
    private void initCycleViewPager() {
        // URLs are copied into an array; with none, the method returns before the pager receives
        // any data.
        imageUrls = new String[productInfo.getImageURLs().size()];
        for (int i = 0; i < productInfo.getImageURLs().size(); i++) {
            imageUrls[i] = productInfo.getImageURLs().get(i);
        }

        if (imageUrls.length == 0) {
            return;
        }

        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            infos.add(info);
        }

        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this,
                infos.get(infos.size() - 1).getUrl()));
        // The page list is padded for cycling: images A, B, C become pages C, A, B, C, A, so
        // swiping past either end lands on a copy of the image from the other end.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));


        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // The pager receives the padded page list together with the unpadded infos and the click
        // listener.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(false);
        // 设置轮播间隔时间
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 绑定监听事件
     */
    private void ControlSetListener() {
        // All eight controls route to onClick, which dispatches on the view id.
        commodity_back_liner.setOnClickListener(this);
        commodity_shop_car.setOnClickListener(this);
        commodity_num_less.setOnClickListener(this);
        commodity_num_add.setOnClickListener(this);
        commodity_addshop.setOnClickListener(this);
        commodity_buy.setOnClickListener(this);
        commodity_collect.setOnClickListener(this);
        commodity_call.setOnClickListener(this);
    }

    /**
     * 加载视图
     */
    private void findView() {
        commodity_back_liner = (LinearLayout) findViewById(R.id.commodity_back_liner);
        commodity_shop_car = (ImageView) findViewById(R.id.commodity_shop_car);
        commodity_num_less = (ImageView) findViewById(R.id.commodity_num_less);
        commodity_num_add = (ImageView) findViewById(R.id.commodity_num_add);
        commodity_num = (TextView) findViewById(R.id.commodity_num);
        commodity_name = (TextView) findViewById(R.id.commodity_name);
        commodity_com = (TextView) findViewById(R.id.commodity_com);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        commodity_oldprice = (TextView) findViewById(R.id.commodity_oldprice);
        commodity_sales = (TextView) findViewById(R.id.commodity_sales);
        commodity_addshop = (Button) findViewById(R.id.commodity_addshop);
        commodity_buy = (Button) findViewById(R.id.commodity_buy);
        // The carousel is a fragment in the layout, so it is found through the fragment manager
        // rather than findViewById.
        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.img_viewpager_enter);
        commodity_collect = (Button) findViewById(R.id.commodity_collect);
        commodity_call = (Button) findViewById(R.id.commodity_call);
        commodity_detail = (TextView) findViewById(R.id.commodity_detail);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_back_liner:
                finish();
                break;
            case R.id.commodity_shop_car:
                // Without a logged-in user only a please_login toast is shown; the same guard
                // precedes collect, chat, add to cart and buy.
                if (mApp.userInfo == null) {
                    Toast.makeText(this, getString(R.string.please_login),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ShoppingCar_View.class);
                    startActivity(intent);
                }
                break;
            case R.id.commodity_collect:
                if (mApp.userInfo == null) {
                    Toast.makeText(this, getString(R.string.please_login),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingDialog();
                    // A new collect request is built on each tap from the product id as a string
                    // and the current user's name and nickname; its result arrives in onResponse.
                    WriteProductCollectRequest request = new WriteProductCollectRequest(
                            productInfo.getId() + "",
                            mApp.userInfo.getUserName(), mApp.userInfo
                            .getNickName());
                    request.setOnResponseEventListener(this);
                    startRequest(request);
                }
                break;
            case R.id.commodity_call:
                if (mApp.userInfo == null) {
                    Toast.makeText(this, getString(R.string.please_login),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // ReLogin runs on a new thread; when it returns, a message with arg1 = 1 goes
                    // to mHandler, which opens the chat window.
                    new Thread() {
                        @Override
                        public void run() {
                            ReLogin();
                            Message msg = new Message();
                            msg.arg1 = 1;
                            mHandler.sendMessage(msg);
                        }
                    }.start();
                }
                break;
            case R.id.commodity_num_less:
                // Minus stops at 1; howMany changes only with the count, but the label is
                // rewritten on every tap.
                if (commodity_buy_num > 1) {
                    commodity_buy_num--;
                    productInfo.setHowMany(commodity_buy_num + "");
                }
                commodity_num.setText(commodity_buy_num + "");
                break;
            case R.id.commodity_num_add:
                // Plus stops at the stock, parsed as an integer on each tap, so the stock string
                // must be numeric. With stock "3", taps go 1, 2, 3 and further taps leave 3.
                if (commodity_buy_num < Integer.parseInt(productInfo.getStock())) {
                    commodity_buy_num++;
                    productInfo.setHowMany(commodity_buy_num + "");
                }
                commodity_num.setText(commodity_buy_num + "");
                break;
            case R.id.commodity_addshop:
                if (mApp.userInfo == null) {
                    Toast.makeText(this, getString(R.string.please_login),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingDialog();
                    // One request object is reused for every add to the cart, so the current
                    // quantity and the buyer's nickname are set on it before each send.
                    request.setHowMany(commodity_buy_num);
                    request.setNickName(mApp.userInfo.getNickName());
                    startRequest(request);
                }
                break;
            case R.id.commodity_buy:
                if (mApp.userInfo == null) {
                    Toast.makeText(this, getString(R.string.please_login),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Buying needs a positive stock; the product is then wrapped in a one-element
                    // list and passed as "ProductInfos" to the order screen, an ArrayList being
                    // Serializable.
                    if (Integer.parseInt(productInfo.getStock()) > 0) {
                        Intent intent = new Intent(this, OK_Order_View.class);
                        List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
                        // The quantity is parsed from the label rather than taken from
                        // commodity_buy_num, so the label must hold a number even before any plus
                        // or minus tap.
                        int num = Integer.parseInt(commodity_num.getText()
                                .toString());
                        productInfo.setHowMany(num + "");
                        productInfos.add(productInfo);
                        intent.putExtra("ProductInfos",
                                (Serializable) productInfos);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Serves both the cart and the collect requests: shows the server's message and closes the
     * loading dialog opened before each send.
     */
    @Override
    public void onResponse(BaseRequest request) {
        Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
                .show();
        HideLoadingDialog();
    }
}
