/*
 * Holds the client's server addresses as static strings that are built once, when the class is
 * first initialized. Each is a root address joined to a fixed path. The five non-final fields at
 * the top copy their values from GlobalState. Each final constant below joins one of these roots
 * to a path: baseUrl, webBaseUrl, GlobalState.appHttpsUrl, GlobalState.wwwUrl,
 * GlobalState.memberUrl or ChatManager.chatServiceUrl. The roots are read only at that moment, so
 * GlobalState and ChatManager must hold their real values before anything touches ApiUrls; later
 * changes never reach these strings. A constant ending in "/" expects an id appended, and one
 * ending in "?" or "=" expects query text.
 */
package com.zenvevel.android.request;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;

/**
 * There are only static fields and no methods, so callers read constants directly, such as
 * ApiUrls.LOGIN_URL, and need no instance.
 */
public class ApiUrls {
	
	/**
	 * This is the root for most constants: the GlobalState.appHttpUrl host, a colon, then the
	 * port, so host H with port 8080 gives "H:8080". It must stay declared above its users,
	 * because Java rejects a forward simple-name reference in a static initializer. Reassigning it
	 * later changes no final constant already built from it.
	 */
	public static String baseUrl = GlobalState.appHttpUrl + ":" + GlobalState.httpPort;
	
	/**
	 * This is the root for the web page constants from the TRADE block on. It is copied once from
	 * GlobalState.mobileUrl, so a later change to mobileUrl is not seen here or in those
	 * constants.
	 */
	public static String webBaseUrl = GlobalState.mobileUrl;
    
    /**
     * It ends in "?", so the caller appends its own name=value query text. It is built on
     * GlobalState.wwwUrl rather than baseUrl, so no port is appended here.
     */
    public static String mediaPlayUrl = GlobalState.wwwUrl + "/media/play_video.jsp?";
    
    /**
     * This is a snapshot of GlobalState.resourceUrl taken at class initialization; no constant in
     * this class is built from it.
     */
    public static String resourceUrl = GlobalState.resourceUrl;
    
    /**
     * The file upload server (debug.ini key VS); SystemServiceImpl uploads videos to it.
     */
    public static String altBaseUrl = GlobalState.mediaUrl;
    
    /******************************************FEEDBACK********************************************/
    /**
     * 意见反馈
     */
    public final static String FEEDBACK_URL = baseUrl + "/member/feedback";
    
    /**
     * It shares the HTTP root and port with the feedback path above; a host or port change must
     * reach baseUrl before this class initializes.
     */
    public final static String UPDATE_URL = baseUrl + "/software/update";
    
    /******************************************FINANCING*******************************************/
    
	public final static String FINANCING_PACKAGE_URL = baseUrl + "/financingpkg/package";//好友定向计划数据服务
	/**
	 * It has no trailing slash, unlike FINANCING_CHANGE_ID_URL, so appending an id here would
	 * merge it into the "change" segment; use the _ID_ variant for a single item.
	 */
	public final static String FINANCING_CHANGE_URL = baseUrl + "/financingpkg/change";//好友定向计划转让数据服务
	/**
	 * It ends in "/", so the caller appends the package id; id 42 gives baseUrl +
	 * "/financingpkg/package/42".
	 */
	public final static String FINANCING_PACKAGE_ID_URL = baseUrl + "/financingpkg/package/";//好友直投计划详情（个人）
	/**
	 * This follows the same pattern as the package detail: appending id 7 yields baseUrl +
	 * "/financingpkg/change/7".
	 */
	public final static String FINANCING_CHANGE_ID_URL = baseUrl + "/financingpkg/change/";//转让产品详情
	/**
	 * The id of the plan being bought goes after the final slash; without it the request goes to
	 * the bare "/buy/" path.
	 */
	public final static String FINANCING_PACKAGE_BUY_URL = baseUrl + "/financingpkg/package/buy/";//投资好友计划
	/**
	 * This sits under /financingpkg/package/ even though it deals with transfers, so it differs
	 * from FINANCING_CHANGE_ID_URL. The id still goes after the final slash.
	 */
	public final static String FINANCING_PACKAGE_CHANGE_URL = baseUrl + "/financingpkg/package/change/";//购买转让产品
	/**
	 * The id is appended after "result/", giving for example baseUrl +
	 * "/financingpkg/package/result/42".
	 */
	public final static String FINANCING_PACKAGE_RESULT_URL = baseUrl + "/financingpkg/package/result/";//定向计划审核结果
	/**
	 * This is the transfer counterpart of the previous line, with the id appended the same way
	 * after "result/".
	 */
	public final static String FINANCING_CHANGE_RESULT_URL = baseUrl + "/financingpkg/change/result/";//转让计划审核结果
	
