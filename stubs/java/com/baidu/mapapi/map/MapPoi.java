// Stand-in for the map SDK: a point of interest tapped on the map (this stand-in shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
