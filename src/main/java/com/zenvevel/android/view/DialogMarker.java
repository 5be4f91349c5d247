/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.zenvevel.android.view;

public interface DialogMarker {
}
