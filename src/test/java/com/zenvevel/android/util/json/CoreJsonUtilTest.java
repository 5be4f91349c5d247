/*
 * Checks JsonUtil.fromJson against hand-written backend answers and JsonUtil.toJson through a
 * read-back with org.json. The parse cases cover an unknown key that is ignored and a memberId
 * given as text or as a number, both landing in the same long. They also cover a single object
 * where a list is declared, the JSON literal null, and non-JSON text, which raises CodedException
 * with code 4.
 */
package com.zenvevel.android.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.PartenersResult;
import com.zenvevel.android.data.Sysmsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsonUtil.fromJson: how a backend answer becomes a result class; toJson: how an object is written. */
@RunWith(RobolectricTestRunner.class)
public class CoreJsonUtilTest {

	@Test
	public void parsesResultFieldsListsAndNumbersGivenAsText() {
		PartenersResult r = JsonUtil.fromJson(PartenersResult.class, "{\"resultCode\":1,\"message\":\"m\",\"unknown\":5,"
				+ "\"partners\":[{\"memberId\":\"12\",\"account\":\"a\"},{\"memberId\":13}]}");
		assertEquals(1, r.getResultCode());
		assertEquals("m", r.getMessage());
		assertEquals(2, r.getPartners().size());
		assertEquals(12L, r.getPartners().get(0).getMemberId());
		assertEquals("a", r.getPartners().get(0).getAccount());
		assertEquals(13L, r.getPartners().get(1).getMemberId());

		// a single object where a list is declared is a one-element list
		r = JsonUtil.fromJson(PartenersResult.class, "{\"partners\":{\"memberId\":7}}");
		// resultCode is absent from this text, so it keeps the default of 0.
		assertEquals(0, r.getResultCode());
		assertEquals(7L, r.getPartners().get(0).getMemberId());
	}

	@Test
	public void nullTextGivesNullAndBrokenTextCode4() {
		// The text null yields no object at all, rather than an empty result with default fields.
		assertNull(JsonUtil.fromJson(PartenersResult.class, "null"));
		// a null text field stays null, not the word "null"
		assertNull(JsonUtil.fromJson(PartenersResult.class, "{\"message\":null}").getMessage());
		try {
			// HTML, as an error page might return, is not JSON; it must fail with code 4 rather
			// than give an empty object.
			JsonUtil.fromJson(PartenersResult.class, "<html>error</html>");
			fail();
		} catch (CodedException e) {
			assertEquals(4, e.getErrorCode());
		}
	}

	@Test
	public void listOfTextWrittenAsItsValues() throws Exception {
		Sysmsg msg = new Sysmsg("1");
		msg.setParams(java.util.Arrays.asList("a", "b\"c"));
		// The output is parsed back rather than compared as text, so key order and escaping style
		// do not matter. Only the values must survive, including the quote inside b"c.
		JSONArray params = new JSONObject(JsonUtil.toJson(msg)).getJSONArray("params");
		assertEquals(2, params.length());
		assertEquals("a", params.getString(0));
		assertEquals("b\"c", params.getString(1));
	}
}
