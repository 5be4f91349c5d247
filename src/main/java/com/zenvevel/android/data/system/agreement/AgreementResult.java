package com.zenvevel.android.data.system.agreement;

import com.zenvevel.android.data.Result;

/**
 * The reply to the member agreement request; callers read only Result's code and message.
 */
public class AgreementResult extends Result {

	private static final long serialVersionUID = -3587302148573320271L;
}
