/*
 * A CheckedListener for a WiperSwitch whose toggle callback is empty, so toggles are ignored.
 */
package com.zenvevel.android.util.ui;

final class WiperSwitchListener implements CheckedListener
{
	
	final WiperSwitch wiperSwitch;

	WiperSwitchListener(WiperSwitch wiperSwitch)
	{
		this.wiperSwitch = wiperSwitch;
	}

	@Override
	public final void onToggled(boolean on)
	{
	}
}
