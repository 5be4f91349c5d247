package com.zenvevel.android.request;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.ActivateForm;
import com.zenvevel.android.data.servicehall.HarborConstantInfoResult;
import com.zenvevel.android.data.servicehall.HarborIndexInfoResult;
import com.zenvevel.android.data.servicehall.HarborStatusInfoResult;
import com.zenvevel.android.data.servicehall.MainFunctionResult;
import com.zenvevel.android.data.servicehall.MyServiceHallResult;
import com.zenvevel.android.data.servicehall.ServiceHallResult;

/**
 * Description: Main application interface
 */
public interface ServiceHallApi {
    // 获取投注信息
    HarborConstantInfoResult getHarborConstantInfo(Context context, String requireFlag) throws CodedException;
    // 获取主页信息
    HarborIndexInfoResult getHarborIndexInfo(Context context, String keyword, String functions, Integer publishDateCode, String provinceCode, String cityCode, String requireTypeCode, String cardTypeCode, String cardLevelCode, Integer requestType, Integer pageNo, Integer pageSize) throws CodedException;
    // 获取投保信息数据集
    HarborStatusInfoResult getHarborStatusInfo(Context context, Long memberId) throws CodedException;
    // 我的参与
    MyServiceHallResult getMyServiceHall(Context context) throws CodedException;
    // 服务大厅首页
    ServiceHallResult getServiceHall(Context context, String name, Integer pageNo, Integer pageSize) throws CodedException;
    // 主功能定义
    MainFunctionResult getMainFunctions(Context context) throws CodedException;
    // 激活服务
    Result activateService(Context context, ActivateForm activateForm);
}
