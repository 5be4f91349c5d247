package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.data.financingpackage.TrustRequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method sends one request without blocking. It puts named parameters into a fresh map, wraps
 * them in a TrustRequestTask with a numeric request code, and starts the task on a new thread. No
 * method returns anything. The caller gets nothing back directly. Only the task receives the
 * context, handler and tag.
 */
public final class PackageRequester extends ServiceCall {

	/**
	 * The context, handler and tag are fields inherited from ServiceCall. Every request method
	 * reads them when it is called and passes all three to the task unchanged. So every request
	 * from one instance carries the same tag, and tasks cannot be told apart by tag alone.
	 */
	public PackageRequester(Context context, Handler handler, int tag) {
		super();
		this.context = context;
		this.handler = handler;
		this.tag = tag;
	}

	/**
	 * The caller picks only the page here. The page size is fixed. pageNo is a primitive int, so
	 * it is never null and is autoboxed to Integer in the map.
	 */
	public final void listPackages(int pageNo){
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		// The page size is fixed at 15 here and in the other methods that take a primitive page
		// number. Methods that take an Integer pageSize pass the caller's value instead, so the
		// two groups can page differently.
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				434, tag);
		// Parameters and the request code are set before start(). Once the thread starts, the task
		// runs on another thread, and anything set afterwards could race with it.
		task.setParams(params);
		// Every method here passes the same number to the constructor and to setRequestCode, so
		// keep the two equal when changing either. The cast narrows int to short. All codes used
		// here, 201 to 436, fit in short's range of -32768 to 32767, so none is truncated.
		task.setRequestCode((short) 434);
		// A new, unpooled thread starts on every call. Nothing limits how many run at once. Two
		// calls may finish in either order. The thread is not kept, so the request cannot be
		// joined or cancelled from here.
		new Thread(task).start();
	}

	/**
	 * Load package detailed information
	 * 
	 * @param packageId
	 */
	public final void loadPackage(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// A long is autoboxed to Long under "packageId" here. Methods such as queryPackageDetail
		// put a String under the same key, so the value type depends on which method built the
		// map.
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				203, tag);
		task.setParams(params);
		task.setRequestCode((short) 203);
		new Thread(task).start();
	}

	/**
	 * Submit new trust request
	 * 
	 * @param trustRequestData
	 */
	public final void submitTrustRequest(TrustRequestData trustRequestData) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// The map holds a reference to the caller's TrustRequestData object, so later changes to
		// that object stay visible through the map.
		params.put("trustRequestData", trustRequestData);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				213, tag);
		task.setParams(params);
		task.setRequestCode((short) 213);
		new Thread(task).start();
	}

	/**
	 * Retrieve trust net values / projects with filtering criteria
	 * 
	 * @param trustType
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void searchTrustProjects(Integer trustType,
			String projectName, Integer pageNo, Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// All four arguments are boxed or reference types and may be null. They are stored as
		// given, with no checks.
		params.put("projectName", projectName);
		params.put("trustType", trustType);
		// Both keys are always present with a null value. HashMap allows null values, and
		// containsKey reports true for them, unlike a key that was never put.
		params.put("startDate", null);
		params.put("stopDate", null);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				212, tag);
		task.setParams(params);
		task.setRequestCode((short) 212);
		new Thread(task).start();
	}

	/**
	 * Retrieve package details regarding shares
	 * 
	 * @param packageId
	 */
	public final void queryPackageDetail(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				238, tag);
		task.setParams(params);
		task.setRequestCode((short) 238);
		new Thread(task).start();
	}

	/*
	 * Search for market holdings that match the search string
	 */
	public final void searchHoldings(String searchString, int pageNum) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchTxt", searchString);
		// These two keys are always present with null values, not left out of the map.
		params.put("equityType", null);
		params.put("holdBlossomId", null);
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				243, tag);
		task.setParams(params);
		task.setRequestCode((short) 243);
		new Thread(task).start();
	}

	/**
	 * Retrieves preset records
	 * 
	 * @param memberId
	 * @param pageNum
	 * @param status
	 */
	public final void queryParamRecords(String memberId, int pageNum, String status) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("paramStr", memberId);
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);
		params.put("status", status);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				430, tag);
		task.setParams(params);
		task.setRequestCode((short) 430);
		new Thread(task).start();
	}

	/**
	 * Submit final bid
	 * 
	 * @param rangeId
	 * @param finalMoney
	 * @param finalPrice
	 * @param blossomId
	 * @param password
	 */
	public final void submitFinalBid(String rangeId, Double finalMoney,
			Double finalPrice, String blossomId, String password) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// The amounts are boxed Doubles. They may be null and are passed with no range or sign
		// check.
		params.put("rangeId", rangeId);
		params.put("finalMoney", finalMoney);
		params.put("finalPrice", finalPrice);
		params.put("blossomId", blossomId);
		params.put("password", password);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				241, tag);
		task.setParams(params);
		task.setRequestCode((short) 241);
		new Thread(task).start();
	}

	/**
	 * List all projects within a specific member
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listProjects(String projectName, Integer pageNo, Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// isME is always present with a null value.
		params.put("isME", null);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				237, tag);
		task.setParams(params);
		task.setRequestCode((short) 237);
		new Thread(task).start();
	}

	/**
	 * List packages with the given parameters
	 * 
	 * @param projectName
	 * @param minDay
	 * @param maxDay
	 * @param minMoney
	 * @param maxMoney
	 * @param pageNo
	 * @param pageSize
	 * @param packageState
	 */
	public final void searchPackages(String projectName, Integer minDay,
			Integer maxDay, Double minMoney, Double maxMoney, Integer pageNo,
			Integer pageSize, Integer packageState) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// No bound is checked against its partner. For example, minDay 30 with maxDay 10 is put in
		// the map unchanged. Any of the Integer or Double arguments may be null.
		params.put("projectName", projectName);
		params.put("minDay", minDay);
		params.put("maxDay", maxDay);
		params.put("minMoney", minMoney);
		params.put("maxMoney", maxMoney);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// packageState may be null. It is stored as given, like the other filters.
		params.put("packageState", packageState);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				201, tag);
		task.setParams(params);
		task.setRequestCode((short) 201);
		new Thread(task).start();
	}

	/**
	 * List all packages within a specific member
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 * @param packageState
	 */
	public final void listPackagesByState(String projectName, Integer pageNo,
			Integer pageSize, Integer packageState) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("packageState", packageState);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				236, tag);
		task.setParams(params);
		task.setRequestCode((short) 236);
		new Thread(task).start();
	}

	/**
	 * Bind range to package
	 * 
	 * @param memberId
	 * @param rangeId
	 */
	public final void bindPackageRange(String memberId, String rangeId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", memberId);
		params.put("rangeId", rangeId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				433, tag);
		task.setParams(params);
		task.setRequestCode((short) 433);
		new Thread(task).start();
	}

	/**
	 * Lists current packages
	 * 
	 * @param equityType
	 * @param balanceId
	 * @param pageNum
	 */
	public final void listHoldings(String equityType, String balanceId, int pageNum) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("holdType", equityType);
		params.put("equityType", balanceId);
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				400, tag);
		task.setParams(params);
		task.setRequestCode((short) 400);
		new Thread(task).start();		
	}
	
	/*
	 * Retrieve equity holding information
	 */
	public final void queryEquityHolding(String equityType, String equityId, String blossomId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("equityType", equityType);
		params.put("equityId", equityId);
		params.put("holdType", blossomId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				401, tag);
		task.setParams(params);
		task.setRequestCode((short) 401);
		new Thread(task).start();
	}
	
	/**
	 * Confirms electronic payment for PACKAGE trust account
	 * 
	 * @param orderId
	 * @param accountId
	 * @param amount
	 * @param password
	 */
	public final void confirmTrustAccount(String orderId, String accountId, String amount, String password) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", orderId);
		params.put("trustId", accountId);
		params.put("accountNumber", amount);
		params.put("password", password);
		
		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				435, tag);
		task.setParams(params);
		task.setRequestCode((short) 435);
		new Thread(task).start();
	}
	
	/**
	 * Submit preset members for a package
	 * @param packageId
	 * @param memeberId
	 * @param presetCount
	 * @param rangeId
	 * @param preSetMemberType
	 * @param preSetType
	 * @param preSetMemberMobile
	 * @param accountNumber
	 * @param password
	 */
	public final void submitPresetMembers(String packageId, String memeberId, 
			String presetCount, String rangeId, String preSetMemberType, 
			String preSetType, String preSetMemberMobile, 
			String accountNumber, String password) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// Every argument, including presetCount, is a String. Nothing is parsed or validated here,
		// so a non-numeric count goes into the map as given.
		params.put("packageId", packageId);
		params.put("memberId", memeberId);
		params.put("presetCount", presetCount);
		params.put("rangeId", rangeId);
		params.put("preSetMemberType", preSetMemberType);
		params.put("preSetType", preSetType);
		params.put("preSetMemberMobile", preSetMemberMobile);
		params.put("accountNumber", accountNumber);
		params.put("password", password);
		
		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				431, tag);
		task.setParams(params);
		task.setRequestCode((short) 431);
		new Thread(task).start();
	}
	
	/**
	 * Load summarized information of a package
	 * 
	 * @param packageId
	 */
	public final void loadPackageSummary(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// A primitive long cannot be null. Zero or negative ids go into the map unchanged.
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				205, tag);
		task.setParams(params);
		task.setRequestCode((short) 205);
		new Thread(task).start();
	}

	/**
	 * Generate request to obtain list of package history details
	 * 
	 * @param packageId
	 */
	public final void loadPackageHistory(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				320, tag);
		task.setParams(params);
		task.setRequestCode((short) 320);
		new Thread(task).start();
	}
	
	/*
	 * Search for package records that match the search string
	 */
	public final void searchPackageRecords(String searchString, int pageNum) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("searchTxt", searchString);
		params.put("equityType", null);
		params.put("holdBlossomId", null);
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				328, tag);
		task.setParams(params);
		task.setRequestCode((short) 328);
		new Thread(task).start();
	}
	
	/**
	 * Submit a bid
	 * 
	 * @param rangeId
	 * @param finalMoney
	 * @param finalPrice
	 * @param blossomId
	 * @param password
	 */
	public final void submitBid(String rangeId, Double finalMoney,
			Double finalPrice, String blossomId, String password) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rangeId", rangeId);
		params.put("finalMoney", finalMoney);
		params.put("finalPrice", finalPrice);
		params.put("blossomId", blossomId);
		params.put("password", password);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				324, tag);
		task.setParams(params);
		task.setRequestCode((short) 324);
		new Thread(task).start();
	}
	
	/**
	 * List all of the member's project
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listMeProjects(String projectName, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("isME", null);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				319, tag);
		task.setParams(params);
		task.setRequestCode((short) 319);
		new Thread(task).start();
	}
	
	/**
	 * Lists trade records one page at a time with a fixed page size of 15. tradeDirection is
	 * passed as given, and the request code is 403.
	 */
	public final void listTradeRecords(String tradeDirection, String balanceId,
			int pageNum) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tradeDirection", tradeDirection);
		params.put("equityType", balanceId);		
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				403, tag);
		task.setParams(params);
		task.setRequestCode((short) 403);
		new Thread(task).start();
	}
	
	/*
	 * Retrieve trade order information
	 */
	public final void queryTradeOrders(String tradeType, String tradeDirection, String balanceId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tradeType", tradeType);
		params.put("tradeDirection", tradeDirection);
		params.put("trustId", balanceId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				404, tag);
		task.setParams(params);
		task.setRequestCode((short) 404);
		new Thread(task).start();
	}
	
	/**
	 * Load all details of a package
	 * 
	 * @param packageId
	 */
	public final void loadPackageDetails(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				206, tag);
		task.setParams(params);
		task.setRequestCode((short) 206);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package final deal information
	 * 
	 * @param packageId
	 */
	public final void queryPackageStatus(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				240, tag);
		task.setParams(params);
		task.setRequestCode((short) 240);
		new Thread(task).start();	
	}
	
	/**
	 * Retrieve package list 
	 * 
	 * @param trustType
	 * @param pageNum
	 */
	public final void listTransactionsByType(String trustType,
			int pageNum) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustType", trustType);
		// trustType is a String here. searchTrustProjects puts an Integer under the same key, so
		// the value type differs by method.
		params.put("pageNo", pageNum);
		params.put("pageSize", 15);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				402, tag);
		task.setParams(params);
		task.setRequestCode((short) 402);
		new Thread(task).start();		
	}

	/**
	 * List all packages within a specific member
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listStatePackages(String projectName, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// state is always present with a null value. The caller cannot supply a state through this
		// method.
		params.put("state", null);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				318, tag);
		task.setParams(params);
		task.setRequestCode((short) 318);
		new Thread(task).start();
	}
	
	/**
	 * Load package detailed information
	 * @param packageId
	 */
	public final void loadPackageInfo(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				207, tag);
		task.setParams(params);
		task.setRequestCode((short) 207);
		new Thread(task).start();
	}
	
	/**
	 * Queries orders for one package, with request code 322. The id is a String, unlike the
	 * long-id load methods.
	 */
	public final void queryPackageOrders(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				322, tag);
		task.setParams(params);
		task.setRequestCode((short) 322);
		new Thread(task).start();
	}
	
	/**
	 * List all orders with the state of PACKAGE contribution
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listStateOrders(String projectName, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		// state is always present with a null value, as in listStatePackages.
		params.put("state", null);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				327, tag);
		task.setParams(params);
		task.setRequestCode((short) 327);
		new Thread(task).start();
	}
	
	/**
	 * Load current status of a package
	 * 
	 * @param packageId
	 */
	public final void loadPackageStatus(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				209, tag);
		task.setParams(params);
		task.setRequestCode((short) 209);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package final deal information
	 * 
	 * @param trustId
	 */
	public final void queryTrustDetail(String trustId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", trustId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				242, tag);
		task.setParams(params);
		task.setRequestCode((short) 242);
		new Thread(task).start();
	}
	
	/**
	 * List all the projects of ME
	 * 
	 * @param projectName
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listTrustProjects(String projectName, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				244, tag);
		task.setParams(params);
		task.setRequestCode((short) 244);
		new Thread(task).start();
	}
	
	/**
	 * Load count of current status records in a package
	 * 
	 * @param packageId
	 */
	public final void loadPackageRecords(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				211, tag);
		task.setParams(params);
		task.setRequestCode((short) 211);
		new Thread(task).start();
	}

	/**
	 * Retrieve all trust records of one trustId
	 * 
	 * @param trustId
	 */
	public final void queryTrustRecords(String trustId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", trustId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				325, tag);
		task.setParams(params);
		task.setRequestCode((short) 325);
		new Thread(task).start();
	}

	/**
	 * Retrieve trust records by projectId
	 * @param projectId
	 * @param pageNo
	 * @param pageSize
	 */
	public final void listTrustRecords(String projectId, Integer pageNo, Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				329, tag);
		task.setParams(params);
		task.setRequestCode((short) 329);
		new Thread(task).start();
	}

	/**
	 * Load detailed trust info
	 * 
	 * @param trustId
	 */
	public final void loadTrustInfo(long trustId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", trustId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				214, tag);
		task.setParams(params);
		task.setRequestCode((short) 214);
		new Thread(task).start();
	}
	
	/**
	 * Get package detailed info
	 * 
	 * @param packageId
	 */
	public final void queryPackageAssets(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				247, tag);
		task.setParams(params);
		task.setRequestCode((short) 247);
		new Thread(task).start();
	}
	
	/**
	 * Generate request to retrieve trust items that match search criteria
	 * 
	 * @param searchTxt - value to search
	 * @param pageNo - first parameter of pagination
	 * @param pageSize - second parameter of pagination
	 */
	public final void searchTrustItems(String searchTxt, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// The search text is stored as given. A null or empty string is not rejected here.
		params.put("searchTxt", searchTxt);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				304, tag);
		task.setParams(params);
		task.setRequestCode((short) 304);
		new Thread(task).start();
	}
	
	/**
	 * Load assets information of a package
	 * 
	 * @param packageId
	 */
	public final void loadPackageAssets(long packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				246, tag);
		task.setParams(params);
		task.setRequestCode((short) 246);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package trading report
	 * 
	 * @param packageId
	 */
	public final void queryPackageFlow(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				326, tag);
		task.setParams(params);
		task.setRequestCode((short) 326);
		new Thread(task).start();
	}
	
	/**
	 * Generate request to retrieve package items that match search criteria
	 * 
	 * @param searchTxt - value to search
	 * @param pageNo - first parameter of pagination
	 * @param pageSize - second parameter of pagination
	 */
	public final void searchPackageItems(String searchTxt, Integer pageNo,
			Integer pageSize) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		// The search text and both paging values are stored unchanged and may be null.
		params.put("searchTxt", searchTxt);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				316, tag);
		task.setParams(params);
		task.setRequestCode((short) 316);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package submit rate and waiting time etc.
	 * 
	 * @param packageId
	 */
	public final void queryPackageRate(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				248, tag);
		task.setParams(params);
		task.setRequestCode((short) 248);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package trading history
	 * 
	 * @param packageId
	 */
	public final void queryPackageLog(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				323, tag);
		task.setParams(params);
		task.setRequestCode((short) 323);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve final deal information
	 * 
	 * @param packageId
	 */
	public final void queryPackageSummary(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				250, tag);
		task.setParams(params);
		task.setRequestCode((short) 250);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve package deadline
	 * 
	 * @param packageId
	 */
	public final void queryPackageNotes(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				321, tag);
		task.setParams(params);
		task.setRequestCode((short) 321);
		new Thread(task).start();
	}
	
	/**
	 * Retrieve final deal information
	 * 
	 * @param packageId
	 */
	public final void queryTrustNotes(String packageId) {
		// parameters
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trustId", packageId);

		// generate request
		TrustRequestTask task = new TrustRequestTask(context, handler,
				436, tag);
		task.setParams(params);
		task.setRequestCode((short) 436);
		new Thread(task).start();
	}
}