	/**
	 * It holds exactly the same string as FINANCING_ASG_TEPACKAGE_ROOT_URL further down. They are
	 * separate fields, so editing one leaves the other on the old path.
	 */
	public final static String FINANCING_ASG_TEPACKAGE_URL = baseUrl + "/financingasg/tepackage";//债权产品接口,获取所有
	/**
	 * Appending id 5 gives baseUrl + "/financingasg/tepackage/5".
	 */
	public final static String FINANCING_ASG_TEPACKAGE_ID_URL = baseUrl + "/financingasg/tepackage/";  //债权产品详情 ；如后加“/financingTepackageId”，即为购买该债权产品时应传送的地址
	/**
	 * It ends in "/", so a product id is appended, as with the detail path above it.
	 */
	public final static String FINANCING_ASG_TEPACKAGE_RANGE_URL = baseUrl + "/financingasg/tepackage/range/";   //参与金额
	/**
	 * The product id goes after "buy/"; this path is not derived from the detail constant, so both
	 * must change together if the prefix moves.
	 */
	public final static String FINANCING_ASG_TEPACKAGE_BUY_URL = baseUrl + "/financingasg/tepackage/buy/";
	
	
	/******************************************MEMBER*******************************************/
	
	/**
	 * 投资定向计划投资意向摇号结果
	 */
	public final static String MEMBER_TEPACKAGE_TRUST_URL = baseUrl + "/member/tepackage/trust";
	/**
	 * 获取投资定向计划摇号结果
	 */
	public final static String MEMBER_MYTRUST_RESULT_URL = baseUrl+"/member/mytrustresult/";
	/**
	 * 查看我的投资意向
	 */
	public final static String MEMBER_MYTRUST_URL =baseUrl+"/member/mytrust";
	/**
	 * 获取我的定向计划（投资完成的定向计划）
	 */
	public final static String MEMBER_MYTEPACKAGE_URL =  baseUrl+"/member/mytepackage";
	/**
	 * 投资者查看我的股权
	 */
	public final static String  FINANCING_EXCHANGE_MYEQUITY_URL = baseUrl+"/financingexchange/myequity";
	 
	/**
	 * It is built on baseUrl, so it goes over the HTTP root with port, unlike the *Https constants
	 * built on GlobalState.appHttpsUrl.
	 */
	public final static String MEMBER_ACCOUNT_URL = baseUrl + "/member/account"; // 我的账户
	/**
	 * It holds the same string as MEMBER_PACKAGE_TRUST_PATH_URL a few lines down; the two are
	 * separate fields.
	 */
	public final static String MEMBER_PACKAGE_TRUST_URL = baseUrl + "/member/package/trust"; // 投资意向提交服务
	/**
	 * This is a fixed path with no slot for parameters.
	 */
	public final static String SYSTEM_TIME_URL = baseUrl + "/system/timems"; // 服务器时间
	public final static String MEMBER_PACKAGE_URL = baseUrl + "/member/package";//获取好友定向计划
	public final static String MEMBER_MYPKG_URL = baseUrl + "/member/mypkg";//我的好友定向计划
	/**
	 * It ends in "/", so the package id is appended, for example baseUrl +
	 * "/member/package/profit/9".
	 */
	public final static String MEMBER_PACKAGE_PROFIT_URL = baseUrl + "/member/package/profit/";//申请提现
	public final static String MEMBER_PACKAGE_REPORT_URL = baseUrl + "/member/package/report";//报表 
	public final static String MEMBER_PACKAGE_TRADE_URL = baseUrl + "/member/package/trade";//交易明细
	/**
	 * This is identical to MEMBER_PACKAGE_TRUST_URL; the next constant differs only by its
	 * trailing slash, which is where an id is appended.
	 */
	public final static String MEMBER_PACKAGE_TRUST_PATH_URL = baseUrl + "/member/package/trust";//提交投资意向
	/**
	 * Appending id 3 gives baseUrl + "/member/package/trust/3", while the same text without the
	 * slash is the submit path above.
	 */
	public final static String MEMBER_PACKAGE_TRUST_ID_URL = baseUrl + "/member/package/trust/";//查看投资意向
	
	
	/**
	 * This is the plain HTTP variant; the HTTPS sign path is a separate constant with its own
	 * server path.
	 */
	public final static String MEMBER_SIGN_URL = baseUrl + "/member/sign"; // 用户登录
	public final static String DATA_URL = baseUrl + "/data"; // 获取服务器数据
	/**
	 * It is built from GlobalState.appHttpsUrl with no ":" + port added, so any HTTPS port must
	 * already be inside appHttpsUrl. The "Https" ending is part of the server path.
	 */
	public final static String MEMBER_SIGN_HTTPS_URL = GlobalState.appHttpsUrl + "/member/signHttps";
	public final static String LOGIN_HTTPS_URL = GlobalState.appHttpsUrl + "/login/loginHttps";
	/**
	 * The plain login path on baseUrl; LOGIN_HTTPS_URL above is a different path on the HTTPS
	 * root, not this one with a different scheme.
	 */
	public final static String LOGIN_URL = baseUrl + "/login";
	public final static String LOGOUT_URL = baseUrl + "/logout"; // 用户注销
	/**
	 * It holds the same string as MEMBERINFO_NOS_LIST_URL; both are separate fields.
	 */
	public final static String MEMBERINFO_MEMBERNOS_URL = baseUrl + "/memberinfo/membernos";// 用户MemberNO列表
	public final static String MEMBER_AGREEMENT_URL = baseUrl + "/agreement/memberagreement";
	/**
	 * This pairs with CODE_CHECK_URL below; both share the "/code/" prefix on baseUrl.
	 */
	public final static String CODE_SEND_URL = baseUrl + "/code/sendcode"; // 发送手机/邮箱认证码
	
