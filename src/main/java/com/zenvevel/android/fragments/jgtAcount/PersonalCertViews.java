package com.zenvevel.android.fragments.jgtAcount;

import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 个人证件信息编辑-容器
 *
 */
final class PersonalCertViews {
    /**
     * 证件类型
     */
    BlossomSpinner spinner;
    /**
     * 姓名
     */
    ClearEditText nameEdit;
    /**
     * 简称
     */
    ClearEditText shortNameEdit;
    /**
     * 证件号码
     */
    ClearEditText cardNoEdit;
}
