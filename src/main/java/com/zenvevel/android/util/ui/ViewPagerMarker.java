package com.zenvevel.android.util.ui;

//标识接口
interface ViewPagerMarker
{
}
