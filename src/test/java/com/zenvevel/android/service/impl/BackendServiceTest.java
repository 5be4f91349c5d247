/*
 * Calls the app's service classes directly. MemberServiceImpl handles login and account info,
 * FinancingServiceImpl the market listing, orders, cancelling and fees, and FinancingApiImpl the
 * member's holdings and orders. The session lives in ServiceResponse's static cookies, so
 * whichever account logged in last decides whose lists are read. The helpers p1, held and
 * inMyOrders scan only the first page of each list, 50 or 100 rows.
 */
package com.zenvevel.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.data.http.ServiceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on, through the app's own service classes against the backend stand-in:
 * login and its session cookies, an order's effect on the lists, fees computed from the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {

	private Context context;
	private final FinancingServiceImpl market = new FinancingServiceImpl();
	private final FinancingApiImpl mine = new FinancingApiImpl();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The package check is passed before any service call in every test.
		TestEnv.passPackageCheck(context);
	}

	private void login() {
		// A result code of 0 counts as a successful login throughout these tests.
		assertEquals(0, MemberServiceImpl.login(context, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD).getResultCode());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneStartsTheSession() {
		// A refused login leaves no session id, which the next call relies on.
		assertEquals(Result.RESULT_CODE_ABNORMAL, MemberServiceImpl.login(context, TestEnv.MEMBER_MOBILE, "654321").getResultCode());
		assertNull(ServiceResponse.getSessionID());
		try {
			// Without a session, getLoginInfo must throw CodedException. fail is reached only if
			// it returns.
			new MemberServiceImpl().getLoginInfo(context);
			fail("a member call without a session");
		} catch (CodedException e) {
			assertEquals(Result.RESULT_CODE_NOT_LOGIN, e.getErrorCode());
		}
		login();
		// After the right password, the cookie user holds the id the backend gives this member.
		assertEquals("1001", ServiceResponse.getCookieUser());
		assertEquals(TestEnv.MEMBER_MOBILE, new MemberServiceImpl().getLoginInfo(context).getAccountInfo().getMobile());
	}

	private TEProduct p1() {
		// P1 must be among the first 50 listed transfers, or the helper throws AssertionError.
		for (TEProduct p : market.listAllTransfers(context, null, 1, 50).gettEProductList()) {
			if ("P1".equals(p.getProductId())) {
				return p;
			}
		}
		throw new AssertionError("P1 not on the market");
	}

	private long held() {
		for (MyEquity e : mine.getMyEquityList(context, null, null, null, 1, 50).getMyEquityList()) {
			if ("E1".equals(e.getEquityId())) {
				return Long.parseLong(e.getHoldCount());
			}
		}
		// Returns 0 when E1 is not held yet, so a first purchase still compares as held + 10.
		return 0;
	}

	private boolean inMyOrders(String trustId) {
		for (TETrust t : mine.getMyDealTrustList(context, null, 1, 100).getTeTrusts()) {
			if (trustId.equals(t.getTrustId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void anOrderChangesTheMarketAndTheMembersLists() {
		// zenfund (stubs/seed.json) offers 10 of its E1 shares on the market: P1 offers 10 more.
		assertEquals(0, MemberServiceImpl.login(context, "13800000004", TestEnv.MEMBER_PASSWORD).getResultCode());
		int canBuy = p1().getMaxBuyCount();
		// If canBuy is 5 before the order, it must read 15 after, because the order for 10 shares
		// is expected to add exactly 10.
		assertEquals(0, market.submitTransferOrder(context, "E1", "1", "1", "1.05", "10", "zenfund", "888888", "2").getResultCode());
		assertEquals(canBuy + 10, p1().getMaxBuyCount());
		// lily buys 10 at that price: the market offers 10 less, she holds 10 more.
		login();
		long held = held();
		assertEquals(0, market.submitTransfer(context, "P1", "1.05", "10", "lily", "888888").getResultCode());
		// Her buy of 10 takes back exactly the 10 added, so the count returns to canBuy, for
		// example from 15 to 5.
		assertEquals(canBuy, p1().getMaxBuyCount());
		assertEquals(held + 10, held());
		// A buy under every offer stays open in her orders until it is cancelled.
		Result open = market.submitTransfer(context, "P1", "0.5", "10", "lily", "888888");
		assertTrue(inMyOrders(open.getResult()));
		assertEquals(0, market.cancelDeal(context, open.getResult(), "2", "1").getResultCode());
		assertFalse(inMyOrders(open.getResult()));
	}

	@Test
	public void feeFollowsTheAmountNotTheCount() {
		// Amount 100 × 2.0 = 200 and 200 × 1.0 = 200 must give the same fee, while 100 × 1.0 = 100
		// must differ. The tolerance is 0.001.
		double fee = market.calculateFee(context, "P1", 100, 2.0).getFee();
		assertTrue(fee > 0);
		assertEquals(fee, market.calculateFee(context, "P1", 200, 1.0).getFee(), 0.001);
		assertNotEquals(fee, market.calculateFee(context, "P1", 100, 1.0).getFee(), 0.001);
	}
}