	/**
	 * It sits beside CODE_SEND_URL under the same "/code/" prefix on baseUrl.
	 */
	public final static String CODE_CHECK_URL = baseUrl + "/code/checkcode";
	/**
	 * Like the other HTTPS constants, it takes its host and any port from GlobalState.appHttpsUrl
	 * only.
	 */
	public final static String REGISTER_HTTPS_URL = GlobalState.appHttpsUrl + "/register/register1Https"; // 注册验证码
	public final static String UPDATE_BLOSSOM_ID_URL = baseUrl + "/register/updateBlossomId"; // 更新专用花ID
	public final static String MEMBER_CERT_INDIVIDUAL_URL = baseUrl + "/member/cert/individual"; // 保存个人用户身份信息
	public final static String MEMBER_CERT_ORGANIZATION_URL = baseUrl + "/member/cert/organization"; // 保存企业用户身份信息
	/**
	 * The path has no trailing slash or "?", so the ids named in the comment are not appended to
	 * this string.
	 */
	public final static String FILE_UPLOAD_URL = baseUrl + "/file/upload"; // 文件上传,参数：用户Id,附件Id
	
	/**
	 * The HTTPS counterpart on the next numbered line uses a different path ending, "infoHttps",
	 * not just another root.
	 */
	public final static String MEMBER_INFO_URL = baseUrl + "/member/info"; // 获取当前用户信息
	
	/**
	 * It is built on GlobalState.appHttpsUrl, so it skips baseUrl and its port.
	 */
	public final static String MEMBER_INFO_HTTPS_URL =  GlobalState.appHttpsUrl+"/member/infoHttps";
	
	/**
	 * It is the same string as MEMBERINFO_MEMBERNOS_URL.
	 */
	public final static String MEMBERINFO_NOS_LIST_URL = baseUrl + "/memberinfo/membernos"; // 用户MemberNO列表
	public final static String MEMBER_CERT_URL = baseUrl + "/member/cert"; // 获得认证列表
	public final static String CODE_CHECK_MOBILE_URL = baseUrl + "/code/checkmobile"; // 检查此手机号是否可用
	/**
	 * It is identical to FRIEND_INVITED_LIST_URL on the next line; whichever field a caller reads,
	 * the same path is hit.
	 */
	public final static String FRIEND_INVITED_URL = baseUrl + "/member/friend/invited"; // 邀请朋友注册
	/**
	 * It is the same path as FRIEND_INVITED_URL above.
	 */
	public final static String FRIEND_INVITED_LIST_URL = baseUrl + "/member/friend/invited"; // 查看未注册的朋友列表
	public final static String MEMBER_INVITE_URL = baseUrl + "/member/invite"; // 发送注册邀请
	public final static String MEMBER_HARBOR_URL = baseUrl + "/member/harbor"; // 当前用户的标签，有哪些是我关注的标签
	public final static String MEMBER_MESSAGE_FRIENDS_URL = baseUrl + "/member/message/friends";
	public final static String MEMBER_MESSAGE_SYSTEM_URL = baseUrl + "/member/message/system";
	public final static String HARBOR_LIST_URL = baseUrl + "/harbor/list"; // 标签列表
	public final static String MEMBERINFO_INFO_URL = baseUrl + "/memberinfo/info"; // 获取当前用户信息/或是同伴信息
	public final static String MEMBERINFO_INFO_SIMPLE_URL = baseUrl + "/memberinfo/infosimple"; // 获取同伴信息
	public final static String MEMBER_HARBOR_ACTIVATE_URL = baseUrl + "/member/harbor/activite"; // 激活假标签，返回message
	public final static String MEMBER_HARBOR_TYPE_URL = baseUrl + "/member/harbor/type"; // 取得标签种类列表

	
	
    /**
     * This is the base friend path; MEMBER_FRIEND_INVITE_URL further down extends it with
     * "/invite".
     */
    public final static String MEMBER_FRIEND_URL = baseUrl + "/member/friend";
	
	/**
	 * It is built on ChatManager.chatServiceUrl instead of baseUrl; that field is read when
	 * ApiUrls initializes, so ChatManager must hold its value by then.
	 */
	public final static String PRESENCE_STATUS_URL = ChatManager.chatServiceUrl +"/plugins/blossom/presence/status"; // 获取朋友在线状态
	
	/**
	 * MEMBER_DATA_MOBILE_URL below extends this path with "/mobile".
	 */
	public final static String MEMBER_DATA_URL = baseUrl + "/member/data"; // 用户信息同步
	
	/**
	 * This extends the "/member/data" path above with one more segment.
	 */
	public final static String MEMBER_DATA_MOBILE_URL = baseUrl + "/member/data/mobile"; // 设定移动电话
	
	/**
	 * It is a fixed path on baseUrl; the address book content is not part of the string.
	 */
	public final static String ADDRESSBOOK_UPLOAD_URL = baseUrl + "/member/addressbook/upload"; // 上传通讯录
	
	/**
	 * This extends MEMBER_FRIEND_URL's path with "/invite" but is written out in full, so it does
	 * not follow edits to that constant.
	 */
	public final static String MEMBER_FRIEND_INVITE_URL = baseUrl + "/member/friend/invite"; // 请求朋友加为好友
	
