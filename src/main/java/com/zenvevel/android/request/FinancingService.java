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
	 * @param memberId
	 * @param pageNo
	 * @param pageSize
	 */
	AllTransferListResult listAllTransfers(Context context, String memberId, Integer pageNo, Integer pageSize)
			throws CodedException;

	/**
	 * Retrieve current member's transfer rank
	 * @param context
	 * @param memberId
	 */
	AllTransferRankListResult getTransferRankList(Context context, String memberId) throws CodedException;
	
	/**
	 * Retrieves total fee to be deducted (transaction + service)
	 * 
	 * @param context
	 * @param memberId
	 * @param pageNo
	 * @param amount
	 */
	FeeResult calculateFee(Context context, String memberId, Integer pageNo, Double amount)
			throws CodedException;

	/**
	 * Generates transfer cancellation request
	 * 
	 * @param memberId
	 * @param transferId
	 * @param currentPassword
	 */
	CancelDealResult cancelDeal(Context context, String memberId, String transferId, String currentPassword);

	/**
	 * Generate new transfer contract request and submit
	 * 
	 * @param memberId
	 * @param selectedRangeId
	 * @param transferPrice
	 * @param transferVolume
	 * @param currentPassword 
	 */
	Result submitTransfer(Context context, String memberId,
			String selectedRangeId, String transferPrice, String transferVolume, String currentPassword);
	
	/**
	 * Generate new transfer contract request and submit
	 * 
	 * @param memberId
	 * @param selectedRangeId
	 * @param transferPrice
	 * @param transferVolume
	 * @param currentPassword 
	 * @param mTransferredDirection
	 * @param orderId
	 */
	Result submitTransferDetails(Context context, String memberId,
			String selectedRangeId, String transferPrice, String transferVolume, String currentPassword, String mTransferredDirection, String orderId);
	
	/*
	 * Submits new transfer order
	 * 
	 * @param orderId order's memberId
	 * @param rangeId order id
	 * @param finalMoney - money amount
	 * @param finalPrice - money value
	 * @param blossomId assigned blossom id
	 * @param password password 
	 */
	Result submitTransferOrder(Context context, String orderId, String rangeId, 
			String finalMoney, String finalPrice, String blossomId, String password, 
			String mTransferredDirection, String signTime);
	
	/*
	 * Submit bid for multiple package 
	 */
	Result submitTransferFull(Context context, String orderId, String rangeId, 
			String finalMoney, String finalPrice, String blossomId, String password,
			String mTransferredDirection, String signTime, String orderId2);

	/*
	 * Calculate fee for the transfers 
	 */
	FeeResult calculateFeeDetailed(Context context, String memberId, Integer pageNo, Integer count, Double amount)
			throws CodedException;

	/**
	 * Retrieve member's transfer priority phase
	 * 
	 * @param memberId
	 */
	TEPriorityPhaseResult getPriorityPhase(Context context, String memberId) throws CodedException;

	/**
	 * Calculates direct transfer fee
	 * 
	 * @param packageId
	 * @param holdingBlossomId
	 * @param credits
	 */
	FeeResult calculateDirectFee(Context context, String packageId, Integer holdingBlossomId,
			Double credits) throws CodedException;

	/**
	 * Retrieve member's direct transfers
	 * 
	 * @param memberId
	 * @param pageNo
	 * @param pageSize
	 */
	DirectTransferListResult listDirectTransfers(Context context, String memberId, Integer pageNo, Integer pageSize)
			throws CodedException;

	/**
	 * Retrieve member's transfer state
	 * 
	 * @param memberId
	 */
	TransferStateResult getTransferState(Context context, String memberId) throws CodedException;

	/**
	 * Calculates transfer fee
	 * 
	 * @param packageId
	 *            (required)
	 * @param holdingBlossomId
	 *            (required)
	 * @param credits
	 *            (required)
	 */
	FeeResult calculateTransferFee(Context context, String packageId, Integer holdingBlossomId,
			Double credits) throws CodedException;


	/**
	 * Retrieve member's personal information
	 * 
	 * @param memberId
	 */
	MemberInfoResult getMemberInfo(Context context, String memberId) throws CodedException;

	/**
	 * Calculates registration fee
	 * 
	 * @param packageId
	 *            (required)
	 * @param historyCount
	 *            (required)
	 * @param credits
	 *            (required)
	 */
	FeeResult calculateRegistrationFee(Context context, String packageId, Integer historyCount, Double credits)
			throws CodedException;

	/**
	 * Retrieve member's personal information (verbose ver.)
	 * 
	 * @param memberId
	 */
	MemberInfoResult getMemberDetails(Context context, String memberId) throws CodedException;

	/**
	 * Calculates service fee
	 * 
	 * @param packageId
	 *            (required)
	 * @param holdingBlossomId
	 *            (required)
	 * @param credits
	 *            (required)
	 */
	FeeResult calculateServiceFee(Context context, String packageId, Integer holdingBlossomId,
			Double credits) throws CodedException;

	/**
	 * Confirm TransferObject
	 * 
	 * @param transferId
	 */
	Result confirmTransfer(Context context, String transferId) throws CodedException;
	
	/*
	 * Retrieves info of friend invitation
	 */
	InviteFriendFormResult getInviteFriendForm(Context context, String memberId) throws CodedException ;
}
