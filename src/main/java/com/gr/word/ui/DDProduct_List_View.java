/*
 * Shows a pull-to-refresh list of product orders and opens the tapped one in DDProduct_View. The
 * intent action picks the query: "1" filters by the signed-in user's name and "2" by the company
 * ID. The request is handed the same list the adapter shows, and each response only calls
 * notifyDataSetChanged and stops the spinner. Pull-to-refresh re-sends the request built in the
 * latest onStart.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetDDProductRequest;
import com.gr.word.ui.adapter.DDProduct_List_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 到到产品信息列表，
 */
public class DDProduct_List_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseRequest.OnResponseEventListener {
    private ListView ddproduct_list_list;
    private DDProduct_List_Adapter adapter;
    private LinearLayout ddproduct_list_back_liner;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Intent action read in onCreate and passed on to DDProduct_View, so the detail screen runs in
     * the same personal or company mode; equals is called on it, so the launching intent must
     * carry an action.
     */
    private String Action = "";
    /**
     * Shared by the adapter and every GetDDProductRequest built here, so row positions index
     * straight into it.
     */
    private List<DDProductInfo> ddProductInfos = new ArrayList<>();
    /**
     * Null until the first onStart, which is why onRefresh checks it before re-sending.
     */
    private GetDDProductRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ddproduct_list_view);
        Action = getIntent().getAction();

        ddproduct_list_back_liner = (LinearLayout) this.findViewById(R.id.ddproduct_list_back_liner);
        ddproduct_list_list = (ListView) this.findViewById(R.id.ddproduct_list_list);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.ddproduct_list_swipeRefreshLayout);

        ddproduct_list_back_liner.setOnClickListener(this);
        ddproduct_list_list.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);


        adapter = new DDProduct_List_Adapter(this, ddProductInfos);
        ddproduct_list_list.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh request on every start, so coming back to this screen reloads the list.
        request = new GetDDProductRequest(ddProductInfos);

        // An action other than "1" or "2" sends the request with neither filter set.
        if (Action.equals("1")) {
            request.setUserName(mApp.userInfo.getUserName());
        } else if (Action.equals("2")) {
            request.setComID(mApp.userInfo.getComID());
        }

        request.setOnResponseEventListener(this);
        startRequest(request);
    }

    @Override
    public void onRefresh() {
        if (request != null) {
            this.startRequest(request);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen gets the same action and the tapped entry as a serializable extra
        // under "DDProductInfo".
        Intent intent = new Intent(this, DDProduct_View.class);
        intent.setAction(Action);
        intent.putExtra("DDProductInfo", ddProductInfos.get(position));
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddproduct_list_back_liner:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        // The spinner is stopped and the list redrawn on every response, whether it succeeded or
        // not.
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // Code 1 means success; any other code shows the server's message as a toast.
        if (request.getCode() != 1) {
            Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
        }
    }

}
