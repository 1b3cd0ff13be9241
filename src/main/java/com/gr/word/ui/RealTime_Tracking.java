/*
 * Shows on a Baidu map the driving route from the location of one job, whose id comes in the "id"
 * intent extra, to an end point the user saved on this device for that job, and refreshes it every
 * minute. onCreate queues a fetch through mHandler, onResponse queues route planning, and the
 * driving result draws the route, writes the remaining distance and time, and queues the next
 * fetch. Tapping the flag arms isSettingEnd, so the next map tap stores the end point in the
 * coordinate store and fetches again. hasEndCoordinate decides which terminal marker the overlay
 * draws.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gr.shoe.R;
import com.gr.word.baiduMap.CoordinateBean;
import com.gr.word.baiduMap.DrivingRouteOverlay;
import com.gr.word.chat.db.DB_Coordinate_Entity;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetExpJobRequest;

import java.util.ArrayList;
import java.util.List;

public class RealTime_Tracking extends BaseActivity implements BaiduMap.OnMapClickListener,
		BaseRequest.OnResponseEventListener, View.OnClickListener {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private Marker marker = null;
	/**
	 * Used both as the request ID and, with the user name, as the key for the saved end point.
	 */
	private String expjob_id = "";
	private RoutePlanSearch mSearch;
	/**
	 * The same list is handed to every GetExpJobRequest, and case 2 reads its first entry as the
	 * route start.
	 */
	private List<ExpJobInfo> expJobInfos = new ArrayList<ExpJobInfo>();
	private TextView realtime_tr_tv;
	private Button realtime_tr_btn;
	/**
	 * Created on the first driving result and reused for every later route.
	 */
	private DrivingRouteOverlay overlay;
	private ImageView realtime_tr_ref;
	private LinearLayout realtime_tr_back_liner;
	private DB_Coordinate_Entity coordinate_Entity;
	private ImageView realtime_tr_flag;
	/**
	 * Only ever set to true, so once a saved end point is found it stays true for this screen.
	 */
	private boolean hasEndCoordinate = false;
	/**
	 * Armed by the flag button and cleared by the next map tap, so one tap stores one point.
	 */
	private boolean isSettingEnd = false;
	/**
	 * Commands travel in arg1: 1 fetches the job, and 2 plans a driving route from it. The two call
	 * each other through onResponse and the route result, so the pair repeats while routes keep
	 * coming back. Only the refresh queued 60 s ahead also has what 1, so that it can be replaced.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				GetExpJobRequest request = new GetExpJobRequest(expJobInfos);
				request.setID(expjob_id);
				request.setOnResponseEventListener(RealTime_Tracking.this);
				startRequest(request);
				break;
			case 2:
				if (expJobInfos.size() >= 1) {
					if (mApp.userInfo != null) {
						// A new RoutePlanSearch is made for each plan because the result callback
						// destroys the one that answered. A plan still pending is destroyed first, so
						// only the newest plan answers.
						if (mSearch != null) {
							mSearch.destroy();
						}
						mSearch = RoutePlanSearch.newInstance();
						ExpJobInfo expJobInfo = expJobInfos.get(0);
						// The start is the job's own latitude and longitude; parseDouble throws on
						// text that is not a number.
						PlanNode stNode = PlanNode.withLocation(new LatLng(
								Double.parseDouble(expJobInfo.getLatitude()), Double.parseDouble(expJobInfo
										.getLongitude())));

						CoordinateBean coordinate = coordinate_Entity.getCoordinate(mApp.userInfo.getUserName(),
								expJobInfo.getID());
						// The end defaults to the start point and is replaced when the store holds
						// a point for this user name and job ID.
						PlanNode enNode = PlanNode.withLocation(new LatLng(
								Double.parseDouble(expJobInfo.getLatitude()), Double.parseDouble(expJobInfo
										.getLongitude())));
						if (coordinate != null) {
							enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(coordinate.getLatitude()),
									Double.parseDouble(coordinate.getLongitude())));
							hasEndCoordinate = true;
						}

						mSearch.setOnGetRoutePlanResultListener(listener);
						mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
					}
				}
				break;
			default:
				break;
			}
		};
	};
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			HideLoadingDialog();
			List<DrivingRouteLine> routeLines = result.getRouteLines();
			// Both stay -1 when no route line comes back.
			int Duration = -1;
			int Distance = -1;
			if (routeLines != null && routeLines.size() > 0) {
				Duration = routeLines.get(0).getDuration();
				Distance = routeLines.get(0).getDistance();
			}
			// Distance is in metres, so 12345 shows as 12.345Km.
			String txt = "剩余路程" + Distance / 1000.0 + "Km ";

			txt += "大约需要";
			// Only the largest unit is shown, truncated: 5400 s gives 1小时, 150 s gives 2分钟, and
			// exactly 3600 s falls to the minutes branch as 60分钟.
			if (Duration > (60 * 60)) {
				txt += "" + Duration / (60 * 60) + "小时";
			} else {
				if (Duration > 60) {
					txt += "" + Duration / (60) + "分钟";
				} else {
					txt += "" + Duration + "秒";
				}
			}

			realtime_tr_tv.setText(txt);

			// The map zooms to the route only the first time, so a refresh keeps the user's view.
			boolean isFirstRoute = false;
			if (overlay == null) {
				overlay = new MyDrivingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				isFirstRoute = true;
			}
			// The old route is cleared even when the new result is empty; returning below then
			// queues no further fetch, so the periodic refresh stops until a manual refresh or a
			// new end point.
			overlay.removeFromMap();
			if (result.getRouteLines() == null || result.getRouteLines().size() == 0) {
				return;
			}

			overlay.setData(result.getRouteLines().get(0));

			overlay.addToMap();
			if (isFirstRoute) {
				overlay.zoomToSpan();
			}
			// Queues another fetch 60 s later, in place of any refresh already queued, so manual
			// refreshes keep one chain.
			mHandler.removeMessages(1);
			Message msg = mHandler.obtainMessage(1);
			msg.arg1 = 1;
			mHandler.sendMessageDelayed(msg, 60000);
			// Case 2 always makes a fresh search, so the finished one is released here.
			mSearch.destroy();
			mSearch = null;
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.realtime_tracking);
		expjob_id = getIntent().getStringExtra("id");
		realtime_tr_tv = (TextView) findViewById(R.id.realtime_tr_tv);

		realtime_tr_btn = (Button) findViewById(R.id.realtime_tr_btn);

		realtime_tr_ref = (ImageView) findViewById(R.id.realtime_tr_ref);
		realtime_tr_flag = (ImageView) findViewById(R.id.realtime_tr_flag);
		realtime_tr_back_liner = (LinearLayout) findViewById(R.id.realtime_tr_back_liner);

		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMapType(1);
		mBaiduMap.setOnMapClickListener(this);

		realtime_tr_ref.setOnClickListener(this);
		realtime_tr_flag.setOnClickListener(this);
		realtime_tr_back_liner.setOnClickListener(this);
		realtime_tr_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (overlay != null) {
					// 放大地图到全部覆盖物
					overlay.zoomToSpan();
				}
			}
		});

		// Sending the message only queues it, so the store exists before case 2 reads it.
		coordinate_Entity = new DB_Coordinate_Entity(this);
		Message msg = new Message();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen fetches no more: queued commands and a pending plan are dropped.
		mHandler.removeCallbacksAndMessages(null);
		if (mSearch != null) {
			mSearch.destroy();
		}
		// The map view is released after queued work and the search are dropped.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView follows the activity lifecycle through these forwarded calls.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onMapClick(LatLng point) {

		// Taps do nothing without a logged-in user or unless the flag button armed them.
		if (mApp.userInfo != null) {
			if (isSettingEnd) {
				CoordinateBean cb = new CoordinateBean();
				cb.setExpJob_ID(expjob_id);
				cb.setLatitude(point.latitude + "");
				cb.setLongitude(point.longitude + "");
				// Stored under the user name with the job ID in the bean, which is how case 2
				// finds it again.
				coordinate_Entity.savaCoordinate(mApp.userInfo.getUserName(), cb);
				Message msg = new Message();
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				isSettingEnd = false;
				// The dialog is hidden by onResponse and again by the driving result.
				showLoadingDialog("正在设置,请稍等.");
			}
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {

		return false;
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Hides the dialog shown when an end point is set; a plain refresh only shows a toast.
		HideLoadingDialog();
		// The request was built with expJobInfos. Route planning runs only when that list has an
		// entry, since case 2 reads index 0, and only while the screen is not closing.
		if (expJobInfos.size() > 0 && !isFinishing()) {
			Message msg = new Message();
			msg.arg1 = 2;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realtime_tr_back_liner:
			finish();
			break;
		case R.id.realtime_tr_ref:
			// Fetches at once; the driving result then replaces any refresh already queued.
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
			Toast.makeText(this, "正在刷新.", Toast.LENGTH_SHORT).show();
			break;
		case R.id.realtime_tr_flag:
			isSettingEnd = true;
			Toast.makeText(this, "点击地图设置终点.", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the marker icons for the route; the terminal icon is read when the overlay draws, so
	 * it follows hasEndCoordinate at that moment.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.position1);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			// Without a saved end point the end equals the start, and the img_null drawable is
			// used instead of icon_en.
			if (hasEndCoordinate) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			} else {
				return BitmapDescriptorFactory.fromResource(R.drawable.img_null);
			}

		}
	}
}
