/*
 * Lists the company's entries, with pull-to-refresh, swipe-to-delete, and tap-to-edit. onStart and
 * onRefresh each start a GetMyComCGRequest given comCGInfos, the same list the adapter was built
 * from. onResponse then calls notifyDataSetChanged and stops the refresh spinner. A swipe-delete
 * records the row index and sends RemoveFromWhoRequest; the row leaves the list only when the
 * reply code is 1. Tapping a row opens MyCollection_Edit_View for that entry.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gr.shoe.R;
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyComCGRequest;
import com.gr.word.request.RemoveFromWhoRequest;
import com.gr.word.tool.DensityUtil;
import com.gr.word.ui.adapter.MyArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollection_List_View extends BaseActivity implements
        View.OnClickListener, BaseRequest.OnResponseEventListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout mycollection_list_back_liner;
    private SwipeMenuListView mycollection_list_list;
    private SwipeRefreshLayout mycollection_swipeRefreshLayout;
    /**
     * Handed both to the adapter and to every list request, so content changes reach the screen
     * through this list.
     */
    private List<ComCGInfo> comCGInfos = new ArrayList<ComCGInfo>();
    private MyArrayAdapter<ComCGInfo> adapter;
    /**
     * Holds the swiped row's index from the delete tap until its reply arrives.
     */
    private int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollection_list_view);
        mycollection_list_back_liner = (LinearLayout) findViewById(R.id.mycollection_list_back_liner);
        mycollection_list_list = (SwipeMenuListView) findViewById(R.id.mycollection_list_list);
        mycollection_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mycollection_swipeRefreshLayout);
        mycollection_list_back_liner.setOnClickListener(this);
        mycollection_list_list.setOnItemClickListener(this);
        mycollection_swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new MyArrayAdapter<ComCGInfo>(this, R.layout.arrayadapter_item,
                comCGInfos);
        mycollection_list_list.setAdapter(adapter);

        // Gives every row a single swipe item, index 0, a delete button 90 dp wide converted to
        // pixels by DensityUtil.dip2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x4F,
                        0x38)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(
                        MyCollection_List_View.this, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mycollection_list_list.setMenuCreator(creator);
        // listen for menu item clicks
        mycollection_list_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // Index is the item's position within the swipe menu; only item 0 exists.
                        switch (index) {
                            case 0:
                                // delete
                                showLoadingDialog();
                                // Recorded before the request so onResponse knows which row to
                                // drop.
                                deletePosition = position;
                                BaseRequest request = new RemoveFromWhoRequest(
                                        comCGInfos.get(position).getId() + "", "comcg");
                                request.setTAG("RemoveFromWhoRequest");
                                request.setOnResponseEventListener(MyCollection_List_View.this);
                                startRequest(request);
                                break;
                        }
                    }

                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 获取我的商机列表
        GetMyComCGRequest request = new GetMyComCGRequest(comCGInfos);
        request.setComID(mApp.companyInfo.getId() + "");
        request.setOnResponseEventListener(this);
        startRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycollection_list_back_liner:
                finish();
                break;


        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        HideLoadingDialog();
        // Only the delete reply has a case. A reply with any other tag, such as the list load,
        // goes straight to the refresh below.
        switch (request.getTAG()) {
            case "RemoveFromWhoRequest":// 删除商机
                Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
                        .show();
                // Code 1 counts as success; for any other code the row stays and only the message
                // is shown.
                if (request.getCode() == 1)
                    comCGInfos.remove(deletePosition);
                break;

        }
        // Runs for every reply, so loaded data appears and the pull-to-refresh spinner stops even
        // when a delete fails.
        adapter.notifyDataSetChanged();
        mycollection_swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 跳转到编辑商机界面
        Intent intent = new Intent(this, MyCollection_Edit_View.class);
        // The entry travels as a Serializable extra, so the edit screen works on its own copy, and
        // this list sees the edits only after the reload in onStart.
        intent.putExtra("ComCGInfo", comCGInfos.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // 获取我的商机列表
        GetMyComCGRequest request = new GetMyComCGRequest(comCGInfos);
        request.setComID(mApp.companyInfo.getId() + "");
        request.setOnResponseEventListener(this);
        startRequest(request);
    }
}
