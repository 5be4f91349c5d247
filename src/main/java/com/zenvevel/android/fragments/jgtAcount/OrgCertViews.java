package com.zenvevel.android.fragments.jgtAcount;

import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ClearEditText;

/**
 * 机构证件信息编辑-容器
 *
 */
final class OrgCertViews {
    /**
     * 机构性质
     */
    BlossomSpinner spinner;
    /**
     * 机构名称
     */
    ClearEditText nameEdit;
    /**
     * 简称
     */
    ClearEditText shortNameEdit;
    /**
     * 组织机构代码
     */
    ClearEditText orgCodeEdit;
    /**
     * 法人代表
     */
    ClearEditText legalEdit;
}
