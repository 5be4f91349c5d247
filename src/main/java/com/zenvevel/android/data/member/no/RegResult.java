/*
 * A Result subtype with no fields; callers see only Result's members.
 */
package com.zenvevel.android.data.member.no;

import com.zenvevel.android.data.Result;

public class RegResult extends Result {

	private static final long serialVersionUID = 1L;
}
