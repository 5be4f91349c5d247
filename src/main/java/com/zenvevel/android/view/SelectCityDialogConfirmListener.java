/*
 * Keeps the city wheel in step with the province wheel: on each change of the wheel it is
 * registered on, it asks the dialog to update the city wheel for the province now selected.
 */
package com.zenvevel.android.view;

import com.zenvevel.android.thirdparty.wheelwidget.WheelChangeListener;

final class SelectCityDialogConfirmListener implements WheelChangeListener
{

	final SelectCityDialog dialog;

	SelectCityDialogConfirmListener(SelectCityDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * @see com.zenvevel.android.thirdparty.wheelwidget.WheelChangeListener#onWheelChanged()
	 */
	@Override
	public final void onWheelChanged()
	{
		dialog.updateCityWheel((dialog.cityWheel), dialog.provinceWheel.getCurrentItem());
	}
}