	/**
	 * It sits under "/memberinfo/info" like MEMBERINFO_INFO_URL, with an extra "/anonymous"
	 * segment.
	 */
	public final static String MEMBERINFO_ANONYMOUS_URL = baseUrl + "/memberinfo/info/anonymous"; // 获取花瓣儿匿名号
	
	/**
	 * It uses GlobalState.wwwUrl and a ".do" path, not baseUrl, so the HTTP port from baseUrl is
	 * not applied.
	 */
	public final static String GUEST_CODE_URL = GlobalState.wwwUrl + "/sh/getGuestCode.do"; //获取访问密钥
	
	/**
	 * Like GUEST_CODE_URL, it is rooted at GlobalState.wwwUrl rather than baseUrl.
	 */
	public final static String FRIENDS_BY_MOBILES_URL = GlobalState.wwwUrl + "/communication/getFriendsByMobiles.do"; //获取朋友和非朋友
	/******************************************CHAT*******************************************/
    public final static String MEMBER_RECOMMEND_URL = baseUrl + "/member/recommend"; //企业推荐  撮合用户聊天通过手机号加锁服务
	
	/******************************************HOME*******************************************/
	
	public final static String MEMBER_ACCOUNTINFO_URL = baseUrl + "/member/accountinfo"; //获取个人账户信息
	
	/** 
	 * 线上签署协议 
	 * get /financingpkg/package/agreement/{financingId}
	*/
	public final static String FINANCING_PACKAGE_AGREEMENT_URL = baseUrl + "/financingpkg/package/agreement/";
	/**
	 * It parallels FINANCING_PACKAGE_AGREEMENT_URL for the "financingasg" products; the product id
	 * is appended after the final slash.
	 */
	public final static String FINANCING_ASG_AGREEMENT_URL = baseUrl + "/financingasg/tepackage/agreement/";
	
	/**
	 * The product id is appended after "settles/", for example baseUrl +
	 * "/financingasg/tepackage/settles/5".
	 */
	public final static String  FINANCING_ASG_SETTLES_URL = baseUrl +  "/financingasg/tepackage/settles/";//收益列表 GET
	/**
	 * It follows the same pattern as the settles path: the product id goes after "statement/".
	 */
	public final static String FINANCING_ASG_STATEMENT_URL = baseUrl + "/financingasg/tepackage/statement/";//获取对账单 GET
	
	/**
	 * 保存个人认证信息,POST提交个人的认证信息,到达审核的JSP页面
	 */
	public final static String MEMBER_SAVE_CERT_HTTPS_URL = GlobalState.appHttpsUrl + "/member/savemembercertHttps";
	/**
	 * This is the organization counterpart of MEMBER_SAVE_CERT_HTTPS_URL, also on the HTTPS root.
	 */
	public final static String MEMBER_SAVE_CERT_ORG_HTTPS_URL = GlobalState.appHttpsUrl + "/member/savemembercertorgHttps";
	/**
	 * 根据用戶Id查询用戶信息包括认证信息
	 */
	public final static String MEMBER_CERT_INFO_URL = baseUrl + "/member/cert/info/";
	
	/**
	 * 获取鲜花银行列表
	 */
	public final static String MEMBER_ASSOCIATEBANK_INFO_URL = baseUrl + "/member/associatebank/info/";
	
	/**
	 * https访问  保存关联账号
	 */
	public final static String MEMBER_ASSOCIATEBANK_HTTPS_URL = GlobalState.appHttpsUrl + "/member/associatebankHttps";
	
	//---------------------------------------------------virtual MC activation-------------------------------------------------------------
	/**
	 * 查询是否能激活虚拟mc
	 */
	public final static String MEMBER_SUPER_ACTIVESTEP_URL = baseUrl + "/member/super/activestep/";
	/**
	 * 获取激活虚拟mc，需保证下来的Amount大于0
	 */
	public final static String MEMBER_SUPER_ACTIVEAMOUNT_URL = baseUrl + "/member/super/activeamount/";
	/**
	 * 获取鲜花银行列表
	 */
	public final static String MEMBER_BANKLIST_URL = baseUrl + "/member/banklist/";
	/**
	 * 设置虚拟用户密码
	 */
	public final static String MEMBER_SUPER_SETPWD_URL = baseUrl + "/member/super/setpwd";
	
	//---------------------------------普通用户---按钮列表-----------------------------------------------------------
	/**
	 * 	股权转让 --划转----上架申请信息
	 */
	public final static String FINANCING_EXCHANGE_FREEBUY_PRODUCT_URL = baseUrl + "/financingexchange/freebuy/exchangeproduct";
	/**
	 * 股权转让---直接卖出(下架)--获取列表
	 */
	public final static String FINANCING_EXCHANGE_DIRECBUY_TRUSTSELL_URL = baseUrl + "/financingexchange/direcbuy/trustsell";
	
	/**
	 * 股权转让---排名中
	 */
	public final static String FINANCING_EXCHANGE_FREEBUY_RANK_URL = baseUrl + "/financingexchange/freebuy/rank";
	/**
	 * 股权转让---我的持有／投资
	 */
	public final static String FINANCING_EXCHANGE_MYTRUST_URL = baseUrl + "/financingexchange/mytrust";
	/**
	 * 股权转让---直接卖出--购买费用
	 */
	public final static String FINANCING_EXCHANGE_DIRECBUY_FEE_URL = baseUrl + "/financingexchange/direcbuy/fee";
	/**
	 * 股权转让---公平---购买费用
	 */
	public final static String FINANCING_EXCHANGE_FREEBUY_FEE_URL = baseUrl + "/financingexchange/freebuy/fee";
	
