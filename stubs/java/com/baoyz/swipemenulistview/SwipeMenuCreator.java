// Stand-in for the swipe-menu list library: builds the menu of a list row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
