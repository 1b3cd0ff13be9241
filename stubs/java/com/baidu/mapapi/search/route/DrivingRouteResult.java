// Stand-in for the map SDK's route service: the answer to a driving route request.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