	/**
	 * 参与摇号
	 */
	public final static String FREEBUY_TRUST_HTTPS_URL = GlobalState.appHttpsUrl + "/financingexchange/freebuy/trustHttps";
	/**
	 * 参与摇号
	 */
	public final static String DIRECBUY_TRUST_HTTPS_URL = GlobalState.appHttpsUrl + "/financingexchange/direcbuy/trustHttps";
	/**
	 * 公平卖出--费用
	 */
	public final static String FREESELL_FEE_URL = baseUrl + "/financingexchange/freesell/fee";
	/**
	 * 直接卖出--费用
	 */
	public final static String DIRECSELL_FEE_URL = baseUrl + "/financingexchange/direcsell/fee";
	
	/**
	 * 公平卖出--投购
	 */
	public final static String FREESELL_TRUST_HTTPS_URL = GlobalState.appHttpsUrl + "/financingexchange/freesell/trustHttps";
	/**
	 * 直接卖出--投购
	 */
	public final static String DIRECSELL_TRUST_HTTPS_URL = GlobalState.appHttpsUrl + "/financingexchange/direcsell/trustHttps";
	
	/**
	 * 股权转让--获取优先购买阶段
	 */
	public final static String FINANCING_EXCHANGE_PRIORITY_PHASE_URL = baseUrl + "/financingexchange/priorityphase";

	/**
	 * 查询直接卖出状态
	 */
	public final static String TRUSTSELL_STATE_URL = baseUrl + "/financingexchange/trustsell/state";
	
	/**
	 * This is a fixed path under "/financingexchange/dircesell/" with no slot for an id.
	 */
	public final static String DIRCESELL_MEMBERINFO_URL = baseUrl + "/financingexchange/dircesell/sellmemberinfo";
	
	/*************************************************历史消息*****************************************/
	/**
	 * 获取一对一聊天消息列表
	 */
	public final static String MESSAGELOG_SEARCH_LAST_URL = ChatManager.chatServiceUrl + "/plugins/blossom/messagelog/searchLastMessageLog.do";
	/**
	 * 获取群聊消息列表
	 */
	public final static String MESSAGELOG_SEARCH_LAST_MUC_URL = ChatManager.chatServiceUrl + "/plugins/blossom/messagelog/searchLastMucMessageLog.do";
	/**
	 * 删除一对一的聊天信息记录
	 */
	public final static String MESSAGELOG_DELETE_URL = ChatManager.chatServiceUrl + "/plugins/blossom/messagelog/deleteMessage.do";
	
	/**
	 * 获取伙伴个人信息记录
	 */
	public final static String PARTNER_INFO_URL = GlobalState.wwwUrl + "/communication/getPartnerInfo.do";
	
	
	/**
	 * 股权转让 do 查看---我的持有/投資
	 */
	public final static String FINANCING_EXCHANGE_DEALDETAIL_URL = baseUrl + "/financingexchange/mydealdetail";
	
	/**
	 * 取消定向计划
	 */
	public final static String FINANCING_EXCHANGE_MYTRUST_CANCEL_URL = baseUrl + "/financingexchange/mytrust/cancel";
	
	/**
	 * 查询我的圈子
	 */
	public final static String MEMBER_FRINEGROUP_URL = baseUrl + "/member/myfrinegroupext";
	
	/**
	 * 编辑我的圈子
	 */
	public final static String MEMBER_FRINEGROUP_EDIT_URL = baseUrl + "/member/myfrinegroupext/edit";
	/******************************************FINANCING*******************************************/
	public final static String FINANCING_QYB_TEPACKAGE_URL = baseUrl + "/financingqyb/tepackage";//企业宝----获取企业宝列表
	
	/**
	 * It ends in "/", so the product id is appended, unlike the list path on the line above.
	 */
	public final static String FINANCING_QYB_TEPACKAGE_ID_URL = baseUrl + "/financingqyb/tepackage/";//企业宝----获取企业宝详情
	 
	/**
	 * The product id goes after "statement/", mirroring FINANCING_ASG_STATEMENT_URL for this
	 * product line.
	 */
	public final static String FINANCING_QYB_STATEMENT_URL = baseUrl + "/financingqyb/tepackage/statement/";//企业宝----对账单
	
	/**
	 * The product id is appended after "buy/".
	 */
	public final static String FINANCING_QYB_BUY_URL = baseUrl + "/financingqyb/tepackage/buy/";//企业宝----购买
	
	/**
	 * The product id goes after "settles/", as with the "financingasg" settles path.
	 */
	public final static String FINANCING_QYB_SETTLES_URL = baseUrl + "/financingqyb/tepackage/settles/";//企业宝----好友定向产品收益列表
	
	/*******************************************定向尾款支付*********************************************/
	public final static String QYB_TRUST_HTTPS_URL = GlobalState.appHttpsUrl + "/member/qyb/tepackage/trustHttps";//企业宝----定向尾款支付
	
