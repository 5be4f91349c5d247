package com.zenvevel.android.util.ui;

/**
 * Interface for marker class.
 */
interface Marker
{
}
