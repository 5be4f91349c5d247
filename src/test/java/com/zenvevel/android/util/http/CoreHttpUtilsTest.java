/*
 * Drives HttpUtils against a local backend and checks the error code carried by each
 * CodedException it throws. Each test starts from a new HTTP client and a cleared cookie, so no
 * session left by an earlier test carries over. codeOf turns a call that must fail into its error
 * code. Tests that need the package check passed call TestEnv.passPackageCheck first. The refusal
 * test instead sets the checked name by reflection and restores it afterwards.
 */
package com.zenvevel.android.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.text.BlossomTextUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** HttpUtils against the stubs/ backend: the package check, HTTP status -> error code, bodies -> results. */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpUtilsTest {

	private Context app;

	@Before
	public void freshSession() {
		app = RuntimeEnvironment.getApplication();
		// The client and cookie are reset before every test, so a login made by one test cannot
		// change the status another test sees.
		HttpManager.createClient();
		ServiceResponse.resetCookie();
	}

	/**
	 * Returns the code of the CodedException the call throws. Any other exception propagates. A
	 * normal return raises AssertionError, so a call that unexpectedly succeeds cannot pass.
	 */
	private static int codeOf(Runnable call) {
		try {
			call.run();
		} catch (CodedException e) {
			return e.getErrorCode();
		}
		throw new AssertionError("no CodedException");
	}

	@Test
	public void getIsRefusedWithTheNativeName() throws Exception {
		// blossomName is a private static field, so it is read and written through reflection with
		// null as the target. The old value is put back in finally so later tests run the package
		// check as before.
		Field f = HttpUtils.class.getDeclaredField("blossomName");
		f.setAccessible(true);
		Object before = f.get(null);
		f.set(null, BlossomTextUtil.getBlossomName()); // what the app runs with: the stand-in names no package
		try {
			assertEquals(4, codeOf(() -> HttpUtils.httpGet(app, ApiUrls.SYSTEM_TIME_URL)));
		} finally {
			f.set(null, before);
		}
	}

	@Test
	public void getMapsStatusToCodes() {
		TestEnv.passPackageCheck(app);
		ServiceResponse ok = HttpUtils.httpGet(app, ApiUrls.SYSTEM_TIME_URL);
		assertEquals(200, ok.getStatus());
		assertTrue(((String) ok.getBody()).contains("\"resultCode\":0"));
		// The same 401 gives 6 when called without a retry count and 7 when called with retry
		// count 1, so the code tells a first failure from a repeated one.
		assertEquals(6, codeOf(() -> HttpUtils.httpGet(app, ApiUrls.MEMBER_INFO_URL))); // 401, first try
		assertEquals(7, codeOf(() -> HttpUtils.httpGet(app, ApiUrls.MEMBER_INFO_URL, 1))); // 401 on a retry
		// An unknown path gives 3, while an unreachable port gives 4, the same code as the refused
		// package check above.
		assertEquals(3, codeOf(() -> HttpUtils.httpGet(app, ApiUrls.baseUrl + "/no/such/path")));
		assertEquals(4, codeOf(() -> HttpUtils.httpGet(app, "http://127.0.0.1:1/system/timems"))); // no server
	}

	@Test
	public void postBodyBecomesTheResultClass() {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("mobile", "13800000001")); // a seeded member
		Result taken = (Result) HttpUtils.httpPost(app, ApiUrls.CODE_CHECK_MOBILE_URL, p, Result.class).getBody();
		assertEquals(Result.RESULT_CODE_ABNORMAL, taken.getResultCode());
		assertEquals("该手机号已注册", taken.getMessage());
		// The list is reused: set(0, ...) replaces the mobile, so the second post sends one
		// parameter, not two.
		p.set(0, new BasicNameValuePair("mobile", "13900000999"));
		Result free = (Result) HttpUtils.httpPost(app, ApiUrls.CODE_CHECK_MOBILE_URL, p, Result.class).getBody();
		assertEquals(Result.RESULT_CODE_NORMAL, free.getResultCode());
	}
}