	/**
	 * It ends in "/", so an id is appended; the space before the semicolon does not reach the
	 * string.
	 */
	public final static String QYB_MYTRUST_RESULT_URL = baseUrl + "/member/qyb/mytrustresult/" ;//企业宝---定向尾款支付返回信息提示
	/******************************************企业宝在线协议**************************************/
	public final static String FINANCING_QYB_AGREEMENT_URL = baseUrl + "/financingqyb/tepackage/agreement/";//企业宝----get请求投资电子协议
	
	/**
	 * This is a fixed path on baseUrl under "/member/qyb/".
	 */
	public final static String QYB_MYTEPACKAGE_URL = baseUrl + "/member/qyb/mytepackage"; //我的企业宝
	
	/**
	 * It sits under "/financingexchange/qyb/", parallel to FINANCING_EXCHANGE_MYEQUITY_URL without
	 * the "qyb" segment.
	 */
	public final static String FINANCING_EXCHANGE_QYB_MYEQUITY_URL = baseUrl + "/financingexchange/qyb/myequity"; //企业宝----我的股权
	
	/**
	 * It mirrors MEMBER_MYTRUST_URL with an extra "qyb" segment.
	 */
	public final static String QYB_MYTRUST_URL = baseUrl + "/member/qyb/mytrust"; //我的企业宝意向
	
	/******************************************企业宝的股权转让api**************************************/
	/**
	 * 股权转让--企业宝---公平卖出--费用
	 */
	public final static String QYB_FREESELL_FEE_URL = baseUrl + "/financingexchange/qyb/freesell/fee";
	/**
	 * 股权转让--企业宝---直接卖出--费用
	 */
	public final static String QYB_DIRECSELL_FEE_URL = baseUrl + "/financingexchange/qyb/direcsell/fee";
	
	
	/**
	 * 私聊列表获取，协同会议详情
	 */
	public final static String COMMUNICATION_SEARCHROOMS_URL = baseUrl + "/communication/searchrooms";
	/**
	 * 成员名称搜索接口
	 */
	public final static String COMMUNICATION_SEARCHROOMMEMBERS_URL = baseUrl + "/communication/searchroommembers";
	
	/**
	 * It has no trailing slash or "?", so appending text directly would merge into the "listVideo"
	 * segment.
	 */
	public final static String COMMUNICATION_LIST_VIDEO_URL = baseUrl + "/communication/listVideo";
	
	/**
	 * As with the list path above, appending an id directly would merge it into "getVideoByMid".
	 */
	public final static String COMMUNICATION_VIDEO_BY_MID_URL = baseUrl + "/communication/getVideoByMid";
	
    /******************************************TRADE*******************************************/
	/**
	 * 收益证明查询
	 */
	public final static String SETTLE_LIST_URL = webBaseUrl 
			+ "/trade/settleList.do?packageId=";
	/**
	 * 企业宝收益證明查询
	 */
	public final static String SETTLE_QYB_LIST_URL = webBaseUrl 
			+ "/trade/settleQybList.do?packageId=";
	/**
	 * 帮助界面
	 */
	public final static String HELP_URL = webBaseUrl 
			+ "/help/help.jsp";
	/**
	 *融资宝详情 
	 */
	public final static String RZB_DETAIL_URL = webBaseUrl 
			+ "/trade/rzbDetail.do?packageId=";
	/**
	 *资产宝详情
	 */
	public final static String ZCB_DETAIL_URL = webBaseUrl 
			+ "/trade/zcbDetail.do?packageId=";
	/**
	 *企业宝详情
	 */
	public final static String QYB_DETAIL_URL = webBaseUrl 
			+ "/trade/qybDetail.do?packageId=";
	/**
	 *协议在线查看
	 */
	public final static String DETAIL_AGREEMENT_URL = webBaseUrl 
			+ "/trade/detailAgreement.do?";

	// 优惠券模块
	public final static String COUPON_INDEX_URL = webBaseUrl + "/coupon/index.do";
	/**
	 * 转增优惠券(赠送好友)
	 */
	public final static String COUPON_TRANSFER_URL = webBaseUrl + "/coupon/index_transfer.do";
	/**
	 * 兑换优惠券
	 */
	public final static String COUPON_CONSUME_URL = webBaseUrl + "/coupon/index_consume.do";
	/**
	 * 优惠券详情
	 */
	public final static String COUPON_DETAIL_URL = webBaseUrl + "/coupon/couponDetail.do?";
	/**
	 * 个人名片页面
	 */
	public final static String U_PAGE_URL = webBaseUrl + "/u.jsp";
	/**
	 * 我的标签(发布需求和动态)
	 */
	public final static String HARBOR_MY_INDEX_URL = webBaseUrl + "/harborII/index/my_harbor_index.jsp";
	/**
	 * 发布需求
	 */
	public final static String HARBOR_ADD_REQUIRE_URL = webBaseUrl + "/harborII/mobile/addRequire.jsp";
	/**
	 * 发布动态
	 */
	public final static String HARBOR_ADD_NEWS_URL = webBaseUrl + "/harborII/news/addNews.jsp";
	/**
	* 刷新
	*/
	public final static String HARBOR_MANAGE_URL = webBaseUrl + "/harborII/manage/index.jsp";
	/**
	 * 注册地址筛选引导页
	 */
	public final static String FWS_INDEX_URL = webBaseUrl + "/fws/index.do";
	
