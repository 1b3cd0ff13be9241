/*
 * Lists factory records and opens WyFactory_Info_View for a tapped row. onCreate wires the back
 * bar, row taps and pull-to-refresh to this activity and binds an ArrayAdapter to wyFactoryInfos.
 * onStart builds a GetWyFactoryRequest around that same list and starts it. onResponse then
 * redraws the rows and stops the refresh spinner, and a pull-to-refresh restarts the request built
 * in onStart.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;
import com.gr.word.net.entity.WyFactoryInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetWyFactoryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 无忧工厂列表展示界面 Class.
 * 
 */
public class WyFactory_List_View extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseRequest.OnResponseEventListener{

	private LinearLayout wyfactory_list_back_liner;
	private ListView wyfactory_list_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * The adapter displays this list and each request receives it in its constructor, so the
	 * instance must stay the same for both to see one set of records.
	 */
	private List<WyFactoryInfo> wyFactoryInfos = new ArrayList<WyFactoryInfo>();
	private ArrayAdapter<WyFactoryInfo> adapter;
	
	private GetWyFactoryRequest request;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wy_factory_list);
        
        wyfactory_list_back_liner = (LinearLayout)findViewById(R.id.wyfactory_list_back_liner);
        wyfactory_list_list = (ListView)findViewById(R.id.wyfactory_list_list);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.wyfactory_list_swipeRefreshLayout);
        
        wyfactory_list_back_liner.setOnClickListener(this);
        wyfactory_list_list.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        
        adapter = new ArrayAdapter<WyFactoryInfo>(this, android.R.layout.simple_list_item_1, wyFactoryInfos);
        wyfactory_list_list.setAdapter(adapter);
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		
		// A new request is built on every onStart, so coming back from the detail screen starts
		// another fetch.
		request = new GetWyFactoryRequest(wyFactoryInfos);
		request.setOnResponseEventListener(this);
		startRequest(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		adapter.notifyDataSetChanged();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Reuses the request from onStart, which always runs before the user can pull to refresh.
		startRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(this, WyFactory_Info_View.class);
		// The position indexes wyFactoryInfos directly because the adapter is backed by that list,
		// and the record travels as a Serializable extra.
		intent.putExtra("WyFactoryInfo", wyFactoryInfos.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
