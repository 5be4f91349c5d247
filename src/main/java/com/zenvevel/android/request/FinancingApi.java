/*
 * Declares the financing calls the app makes, each taking an Android Context as its first
 * argument. Submissions such as trust requests, location changes and presets return a plain Result
 * and do not declare CodedException, so implementations must report failure through that Result.
 * Most lookups return a typed result, declare CodedException, and page with boxed pageNo and
 * pageSize values that a caller can pass as null. confirmTrust is the one call that returns a
 * plain Result yet still declares CodedException. Package identifiers are long in some methods and
 * String in others, so a caller must convert between forms.
 */
package com.zenvevel.android.request;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AsgSettlesResult;
import com.zenvevel.android.data.financingpackage.AsgStatementResult;
import com.zenvevel.android.data.financingpackage.AsgTrustResult;
import com.zenvevel.android.data.financingpackage.BlanceResult;
import com.zenvevel.android.data.financingpackage.ChangeInfoResult;
import com.zenvevel.android.data.financingpackage.FinancingAgreementResult;
import com.zenvevel.android.data.financingpackage.FinancingAsgResult;
import com.zenvevel.android.data.financingpackage.FinancingChgPkgDetailResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgChgResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgResult;
import com.zenvevel.android.data.financingpackage.FinancingRightsResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRangeListResult;
import com.zenvevel.android.data.financingpackage.MemberTrustResult;
import com.zenvevel.android.data.financingpackage.MyAsgListResult;
import com.zenvevel.android.data.financingpackage.MyAsgTrustListResult;
import com.zenvevel.android.data.financingpackage.MyDealTrustListResult;
import com.zenvevel.android.data.financingpackage.MyEquityListResult;
import com.zenvevel.android.data.financingpackage.MyFinancingPkgResult;
import com.zenvevel.android.data.financingpackage.MyRecordTrustListResult;
import com.zenvevel.android.data.financingpackage.MyRightsListResult;
import com.zenvevel.android.data.financingpackage.MyRightsSellableListResult;
import com.zenvevel.android.data.financingpackage.MyRightsTrustListResult;
import com.zenvevel.android.data.financingpackage.ProfitResult;
import com.zenvevel.android.data.financingpackage.ProjectReportResult;
import com.zenvevel.android.data.financingpackage.RightsSettlesResult;
import com.zenvevel.android.data.financingpackage.RightsStatementResult;
import com.zenvevel.android.data.financingpackage.RightsTrustResult;
import com.zenvevel.android.data.financingpackage.TradeResult;
import com.zenvevel.android.data.financingpackage.TrustInfoAsgResult;
import com.zenvevel.android.data.financingpackage.TrustInfoResult;
import com.zenvevel.android.data.financingpackage.TrustInfoRightsResult;
import com.zenvevel.android.data.financingpackage.TrustRequestData;
import com.zenvevel.android.data.financingpackage.TrustSheetResult;
import com.zenvevel.android.data.registration.ApplyTrustsListResult;
import com.zenvevel.android.data.registration.BookTrustListResult;
import com.zenvevel.android.data.registration.ExchangeTrustListResult;
import com.zenvevel.android.data.registration.RightsAtticsListResult;
import com.zenvevel.android.data.registration.RightsAtticsResult;
import com.zenvevel.android.data.registration.TETrustResult;
import com.zenvevel.android.data.reservation.CanInvestNumResult;
import com.zenvevel.android.data.reservation.MTradeEquityPackageListResult;
import com.zenvevel.android.data.reservation.PresetTrustResult;

/**
 * @Description: 融资相关接口调用
 */
