/*
 * Shows the news list screen: a looping image carousel header, a list of news items under it, and
 * a footer. On start, the list is filled first from locally stored news JSON and then from a
 * network request whose raw reply is stored again for the next start. Picking a city resets
 * paging, reloads news for that area and checks on a worker thread whether the server has area
 * images for the carousel. If it does, myHandler swaps the carousel to them on the handler's
 * thread. The release screen and the city picker report back through onActivityResult, told apart
 * by request code.
 */
package com.gr.word.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.shoe.R;
import com.gr.word.app.AppConfig;
import com.gr.word.app.ClientApp;
import com.gr.word.bean.ADInfo;
import com.gr.word.cycleviewpager.lib.CycleViewPager;
import com.gr.word.net.entity.NewsInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetNewsRequest;
import com.gr.word.tool.ImageLoader;
import com.gr.word.tool.PinyinTool;
import com.gr.word.tool.ViewFactory;
import com.gr.word.ui.Change_City;
import com.gr.word.ui.MainActivity;
import com.gr.word.ui.NoticeInfo_View;
import com.gr.word.ui.Notice_Release_View;
import com.gr.word.ui.adapter.NoticeList_Adapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Notice_Fragment extends BaseFragment implements View.OnClickListener,
	BaseRequest.OnResponseEventListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
	AbsListView.OnScrollListener {
	
    public static String TAG = "Notice_Fragment";
    /**
     * Request code for the release screen; the city picker uses 1000 instead, and onActivityResult
     * branches on which one came back.
     */
    public static int REQUEST_CODE = 0x1;
    
    private View view;
    private TextView title;
    private ListView listView;
    private Button Change_city_btn;
    private ImageView main_release;
    private View list_top_view, list_bottom_view;
    private NoticeList_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView listBottomTxt;

    private String area;
    /**
     * When true, the next initialize call resets the carousel URLs and starts the area image
     * probe. initialize clears it again, so only the call right after changeCity probes.
     */
    private Boolean isfirst = false;
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageLoader mImageLoader=new ImageLoader();
    private CycleViewPager cycleViewPager;
    /**
     * The four carousel URLs, shared between initialize and myHandler. They start as the default
     * images and are overwritten in place with area URLs once the probe finds any.
     */
    private String[] imageUrls = {AppConfig.HOST_URL+"/upload/scroll/1.jpg",
                   		      AppConfig.HOST_URL+"/upload/scroll/2.jpg",
    		                  AppConfig.HOST_URL+"/upload/scroll/3.jpg",
    		                  AppConfig.HOST_URL+"/upload/scroll/4.jpg"
    		                  };
    /**
     * Backing list shared by the adapter and newsRequest, so adding to it or refilling it only
     * needs notifyDataSetChanged to show.
     */
    private List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
    private GetNewsRequest newsRequest;
    /**
     * lastitemindex is only meaningful inside onScroll. page is sent as a string with each
     * request, is reset to 1 on a city change and is decremented when a reply does not resolve.
     */
    private int lastitemindex =0, page = 1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notice_view, container, false);
		title = (TextView) view.findViewById(R.id.head_view_tv);
		listView = (ListView) view.findViewById(R.id.notice_list);
		Change_city_btn = (Button) view.findViewById(R.id.main_change_city);
		main_release = (ImageView) view.findViewById(R.id.main_release);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// The request is handed the same list the adapter will display.
    	newsRequest = new GetNewsRequest(newsInfos);
		title.setText(getString(R.string.main_tab_1));
		// 第一步 ,listView添加 头,尾部
		list_top_view = LayoutInflater.from(getActivity()).inflate(R.layout.notice_top_view, listView, false);
		list_bottom_view = LayoutInflater.from(getActivity()).inflate(R.layout.notice_bottom_view, listView, false);
		list_bottom_view.setEnabled(true);
		listBottomTxt=(TextView) list_bottom_view.findViewById(R.id.listbottomtxt);
		
		configImageLoader();
		initialize();
		// Header and footer are added before setAdapter. This makes list position 0 the carousel
		// header and the last position the footer, which onItemClick and onScroll depend on.
		listView.addHeaderView(list_top_view);
		listView.addFooterView(list_bottom_view);
		// Fills newsInfos from the locally saved JSON before the adapter is built, so stored news
		// shows while the network request is still running.
		newsRequest.onJsonParse(mApp.getLocalNewsInfosJson());
		
		adapter = new NoticeList_Adapter(getActivity(), newsInfos,mImageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		Change_city_btn.setOnClickListener(this);
		main_release.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);

		// The first request uses this fixed area string rather than the stored city, with page 1.
		newsRequest.setArea("全部");
		newsRequest.setPage(page + "");
		newsRequest.setTAG("GetNewsRequest");
		newsRequest.setOnResponseEventListener(this);
		newsRequest.isClean = true;
		startRequest(newsRequest);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// The extra is taken off the activity's intent once read, so a later resume does not
    	// append it again.
    	NewsInfo newsInfo = (NewsInfo) getActivity().getIntent().getSerializableExtra("newsInfo");
    	if (newsInfo != null) {
    	    getActivity().getIntent().removeExtra("newsInfo");
    	    newsInfos.add(newsInfo);
    	    adapter.notifyDataSetChanged();
    	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the release screen: the new item is put at index 0 so it shows right under
		// the header.
		if (requestCode == REQUEST_CODE
			&& resultCode == Notice_Release_View.RESULT_CODE) {
		    NewsInfo newsInfo = (NewsInfo) data.getSerializableExtra("newsInfo");
		    if (newsInfo != null) {
		    	newsInfos.add(0, newsInfo);
		    	adapter.notifyDataSetChanged();
		    }
		} else if (requestCode == 1000
			&& resultCode == 1001) {
		    // Result from the city picker. The city is applied here, and MainActivity is told
		    // about it too; if the activity is not a MainActivity, the cast fails and the
		    // exception is ignored.
		    String city = data.getSerializableExtra("City").toString();
    		changeCity(city);
    		try
    		{
    			((MainActivity)(getActivity())).setAllArea(city);
    		}
    		catch(Exception e){}
		}
    }
    
   /**
    * Updates the button and the app-wide area, then sets isfirst before initialize so the area
    * image probe runs. Paging restarts at 1 and the request is resent with the new area.
    */
   public void changeCity(String city)
   {
	    Change_city_btn.setText(city);
	    ClientApp.setArea(city);
	    isfirst=true;
	    initialize();
	    page = 1;
	    newsRequest.isClean = true;
	    newsRequest.setPage(page + "");
	    newsRequest.setArea(city);
	    startRequest(newsRequest);
   }
    

    /**
     * Sets up the global image loader instance: stub, empty and error images, memory and disk
     * caching, MD5 file names for the disk cache, and LIFO order so the most recently requested
     * images load first. It runs before initialize builds the carousel views.
     */
    private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }
    
    /**
     * Rebuilds the carousel from imageUrls. It runs on every refresh and city change, and again
     * from myHandler once the area images are known.
     */
    private void initialize()
	{
		// The carousel is a fragment found by id in the fragment manager, not a view in this
		// layout.
		cycleViewPager = (CycleViewPager)getFragmentManager().findFragmentById(R.id.img_viewpager);

		try
		{
			// The stored city is turned into pinyin for the area image names; for an area abc, the
			// probe asks for abc_1.jpg up to abc_4.jpg. If this throws, area keeps its previous
			// value.
			area=ClientApp.getArea();
			PinyinTool pinyinTool = new PinyinTool();
			area = pinyinTool.toPinYin(area);
		}
		catch(Exception e){}
		if (isfirst == true) {
			// Probes the four area images once per city change. failedCount counts the URLs that fail to
			// open; if any opened, message 1 switches the carousel to the area images on the main
			// thread. Until then, and for a city without them, the default images are shown.
			for (int i = 0; i < imageUrls.length; i++) {
				imageUrls[i] = AppConfig.HOST_URL + "/upload/scroll/" + (i + 1) + ".jpg";
			}
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					int failedCount = 0;
					for (int i = 0; i < 4; i++) {
						try {
							URL url = new URL(AppConfig.HOST_URL
									+ "/upload/scroll/" + area + "_"
									+ String.valueOf(i + 1) + ".jpg");
							URLConnection uc = url.openConnection();
							uc.getInputStream();
						} catch (Exception e) {
							failedCount++;
						}
					}
					// Four failures means none of the area images exists; one success is enough to
					// switch.
					if (failedCount != 4) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = "demo_user";
						myHandler.sendMessage(msg);
					}
				}
			});
			thread.start();
			isfirst = false;
		}
		// The lists are cleared first because this method runs many times. With four URLs, views
		// ends up holding six images: the last one, all four, then the first, so each end of the
		// list repeats the image from the other end.
		infos.clear();
		views.clear();
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageViewCache(getActivity(), infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
					.getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// setCycle(true) has to come before this call, as noted above.
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(5000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
    
    /**
     * Adjusts position down by one in cycle mode to undo the extra leading view, but does nothing
     * else with it.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}

	};

    @Override
    public void onClick(View v) {
		// Both screens are started for a result so onActivityResult can pick up the new item or
		// the chosen city.
		switch (v.getId()) {
		case R.id.main_change_city: {
		    Intent intent = new Intent(getActivity(), Change_City.class);
		    startActivityForResult(intent, 1000);
		    break;
		}
		case R.id.main_release: {
		    Intent intent = new Intent(getActivity(), Notice_Release_View.class); 
		    startActivityForResult(intent, REQUEST_CODE);
		    break;
		}
		}
    }

    @Override
    public void onResponse(BaseRequest request) {
	    switch (request.getTAG()) {
		    case "GetNewsRequest":
				if(request.jsonResolve)
				{
					mApp.savaLocalNewsInfosJson(request.getResponseStr());
				}
				else
				{
					listBottomTxt.setText(getResources().getString(R.string.not_moreinfo));
					// No usable reply: the footer says there is nothing more and page is stepped
					// back by one.
					page--;
				}
				break;
		    default:
		    	break;
	    }
	    adapter.notifyDataSetChanged();
	    swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
    	// Position 0 is the header, so item i sits at position i+1. For example, with 3 items,
    	// positions 1 to 3 open details and position 4, the footer, is ignored.
    	if(position>0 && position-1<newsInfos.size())
    	{
    		Intent intent = new Intent(getActivity(), NoticeInfo_View.class);
    		intent.putExtra(NoticeInfo_View.TAG, newsInfos.get(position-1));
    		startActivity(intent);
    	}
    }

    @Override
    public void onRefresh() {
		// Pull to refresh always asks for page 1 again, with whatever area was set last.
		// initialize then rebuilds the carousel without probing, because isfirst is already false.
		newsRequest.isClean = true;
		newsRequest.setPage("1");
		startRequest(newsRequest);
		initialize();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	// When firstVisibleItem is 0, the child index equals the list position. So if the last visible
	// row is also the last row, everything fits on screen and that last child, the footer, is
	// hidden; otherwise it is made visible again.
	lastitemindex = firstVisibleItem + visibleItemCount-1;
	View v = listView.getChildAt(lastitemindex);
	if (v != null) {
	    v.setVisibility(View.VISIBLE);
	        //当第一个可见项的索引为0并且最后可见项索引为该adapter中最后一项的索引时
			if (firstVisibleItem == 0&&lastitemindex == listView.getCount() - 1) {
			    v.setVisibility(View.GONE);
		    }
    	}
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
    
    /**
     * Bound to the looper of the thread that creates the fragment, which lets the probe thread's
     * result reach initialize there.
     */
    private Handler myHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {   
             switch (msg.what) {   
                  case 1:
                	  imageUrls[0] = AppConfig.HOST_URL+"/upload/scroll/" + area + "_1.jpg";
                	  imageUrls[1] = AppConfig.HOST_URL+"/upload/scroll/" + area + "_2.jpg";
                	  imageUrls[2] = AppConfig.HOST_URL+"/upload/scroll/" + area + "_3.jpg";
                	  imageUrls[3] = AppConfig.HOST_URL+"/upload/scroll/" + area + "_4.jpg";
      		        // isfirst is already false at this point, so this rebuild uses the area URLs
      		        // without starting another probe.
      		        initialize();
                  break;
             }   
        }   
   };
}
