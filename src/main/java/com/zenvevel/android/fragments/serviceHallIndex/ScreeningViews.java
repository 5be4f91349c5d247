/*
 * Plain holder of view references with no logic; its package-private fields stay null until code
 * in this package assigns them.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.view.View;
import android.widget.TextView;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;

/**
 * Views of InformationFm's screening popup.
 */
final class ScreeningViews {
    /** 结果条数、筛选入口 */
    TextView totalCount;
    TextView screeningIn;
    /** 服务类型标签 */
    TextView proService;
    TextView financeService;
    TextView personalService;
    TextView publicService;
    TextView imageDisplay;
    TextView orgService;
    TextView financeConsult;
    TextView others;
    /** 时间 */
    BlossomSpinner timeSpinner;
    /** 地区 */
    BlossomCity areaCity;
    /** 重置、确定 */
    BlossomTextView resetButton;
    BlossomTextView okButton;
    /** 灰色遮罩 */
    View grayZone;
}
