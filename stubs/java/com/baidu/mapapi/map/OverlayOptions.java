// Stand-in for the map SDK: the description of an overlay to add to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
