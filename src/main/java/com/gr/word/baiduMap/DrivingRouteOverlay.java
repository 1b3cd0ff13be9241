/*
 * Draws a driving route on a BaiduMap as one straight line from its start to its terminal plus a
 * marker at each end, and can zoom the map so both ends fit. setData must come before addToMap or
 * zoomToSpan; with no route set, both return without doing anything. Only the two end locations of
 * the route are used.
 */
package com.gr.word.baiduMap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	/**
	 * Everything addToMap put on the map, kept so removeFromMap can take it off again.
	 */
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	/**
	 * Returns null here; a subclass can override it to give the start marker an icon.
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		// Clears the previous drawing first, so calling addToMap again replaces the route instead
		// of stacking a second copy.
		removeFromMap();
		if (routeLine == null) {
			return;
		}
		LatLng start = routeLine.getStarting().getLocation();
		LatLng end = routeLine.getTerminal().getLocation();
		// Order of adding: line first, then start marker, then terminal marker; removal later goes
		// through the same list.
		overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
		overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getTerminalMarker())));
	}

	public void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	public void zoomToSpan() {
		if (routeLine == null) {
			return;
		}
		// Bounds span exactly the two end points, so the zoom fits the straight line that addToMap
		// draws.
		LatLngBounds bounds = new LatLngBounds.Builder().include(routeLine.getStarting().getLocation())
				.include(routeLine.getTerminal().getLocation()).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns false, so the click is not marked as handled.
		return false;
	}
}
