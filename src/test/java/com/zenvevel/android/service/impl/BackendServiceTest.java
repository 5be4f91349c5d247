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
	private final FinancingServiceImpl2 mine = new FinancingServiceImpl2();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(context);
	}

	private void login() {
		assertEquals(0, MemberServiceImpl.login(context, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD).getResultCode());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneStartsTheSession() {
		assertEquals(Result.RESULT_CODE_ABNORMAL, MemberServiceImpl.login(context, TestEnv.MEMBER_MOBILE, "654321").getResultCode());
		assertNull(ServiceResponse.getSessionID());
		try {
			new MemberServiceImpl().getLoginInfo(context);
			fail("a member call without a session");
		} catch (CodedException e) {
			assertEquals(Result.RESULT_CODE_NOT_LOGIN, e.getErrorCode());
		}
		login();
		assertEquals("1001", ServiceResponse.getCookieUser());
		assertEquals(TestEnv.MEMBER_MOBILE, new MemberServiceImpl().getLoginInfo(context).getAccountInfo().getMobile());
	}

	private TEProduct p1() {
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
		login();
		int canBuy = p1().getMaxBuyCount();
		long held = held();
		String ask = null;
		for (TETrust t : market.getTransferRankList(context, "P1").getTeTrustsSell()) {
			ask = ask != null || "lily".equals(t.getTrustBlossomId()) ? ask : t.getTrustPrice();
		}
		// A buy at the best ask of another member deals: the market offers less, the member holds more.
		assertEquals(0, market.submitTransfer(context, "P1", ask, "10", "lily", "888888").getResultCode());
		assertEquals(canBuy - 10, p1().getMaxBuyCount());
		assertEquals(held + 10, held());
		// A buy under every ask stays open in my orders until it is cancelled.
		Result open = market.submitTransfer(context, "P1", "0.5", "10", "lily", "888888");
		assertTrue(inMyOrders(open.getResult()));
		assertEquals(0, market.cancelDeal(context, open.getResult(), "2", "1").getResultCode());
		assertFalse(inMyOrders(open.getResult()));
	}

	@Test
	public void feeFollowsTheAmountNotTheCount() {
		double fee = market.calculateFee(context, "P1", 100, 2.0).getFee();
		assertTrue(fee > 0);
		assertEquals(fee, market.calculateFee(context, "P1", 200, 1.0).getFee(), 0.001);
		assertNotEquals(fee, market.calculateFee(context, "P1", 100, 1.0).getFee(), 0.001);
	}
}
