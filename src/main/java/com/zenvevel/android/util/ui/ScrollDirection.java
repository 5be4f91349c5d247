package com.zenvevel.android.util.ui;

/**
 * Compass names for the four on-screen scroll directions.
 */
public enum ScrollDirection {
	NORTH, // up
	SOUTH, // down
	EAST,  // right
	WEST;  // left
}
