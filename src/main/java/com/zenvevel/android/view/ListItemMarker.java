/*
 * Declares no methods, so implementing it adds only the type to a class.
 */
package com.zenvevel.android.view;

public interface ListItemMarker
{

}