	/**
	 * It holds the same string as HARBOR_INDEX_ALT_URL further down; the two are separate fields.
	 */
	public final static String HARBOR_INDEX_URL = webBaseUrl + "/harbor/index.do";
	
	/**
	 * 手机现在网页注册
	 */
	public final static String REGISTER_URL = webBaseUrl + "/register/toRegister.do";
	/**
	 * 我的推广码(集赞到一定数量返现)
	 */
	public final static String REGISTER_MYCODE_URL = webBaseUrl + "/register/index_mycode.do";
	/**
	 * 我的介桥(拼团领取现金)
	 */
	public final static String REGISTER_MYINTRODUCE_URL = webBaseUrl + "/register/index_myintroduce.do";
	/**
	 * 大家聊(参与慈善公益活动)
	 */
	public final static String REGISTER_JGT_URL = webBaseUrl + "/register/index_jgt.do";
	
	/**
	 * 账户设置
	 */
	public final static String ACCOUNT_SETTING_URL = GlobalState.memberUrl + "/member/account/accountSettingIndex.do";
	
	/**
	 * 找回密码
	 */
	public final static String FINDBACK_PASSWORD_URL = GlobalState.memberUrl + "/member/account/findbackPassword1.do";

	
	/**
	 * It is rooted at webBaseUrl, so it shares the mobile web host with the other page constants,
	 * not baseUrl.
	 */
	public final static String SUPERVISOR_INDEX_URL = webBaseUrl + "/supervisor/index.do";
	
	/**
	 * 资产宝流程
	 */
	public final static String ZCB_PROCESS_LIST_URL = webBaseUrl + "/trade/zcbProcessList.do?packageId=";
	/**
	 * 资产宝预览
	 */
	public final static String ZCB_PRESET_LIST_URL = webBaseUrl + "/trade/zcbPresetList.do?packageId=";
	/**
	 * 资产宝协议浏览
	 */
	public final static String ZCB_AGREEMENT_URL = webBaseUrl + "/trade/zcbAgreement.do?packageId=";
	
	/**
	 * 资产宝视频
	 */
	public final static String ZCB_VIDEO_URL = webBaseUrl + "/trade/zcbVideo.do?videoId=";
	/**
	 * 优惠券的列表
	 */
	public final static String COUPON_PACKAGE_LIST_URL = webBaseUrl + "/trade/couponPackageList.do?state=";
	
	/**
	 * Harbor首页
	 */
	public final static String HARBOR_INDEX_ALT_URL = webBaseUrl + "/harbor/index.do";
	
	/**
	 * 融资宝协议
	 */
	public final static String RZB_AGREEMENT_URL = webBaseUrl + "/trade/rzbAgreement.do?packageId=";
	
	/**
	 * 融资宝缴费流程
	 */
	public final static String RZB_PROCESS_LIST_URL = webBaseUrl + "/trade/rzbProcessList.do?packageId=";

	
	/**
	 * It differs from MEMBER_SUPER_ACTIVESTEP_URL only by the "1" in the segment; both end in "/",
	 * so an id is appended.
	 */
	public final static String MEMBER_SUPER_ACTIVESTEP1_URL = baseUrl + "/member/super/activestep1/";
	
	/**
	 * This is a fixed path under "/member/super/"; it takes no id segment.
	 */
	public final static String MEMBER_SUPER_FRIEND_SUPPORT_URL = baseUrl + "/member/super/sendFriendSupportApply";
	//获取审核回执消息列表--get请求
	public final static String MEMBER_SUPER_AUDIT_URL = baseUrl + "/member/super/sendAuditApply";
	//从后台获取邀请人信息列表
	public final static String MEMBER_INVITEFRIEND_GET_URL = baseUrl + "/member/inviteFriend/get";
	//从后台获取邀请人信息(招聘人姓名、手机、微信信息获取)
	public final static String MEMBER_INVITEFRIEND_INFO_URL = baseUrl + "/member/InviteFriendInfo/get";
	
	/**
	 * 虚拟会员登录， 区分开正常登录方式
	 */
	public final static String LOGIN_SUPER_HTTPS_URL = GlobalState.appHttpsUrl + "/login/superHttps";

	
	//========================================虚拟会员=================================
	/**
	 * 我的虚拟账户
	 */
	public final static String SUPERMAIN_MYACCOUNT_URL = baseUrl + "/supermain/mysuperaccount";
	
	//虚拟会员激活进度
	public final static String MEMBER_SUPER_ACTIVEAPPLY_URL = baseUrl + "/member/SuperActiveApply/get";
	
	//虚拟会员转账成功，-----》为后台发送激活申请
	public final static String MEMBER_SUPER_TRANSFER_ACTIVE_URL = baseUrl +  "/member/super/superTransferForActive";
	
	/**
	 * 区别于正常的登出
	 */
	public final static String  LOGOUT_SUPER_URL = baseUrl + "/logout/super" ;
	
	/**
	 * 激活申请审核不通过，重新整理资料--打回激活申请
	 */
	public final static String MEMBER_SUPER_DENY_ACTIVE_URL = baseUrl + "/member/super/denyActiveApply";
	
