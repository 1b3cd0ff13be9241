// Stand-in for the map SDK's route service: the answer to a biking route request (this stand-in plans driving routes only).
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
}
