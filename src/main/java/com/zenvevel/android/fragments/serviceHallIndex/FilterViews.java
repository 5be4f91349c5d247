/*
 * Plain holder of view references with no logic; every field is package-private and stays null
 * until code in this package assigns it.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.view.View;
import android.widget.TextView;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;

/**
 * Views of DemandFm's screening popup (pop_screening).
 */
final class FilterViews {
    /** 结果条数、筛选入口 */
    TextView totalItems;
    TextView screeningIn;
    /** 服务类型标签 */
    TextView proService;
    TextView fincService;
    TextView psonService;
    TextView pubService;
    TextView imgDsp;
    TextView orgService;
    TextView fincServiceConsult;
    TextView others;
    /** 时间、类型、持证岗位 */
    BlossomSpinner timeSpinner;
    /**
     * Unlike ScreeningViews, this popup adds type and licence spinners beside the time spinner;
     * the other fields match that class under other names.
     */
    BlossomSpinner typeSpinner;
    BlossomSpinner licenceSpinner;
    /** 地区 */
    BlossomCity areaCity;
    /** 重置、确定 */
    BlossomTextView resetButton;
    BlossomTextView okButton;
    /** 灰色遮罩 */
    View grayZone;
}