	/**
	 * super 虚拟用户 实时获取鲜花MC银行列表
	 */
	public final static String MEMBER_SUPER_BANKLIST_URL = baseUrl + "/member/super/getSuperBankList";
	
	/**
	 * 获取口令卡接口
	 */
	public final static String MEMBER_WAPTOKEN_URL = baseUrl + "/member/waptoken";
	/**
	 * 查看我的股权
	 */
	public final static String FINANCING_REGISTRY_MYEQUITY_URL = baseUrl + "/financingregistry/myequity";
	
	/**
	 * 查看我的股权详情
	 */
	public final static String FINANCING_REGISTRY_MYEQUITY_DETAIL_URL = baseUrl + "/financingregistry/myequitydetail";
	
	/**
	 * 更多申请团队
	 */
	public final static String FINANCING_REGISTRY_MYAPPLYTRUST_URL = baseUrl + "/financingregistry/myapplytrust";
	/**
	 * 更多股权转让
	 */
	public final static String FINANCING_REGISTRY_MYEXCHANGETRUST_URL = baseUrl + "/financingregistry/myexchangetrust";
	/**
	 * 查看股权转让的详情信息
	 */
	public final static String FINANCING_REGISTRY_MYEXCHANGETRUST_DETAIL_URL = baseUrl + "/financingregistry/myexchangetrustdetail";
	

	/**
	 * 获取我收藏和赞的对象
	 */
	public final static String COMMUNICATION_SEARCH_REQUEST_URL = baseUrl + "/communication/searchRequest";
	
	
	/**
	 * It is the counterpart of COMMUNICATION_DEL_RELATION_URL below; both sit under
	 * "/communication/".
	 */
	public final static String COMMUNICATION_ADD_RELATION_URL = baseUrl + "/communication/addRelation";
	
	/**
	 * 取消与某个需求或资源的关联关系
	 */
	public final static String COMMUNICATION_DEL_RELATION_URL = baseUrl + "/communication/delRelation";
	
	/**
	 * 获取与某个需求或资源相关联的需求
	 */
	public final static String COMMUNICATION_RELATED_REQUEST_URL = baseUrl + "/communication/relatedRequest";
	

	/**
	 * 获取与某个需求或资源相关联的名片
	 */
	public final static String COMMUNICATION_RELATED_SPECIAL_CARDS_URL = baseUrl + "/communication/relatedSpecialServiceCards";
	
	
	/**
	 * This is a fixed path on baseUrl, unlike the message log paths built on
	 * ChatManager.chatServiceUrl.
	 */
	public final static String COMMUNICATION_MUC_OPERATION_LOG_URL = baseUrl + "/communication/getMucOperationLog";
	
	/**
	 * It sits under "/harbor/" on baseUrl, beside the harbor search paths at the end.
	 */
	public final static String HARBOR_CREATE_REPORT_URL = baseUrl + "/harbor/createReport";
	
	/**
	 * It is identical to FINANCING_ASG_TEPACKAGE_URL near the top, so either field reaches the
	 * same endpoint.
	 */
	public final static String FINANCING_ASG_TEPACKAGE_ROOT_URL = baseUrl + "/financingasg/tepackage";//债权产品接口,获取所有
	
	/**
	 * 资金预转
	 */
	public final static String MEMBER_TEPACKAGE_PRESET_HTTPS_URL = GlobalState.appHttpsUrl + "/member/tepackage/presetHttps";
	
	/**
	 * 资金池参与者列表
	 */
	public final static String COMMUNICATION_LIST_PACKAGE_ROOMS_URL = baseUrl + "/communication/listPackageRooms";
	
	/**
	 * 资金池剩余份额
	 */
	public final static String FINANCING_ASG_CAN_INVEST_NUM_URL = baseUrl + "/financingasg/tepackage/canInvestNum";
	
	/**
	 * 我的预转页面
	 */
	public final static String MEMBER_MY_PRESET_TRUST_URL = baseUrl + "/member/myPresetTrust";
	
	
	/**
	 * 资金池成员投资/资金预转
	 */
	public final static String MEMBER_TEPACKAGE_PRESETPAY_HTTPS_URL = GlobalState.appHttpsUrl + "/member/tepackage/presetpayHttps";
	
	/**
	 * 取消预转
	 */
	public final static String MEMBER_PRESET_CANCEL_TRUST_URL =  baseUrl + "/member/presetCancelTrust";
	
	/**
	 * 通过mobile精确搜索 
	 */
	public final static String MEMBER_SEARCH_BY_MOBILE_URL = baseUrl + "/member/searchMemberByMobile";
	
	/**
	 * 检验member是否能参与预转流程
	 */
	public final static String FINANCING_ASG_CHECK_PRESET_MEMBER_URL = baseUrl + "/financingasg/checkPresetMember";
	
	/**
	 * 平台搜索接口
	 */
	public final static String HARBOR_INDEX_LIST_URL = baseUrl + "/harbor/indexList";
	/**
	 * 平台搜索--搜索结果引导默认选项
	 */
	public final static String HARBOR_RSEARCH_OPTION_URL = baseUrl + "/harbor/rsearchOption";
	/**
	 * 平台搜索--功能引导入口显示
	 */
	public final static String HARBOR_STATUS_URL = baseUrl + "/harbor/harborStatus";

}
