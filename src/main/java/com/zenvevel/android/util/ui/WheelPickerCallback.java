package com.zenvevel.android.util.ui;

//回调接口 便于回调用的
public interface WheelPickerCallback
{
	// 选择完成后调用它来接受选择结果
	public void onPicked(int from, int left, int right);
}
