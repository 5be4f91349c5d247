/*
 * Declares an empty public interface. It has no methods, so implementing it adds no obligations.
 */
package com.zenvevel.android.fragments.reservation;

public interface ReservationCallback {
}
