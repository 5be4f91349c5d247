/*
 * Holds nine package-private TextView references together. It has no behavior, and each field
 * stays null until it is assigned.
 */
package com.zenvevel.android.fragments.reservation;

import android.widget.TextView;

final class ReservationTextHolder {
	TextView infoText1;
	TextView infoText2;
	TextView infoText3;
	TextView infoText4;
	TextView infoText5;
	TextView infoText6;
	TextView infoText7;
	TextView infoText8;
	TextView infoText9;
}
