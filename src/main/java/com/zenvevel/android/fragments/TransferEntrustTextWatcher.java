/*
 * Reacts to edits of the unit price on the transfer entrust screen, all inside onTextChanged. A
 * leading decimal point is reformatted at once. With both fields filled, it checks the buyer type,
 * handles an exact "0" price locally, refuses a count above the maximum sell count, and otherwise
 * requests the service fee. If either field is empty, fee and total reset to the lin string.
 */
package com.zenvevel.android.fragments;

import java.math.BigInteger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

//股权价格输入框的监听
final class TransferEntrustTextWatcher implements TextWatcher {
	
	final MyAsgTransferEntrustFm myAsgTransferEntrustFm;
	
	TransferEntrustTextWatcher(MyAsgTransferEntrustFm myAsgTransferEntrustFm) {
		this.myAsgTransferEntrustFm = myAsgTransferEntrustFm;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 格式化两位小数
		// 错误判断
		if(myAsgTransferEntrustFm.priceInput.getText().toString().indexOf(".") == 0){
			// A price such as ".5" starts with a point; it is rewritten by formatTwoDecimals, and
			// the method returns without touching the fee or total.
			String formatPrice = TextFormatUtil.formatTwoDecimals(myAsgTransferEntrustFm.priceInput.getText().toString());
			myAsgTransferEntrustFm.priceInput.setText(formatPrice);
			return ;
		}
		if(!"".equals(myAsgTransferEntrustFm.priceInput.getText().toString())
				&& !"".equals(myAsgTransferEntrustFm.countInput.getText().toString())){
				String unitPrice = myAsgTransferEntrustFm.priceInput.getText().toString();
				//未选择买方时提示；小数点不能在最前面
				if(myAsgTransferEntrustFm.memberType == 0){
					// Unlike the count watcher, no field is cleared here; the message is shown and
					// the fee stays as it was.
					myAsgTransferEntrustFm.showMessage(myAsgTransferEntrustFm.getString(R.string.please_choose_buyer));
					return;
				}else if(unitPrice.indexOf(".") == 0){
					String formatPrice = TextFormatUtil.formatTwoDecimals(myAsgTransferEntrustFm.priceInput.getText().toString());
					myAsgTransferEntrustFm.priceInput.setText(formatPrice);
					return;
				} else if ("0".equals(unitPrice) ) {
					// Exactly "0" is handled locally without a fee request. "0.0" or "00" go on to
					// requestFee.
					myAsgTransferEntrustFm.serviceFeeView.setText(myAsgTransferEntrustFm.getString(R.string.lin));
					String formatTotalPrice = myAsgTransferEntrustFm.context.getString(R.string.total_price);
					formatTotalPrice = formatTotalPrice.replace("{0}", myAsgTransferEntrustFm.getString(R.string.lin));
					myAsgTransferEntrustFm.totalPriceView.setText(formatTotalPrice);
				} else if(new BigInteger(myAsgTransferEntrustFm.countInput.getText().toString()).compareTo(
						BigInteger.valueOf(Integer.valueOf(myAsgTransferEntrustFm.equity.getMaxSellCount()))) > 0){
					// A count above the max sell count typed while the price was empty passed the
					// count watcher unchecked; it is refused here, before any fee is asked for it.
					myAsgTransferEntrustFm.showMessage(myAsgTransferEntrustFm.getString(R.string.beyond_max_scope));
					myAsgTransferEntrustFm.countInput.setText("");
				}else{
					// No state check is made on this path, so each accepted price edit asks for a
					// fee. For example, price "8.5" and count "100" with memberType 2 send 100,
					// 8.5 and 2, and the count fits an int because it is at most maxSellCount.
					MyAsgTransferEntrustFm.requestFee(myAsgTransferEntrustFm, myAsgTransferEntrustFm.productId,
							Integer.valueOf(myAsgTransferEntrustFm.countInput.getText().toString()),
							Double.valueOf(myAsgTransferEntrustFm.priceInput.getText().toString()),
							myAsgTransferEntrustFm.memberType);
				}
		}else{
			// Reached when price or count is empty; both the fee and the total fall back to the
			// lin string.
			myAsgTransferEntrustFm.serviceFeeView.setText(myAsgTransferEntrustFm.getString(R.string.lin));
			String formatTotalPrice = myAsgTransferEntrustFm.context.getString(R.string.total_price);
			formatTotalPrice = formatTotalPrice.replace("{0}", myAsgTransferEntrustFm.getString(R.string.lin));
			myAsgTransferEntrustFm.totalPriceView.setText(formatTotalPrice);
		}
	}
	
}
