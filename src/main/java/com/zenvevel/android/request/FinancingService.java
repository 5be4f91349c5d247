package com.zenvevel.android.request;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.AllTransferListResult;
import com.zenvevel.android.data.financingpackage.AllTransferRankListResult;
import com.zenvevel.android.data.financingpackage.CancelDealResult;
import com.zenvevel.android.data.financingpackage.DirectTransferListResult;
import com.zenvevel.android.data.financingpackage.FeeResult;
import com.zenvevel.android.data.financingpackage.MemberInfoResult;
import com.zenvevel.android.data.financingpackage.TEPriorityPhaseResult;
import com.zenvevel.android.data.jgtresult.InviteFriendFormResult;
import com.zenvevel.android.data.registration.TransferStateResult;

/**
 * Interface across the financing module
 */
public interface FinancingService {

	/**
	 * Retrieve all transfer listings
	 * 
	 * @param searchTxt
	 * @param pageNo
	 * @param pageSize
	 */
	AllTransferListResult listAllTransfers(Context context, String searchTxt, Integer pageNo, Integer pageSize)
			throws CodedException;

	/**
	 * Retrieve current member's transfer rank
	 * @param context
	 * @param productId
	 */
	AllTransferRankListResult getTransferRankList(Context context, String productId) throws CodedException;
	
	/**
	 * Retrieves total fee to be deducted (transaction + service)
	 * 
	 * @param context
	 * @param productId
	 * @param trustCount
	 * @param trustPrice
	 */
	FeeResult calculateFee(Context context, String productId, Integer trustCount, Double trustPrice)
			throws CodedException;

	/**
	 * Generates transfer cancellation request
	 * 
	 * @param trustId
	 * @param tradeType
	 * @param tradeDirection
	 */
	CancelDealResult cancelDeal(Context context, String trustId, String tradeType, String tradeDirection);

	/**
	 * Generate new transfer contract request and submit
	 * 
	 * @param productId
	 * @param trustPrice
	 * @param trustCount
	 * @param trustBlossomId
	 * @param passwd 
	 */
	Result submitTransfer(Context context, String productId,
			String trustPrice, String trustCount, String trustBlossomId, String passwd);
	
	/**
	 * Generate new transfer contract request and submit
	 * 
	 * @param trustId
	 * @param trustsellId
	 * @param trustPrice
	 * @param trustCount
	 * @param trustBlossomId 
	 * @param passwd
	 * @param tradeType
	 */
	Result submitTransferDetails(Context context, String trustId,
			String trustsellId, String trustPrice, String trustCount, String trustBlossomId, String passwd, String tradeType);
	
	/*
	 * Submits new transfer order
	 * 
	 * @param equityId
	 * @param equityType
	 * @param subType
	 * @param trustPrice
	 * @param trustCount
	 * @param trustBlossomId 
	 */
	Result submitTransferOrder(Context context, String equityId, String equityType, 
			String subType, String trustPrice, String trustCount, String trustBlossomId, 
			String passwd, String tradeType);
	
	/*
	 * Submit bid for multiple package 
	 */
	Result submitTransferFull(Context context, String equityId, String equityType, 
			String subType, String trustPrice, String trustCount, String trustBlossomId,
			String passwd, String tradeType, String selleeMemberInfoList);

	/*
	 * Calculate fee for the transfers 
	 */
	FeeResult calculateFeeDetailed(Context context, String trustSelleeId, Integer tradeType, Integer trustCount, Double trustPrice)
			throws CodedException;

	/**
	 * Retrieve member's transfer priority phase
	 * 
	 * @param productId
	 */
	TEPriorityPhaseResult getPriorityPhase(Context context, String productId) throws CodedException;

	/**
	 * Calculates direct transfer fee
	 * 
	 * @param productId
	 * @param trustCount
	 * @param trustPrice
	 */
	FeeResult calculateDirectFee(Context context, String productId, Integer trustCount,
			Double trustPrice) throws CodedException;

	/**
	 * Retrieve member's direct transfers
	 * 
	 * @param searchTxt
	 * @param pageNo
	 * @param pageSize
	 */
	DirectTransferListResult listDirectTransfers(Context context, String searchTxt, Integer pageNo, Integer pageSize)
			throws CodedException;

	/**
	 * Retrieve member's transfer state
	 * 
	 * @param productId
	 */
	TransferStateResult getTransferState(Context context, String productId) throws CodedException;

	/**
	 * Calculates transfer fee
	 * 
	 * @param productId
	 *            (required)
	 * @param trustCount
	 *            (required)
	 * @param trustPrice
	 *            (required)
	 */
	FeeResult calculateTransferFee(Context context, String productId, Integer trustCount,
			Double trustPrice) throws CodedException;


	/**
	 * Retrieve member's personal information
	 * 
	 * @param searchTxt
	 */
	MemberInfoResult getMemberInfo(Context context, String searchTxt) throws CodedException;

	/**
	 * Calculates registration fee
	 * 
	 * @param productId
	 *            (required)
	 * @param trustCount
	 *            (required)
	 * @param trustPrice
	 *            (required)
	 */
	FeeResult calculateRegistrationFee(Context context, String productId, Integer trustCount, Double trustPrice)
			throws CodedException;

	/**
	 * Retrieve member's personal information (verbose ver.)
	 * 
	 * @param mobile
	 */
	MemberInfoResult getMemberDetails(Context context, String mobile) throws CodedException;

	/**
	 * Calculates service fee
	 * 
	 * @param productId
	 *            (required)
	 * @param trustCount
	 *            (required)
	 * @param trustPrice
	 *            (required)
	 */
	FeeResult calculateServiceFee(Context context, String productId, Integer trustCount,
			Double trustPrice) throws CodedException;

	/**
	 * Confirm TransferObject
	 * 
	 * @param mobile
	 */
	Result confirmTransfer(Context context, String mobile) throws CodedException;
	
	/*
	 * Retrieves info of friend invitation
	 */
	InviteFriendFormResult getInviteFriendForm(Context context, String mobile) throws CodedException ;
}