public interface FinancingApi {
    // ---------------------------Servant 提交摘牌申请数据 ----------------------------
    Result submitTrustRequest(Context context, TrustRequestData requestData);
    // ---------------------------Servant 提交经纬度 ----------------------------
    Result submitLocation(Context context, String rangeId,
                          Double finalMoney,
                          Double finalPrice,
                          String blossomId,
                          String password);
    // --------------------------- 融资转让 ----------------------------
    // 融资转让
    FinancingAsgResult getFinancingAsg(Context context, String projectName, Integer pageNo, Integer pageSize, Integer isME) throws CodedException;
    // --------------------------- 融资权益转让 ----------------------------
    // 融资权益转让
    FinancingPkgChgResult getFinancingPkgChg(Context context, String title, Double minMoney, Double maxMoney, Double minPrice, Double maxPrice, Integer pageNo, Integer pageSize) throws CodedException;
    // 融资包详细信息
    FinancingPkgDetailResult getFinancingPkgDetail(Context context, long packageId) throws CodedException;
    // --------------------------- 融资包 ----------------------------
    // 融资包
    FinancingPkgResult getFinancingPkgs(Context context, String projectName, Integer minDay, Integer maxDay, Double minMoney, Double maxMoney, Integer pageNo, Integer pageSize) throws CodedException;
    /**
     * Takes the same arguments as getFinancingPkgs plus a trailing packageState, and returns the
     * same FinancingPkgResult type, so one screen can handle the result of either call the same
     * way.
     */
    FinancingPkgResult getFinancingPkgsFiltered(Context context, String projectName, Integer minDay, Integer maxDay, Double minMoney, Double maxMoney, Integer pageNo, Integer pageSize, Integer packageState) throws CodedException;
    // --------------------------- 融资包权益包权益包详细 ----------------------------
    // 融资包权益包权益包详细
    MTradeEquityPackageDetailResult getTradeEquityPackageDetail(Context context, String mTradeEquityPackageId) throws CodedException;
    // --------------------------- 获取会员信托数据 ----------------------------
    // 获取会员信托数据
    MemberTrustResult getMemberTrust(Context context, String holdBlossomId, Integer trustType, String startDate, String stopDate, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的转让列表 ----------------------------
    // 我的转让列表
    MyAsgTrustListResult getMyAsgTrustList(Context context, String projectName, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的权益列表 ----------------------------
    // 我的权益列表
    MyEquityListResult getMyEquityList(Context context, String searchTxt, String equityType, String holdBlossomId, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 预约转让单附件 ----------------------------
    // 预约转让单附件
    BookTrustListResult getBookTrustList(Context context, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 房证图片 ----------------------------
    // 房证图片
    RightsAtticsListResult getRightsAtticsList(Context context, String holdBlossomId, String equityType, Integer pageNo, Integer pageSize) throws CodedException;
    /**
     * Fetches one record, where getRightsAtticsList fetches a page. The argument order differs
     * between the two: the list takes holdBlossomId before equityType, and this method takes
     * equityType, then equityId, then holdBlossomId. All three are Strings, so passing them in the
     * list's order still compiles and sends swapped values.
     */
    RightsAtticsResult getRightsAtticsDetail(Context context, String equityType, String equityId, String holdBlossomId) throws CodedException;
    // --------------------------- 权益剩余可转售份数 ----------------------------
    // 权益剩余可转售份数
    CanInvestNumResult getCanInvestNum(Context context, String packageId, String rangeId) throws CodedException;
    // --------------------------- 融资权益列表 ----------------------------
    // 融资权益列表
    MTradeEquityPackageListResult getTradeEquityPackageList(Context context, String projectName, Integer pageNo, Integer pageSize, String status) throws CodedException;
    // --------------------------- 预约记录 ----------------------------
    // 预约记录
    PresetTrustResult presetTrust(Context context, String packageId, String trustId, String accountId, String password);
    // --------------------------- 预约记录带有详细定单信息 ----------------------------
    // 预约记录带有详细定单信息
    PresetTrustResult presetTrustWithDetails(Context context, String packageId, String memberId, String presetCount, String rangeId, String preSetMemberType, String preSetType, String preSetMemberMobile, String accountNumber, String password);
    // --------------------------- Servant 提交经纬度 ----------------------------
    // Servant 提交经纬度
    Result submitLocationChange(Context context, String rangeId, Double number, Double priceAverage, String blossomId,String accountNumber);
    // --------------------------- 转让包详细 ----------------------------
    // 转让包详细
    FinancingChgPkgDetailResult getFinancingChgPkgDetail(Context context, long id) throws CodedException;
    // --------------------------- 权益详细列表，出让方 ----------------------------
    // 权益详细列表，出让方
    FinancingRightsResult getFinancingRights(Context context, String projectName, Integer pageNo, Integer pageSize, Integer isME) throws CodedException;
    // 权益包详细
    MTradeEquityPackageDetailResult getTradeEquityPackageInfo(Context context, String packageId) throws CodedException;
    // ---------------------------Servant 交易大厅 ----------------------------
    ExchangeTrustListResult getExchangeTrustList(Context context, String tradeType, String equityType, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 获取TE信托数据 ----------------------------
    // 获取TE信托数据
    TETrustResult getTeTrust(Context context, String tradeType, String tradeDirection, String trustId) throws CodedException;
    // --------------------------- 我的可转售权益 ----------------------------
    // 我的可转售权益
    MyRightsSellableListResult getMyRightsSellableList(Context context, String searchTxt, String equityType, String holdBlossomId, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的权益信托 ----------------------------
    // 我的权益信托
    MyRightsTrustListResult getMyRightsTrustList(Context context, String projectName, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 权益包范围列表 ----------------------------
    // 权益包范围列表
    MTradeEquityPackageRangeListResult getTradeEquityPackageRangeList(Context context, String packageId) throws CodedException;
    // --------------------------- 我的达成信托 ----------------------------
    // 我的达成信托
    MyDealTrustListResult getMyDealTrustList(Context context, String searchTxt, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的融资包 ----------------------------
    // 我的融资包
    MyFinancingPkgResult getMyFinancingPkgs(Context context, String projectName, Integer pageNo, Integer pageSize, Integer packageState) throws CodedException;
    // --------------------------- 我的达成信托详细 ----------------------------
    // 我的达成信托详细
    TrustInfoResult getTrustInfo(Context context, long packageId) throws CodedException;
    // --------------------------- 出让的信托详细 ----------------------------
    // 出让的信托详细
    TrustInfoAsgResult getTrustInfoAsg(Context context, String trustId) throws CodedException;
    // --------------------------- 我的R签信托列表 ----------------------------
    // 我的R签信托列表
    MyRecordTrustListResult getMyRecordTrustList(Context context, String searchTxt, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的转让 ----------------------------
    // 我的转让
    MyAsgListResult getMyAsgList(Context context, String projectName, Integer pageNo, Integer pageSize, Integer state) throws CodedException;
    // --------------------------- 变更记录 ----------------------------
    // 变更记录
    ChangeInfoResult getChangeInfo(Context context, long packageId) throws CodedException;
    // --------------------------- 受让的权益详细 ----------------------------
    // 受让的权益详细
    TrustInfoRightsResult getTrustInfoRights(Context context, String TE_ID) throws CodedException;
    // --------------------------- 我的受让信托列表 ----------------------------
    // 我的受让信托列表
    ApplyTrustsListResult getApplyTrustsList(Context context, String trustType, Integer pageNo, Integer pageSize) throws CodedException;
    // --------------------------- 我的权益列表 ----------------------------
    // 我的权益列表
    MyRightsListResult getMyRightsList(Context context, String projectName, Integer pageNo, Integer pageSize, Integer state) throws CodedException;
    // --------------------------- 资金流水 ----------------------------
    // 资金流水
    BlanceResult getBalance(Context context, long packageId) throws CodedException;
    // --------------------------- 融资包转让信托 ----------------------------
    // 融资包转让信托
    AsgTrustResult getAsgTrust(Context context, String asgPackagesId) throws CodedException;
    // --------------------------- 融资包账户收益 ----------------------------
    // 融资包账户收益
    ProfitResult getProfit(Context context, long packageId) throws CodedException;
    // --------------------------- 融资包权益信托 ----------------------------
    // 融资包权益信托
    RightsTrustResult getRightsTrust(Context context, String trustId) throws CodedException;
    // --------------------------- 项目简报 ----------------------------
    // 项目简报
    ProjectReportResult getProjectReport(Context context, long packageId) throws CodedException;
    // --------------------------- 融资协议书行 ----------------------------
    // 融资协议书行
    FinancingAgreementResult getFinancingAgreement(Context context, String packageId) throws CodedException;
    // --------------------------- 详细行 > ----------------------------
    // 详细行 >
    TradeResult getTrade(Context context, long packageId) throws CodedException;
    // --------------------------- 融资协议书行 ----------------------------
    // 融资协议书行
    FinancingAgreementResult getFinancingAgreementDetail(Context context, String packageId) throws CodedException;
    // --------------------------- 信托收款协议书 ----------------------------
    // 信托收款协议书
    TrustSheetResult getTrustSheet(Context context, long packageId) throws CodedException;
    // --------------------------- 转让清算书 ----------------------------
    // 转让清算书
    AsgSettlesResult getAsgSettles(Context context, String id) throws CodedException;
    // --------------------------- 融资协议书 ----------------------------
    // 融资协议书
    FinancingAgreementResult getFinancingAgreementById(Context context, long packageId) throws CodedException;
    // --------------------------- 权益清算书 ----------------------------
    // 权益清算书
    RightsSettlesResult getRightsSettles(Context context, String id) throws CodedException;
    // --------------------------- 转让对账结果 ----------------------------
    // 转让对账结果
    AsgStatementResult getAsgStatement(Context context, String id) throws CodedException;
    // --------------------------- 权益对账结果 ----------------------------
    // 权益对账结果
    RightsStatementResult getRightsStatement(Context context, String trustId) throws CodedException;
    // --------------------------- 信托确认 ----------------------------
    // 信托确认
    Result confirmTrust(Context context, String trustId) throws CodedException;
}
