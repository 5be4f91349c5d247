/*
 * Reacts to edits of the share count on the transfer entrust screen. Once price and count are both
 * filled, it refuses the count if no buyer type is chosen or if the count exceeds the maximum sell
 * count; otherwise it requests the service fee. If either field is empty, it shows the lin string
 * as both fee and total. afterTextChanged also rewrites the price to two decimals.
 */
package com.zenvevel.android.fragments;

import java.math.BigInteger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

//股权数量的输入框监听
final class TransferEntrustAmountWatcher implements TextWatcher {
	
	final MyAsgTransferEntrustFm myAsgTransferEntrustFm;
	
	TransferEntrustAmountWatcher(MyAsgTransferEntrustFm myAsgTransferEntrustFm) {
		this.myAsgTransferEntrustFm = myAsgTransferEntrustFm;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//格式化两位小数
		if(!"".equals(myAsgTransferEntrustFm.priceInput.getText().toString())){
			// This reformats the price field, not the edited text s, whenever the price is
			// non-empty.
			String formatPrice = TextFormatUtil.formatTwoDecimals(myAsgTransferEntrustFm.priceInput.getText().toString());
			myAsgTransferEntrustFm.priceInput.setText(formatPrice);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//输入股权数量和价格然后计算服务费
		if(!"".equals(myAsgTransferEntrustFm.priceInput.getText().toString())
				&& !"".equals(myAsgTransferEntrustFm.countInput.getText().toString())){
				// A memberType of 0 brings up the choose-buyer message, and the count is cleared
				// rather than priced.
				if(myAsgTransferEntrustFm.memberType == 0){
					myAsgTransferEntrustFm.showMessage(myAsgTransferEntrustFm.getString(R.string.please_choose_buyer));
					//清空股权数量输入框
					myAsgTransferEntrustFm.countInput.setText("");
				} else if(new BigInteger(myAsgTransferEntrustFm.countInput.getText().toString()).compareTo(
						BigInteger.valueOf(Integer.valueOf(myAsgTransferEntrustFm.equity.getMaxSellCount()))) > 0){
					myAsgTransferEntrustFm.showMessage(myAsgTransferEntrustFm.getString(R.string.beyond_max_scope));
					//清空股权数量输入框
					myAsgTransferEntrustFm.countInput.setText("");
					myAsgTransferEntrustFm.serviceFeeView.setText(myAsgTransferEntrustFm.getString(R.string.lin));
					String formatTotalPrice = myAsgTransferEntrustFm.context.getString(R.string.total_price);
					// Every "{0}" in the total_price template becomes the lin string, matching the
					// placeholder shown for the fee.
					formatTotalPrice = formatTotalPrice.replace("{0}", myAsgTransferEntrustFm.getString(R.string.lin));
					myAsgTransferEntrustFm.totalPriceView.setText(formatTotalPrice);
				} else{
					//防止重复计算服务费
					if(myAsgTransferEntrustFm.state != Integer.valueOf(myAsgTransferEntrustFm.countInput.getText().toString())){
						// The max check above keeps the count at or below maxSellCount, which is
						// an int, so Integer.valueOf cannot overflow here. For example, count
						// "100", price "8.5" and memberType 2 send 100, 8.5 and 2.
						MyAsgTransferEntrustFm.requestFee(myAsgTransferEntrustFm, myAsgTransferEntrustFm.productId,
								Integer.valueOf(myAsgTransferEntrustFm.countInput.getText().toString()),
								Double.valueOf(myAsgTransferEntrustFm.priceInput.getText().toString()),
								myAsgTransferEntrustFm.memberType);
						// Storing the count just sent lets the check above skip a second request
						// for the same count, for example when state is 100 and the count is
						// "100".
						myAsgTransferEntrustFm.state = Integer.valueOf(myAsgTransferEntrustFm.countInput.getText().toString()) ;

					}
				}
		}else{
			//如果输入框中有一个为空，重置服务费和总价
			myAsgTransferEntrustFm.serviceFeeView.setText(myAsgTransferEntrustFm.getString(R.string.lin));
			String formatTotalPrice = myAsgTransferEntrustFm.context.getString(R.string.total_price);
			formatTotalPrice = formatTotalPrice.replace("{0}", myAsgTransferEntrustFm.getString(R.string.lin));
			myAsgTransferEntrustFm.totalPriceView.setText(formatTotalPrice);
		}
	}
	
	
}
