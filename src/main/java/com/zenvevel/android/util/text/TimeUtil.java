/*
 * Converts between "yyyy-MM-dd HH:mm:ss[.SSS]" strings and epoch milliseconds, and builds
 * comparisons and short display labels on top of that conversion. parseTime is the shared path:
 * compareTime, isInRange, shortTime, shortDate and millisAgo all turn their string inputs into
 * millisecond values through it before comparing them. Each call creates its own SimpleDateFormat,
 * so no formatter state is shared between calls.
 */
package com.zenvevel.android.util.text;

import com.zenvevel.android.util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 比较时间工具类 */
public final class TimeUtil {

	/**
	 * Used only by utcToBjTime, to log parse failures.
	 */
	private static final Logger LOG = new Logger("TimeMethod");

	/**
	 * 时间相等返回0
	 * 
	 * @param time1
	 * @param time2
	 * @return -1为本身时间小;1为本身时间大
	 * @throws Exception
	 */
	public static int compareTime(String time1, String time2)
			throws Exception {
		if (null == time1 || null == time2) {
			throw new Exception("时间为空");
		}
		long timeTmp1 = 0;
		long timeTmp2 = 0;
		try {
			timeTmp1 = parseTime(time1);
			timeTmp2 = parseTime(time2);
		} catch (ParseException e) {
			// A ParseException from either string is rethrown as a plain Exception, so callers
			// cannot tell a bad format from a null input by the exception's type.
			throw new Exception("时间错误，请查询");
		}
		int result = -1;
		// Only the sign of the difference matters. For example, 2012-07-01 10:00:00 against
		// 2012-07-01 09:59:59 gives +1000 ms and a result of 1, while a negative difference keeps
		// the initial -1.
		long returnSeconds = timeTmp1 - timeTmp2;
		if (0 == returnSeconds) {
			result = 0;
		} else if (returnSeconds > 0) {
			result = 1;
		}
		return result;
	}

	/**
	 * 判断时间是否在两个时间之间
	 * 
	 * @param time
	 * @param beginTime
	 * @param endT
	 * @return -1为早于开始时间；1为晚于结束时间，0为正常
	 * @throws Exception
	 */
	public static int isInRange(String time, String beginTime, String endT)
			throws Exception {
		if (null == time || null == beginTime || null == endT) {
			throw new Exception("时间为空");
		}
		// beginTime and endT are parsed outside the try, so their ParseException leaves the method
		// directly. The range must strictly increase, and equal bounds are rejected.
		if (parseTime(beginTime) >= parseTime(endT)) {
			throw new Exception("时间错误，请查询");
		}
		int result = -1;
		try {
			// A time before beginTime keeps -1. Otherwise the result is 0 up to and including endT
			// and 1 after it, so both bounds count as inside. A parse failure of time is printed
			// and also yields -1.
			if (parseTime(time) >= parseTime(beginTime)) {
				result = (parseTime(time) >= parseTime(beginTime))
						&& (parseTime(time) <= parseTime(endT)) ? 0 : 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化时间为毫秒数
	 * 
	 * @param time
	 *            字符串形式的时间
	 * @return 转换后的毫秒数
	 * @throws java.text.ParseException
	 */
	public static long parseTime(String time) throws ParseException {
		long result = 0;
		if (null != time) {
			String tBuf = time;
			// A 19-character value has no milliseconds, so ".000" is appended to fit the single
			// pattern: 2012-07-01 10:54:28 becomes 2012-07-01 10:54:28.000. A null time returns 0.
			// The pattern is read in the JVM default time zone.
			if (19 == time.length()) {
				tBuf += ".000";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			Date t = sdf.parse(tBuf);
			result = t.getTime();
		}
		return result;
	}

	/**
	 * 格式化时间为字符串
	 * 
	 * @param time
	 *            毫秒数形式的时间
	 * @return 转换后的字符串
	 */
	public static String formatTime(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date d = new Date(time);
		return sdf.format(d);
	}

	/**
	 * UTC to BJ(GMT+8)
	 * 
	 * @param time
	 * @return
	 */
	public static long utcToBjTime(String time) {
		long result = 0;
		if (null != time) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			try {
				// The pattern's 'Z' is a quoted literal, so the string is read in the default time
				// zone and then moved forward by 28,800,000 ms (8 hours). A parse failure is
				// logged and 0 is returned.
				result = sdf.parse(time).getTime() + 1000 * 60 * 60 * 8;
			} catch (ParseException e) {
				LOG.logError("utc2BJTime", e.toString());
			}
		}
		return result;
	}

	/**
	 * 获取距离当前时间
	 * 
	 * @param time
	 * @return
	 */
	public static String timeAgo(Long time) {
		// The elapsed milliseconds are handed to formatTime, which renders them as a date-time
		// string.
		time = System.currentTimeMillis() - time;
		return formatTime(time);
	}

	public static String shortTime(String time, String currentTime) {
		String result = "";
		long timeDt = 0;
		long currentTimeDt = 0;
		try {
			// Both inputs are cut to their date part and compared at midnight. The same day gives
			// "HH:mm": 2012-07-01 10:54:28 against 2012-07-01 18:00:00 gives 10:54. A different
			// day gives "yyyy-MM-dd HH:mm". Any exception, including a null input or one shorter
			// than 10 characters, returns an empty string.
			timeDt = parseTime(time.substring(0, 10) + " 00:00:00");
			currentTimeDt = parseTime(currentTime.substring(0, 10)
					+ " 00:00:00");
		} catch (Exception e) {
			return result;
		}

		if (timeDt == currentTimeDt) {
			result = time.substring(11, 16);
		} else {
			result = time.substring(0, 16);
		}
		return result;
	}

	public static long millisAgo(String time) {
		long result = 0;
		try {
			if (null != time) {
				// A null or unparsable input gives 0 instead of an elapsed time.
				result = System.currentTimeMillis() - parseTime(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Long millisSince(Long time) {
		return System.currentTimeMillis() - time;
	}

	/**
	 * converts a time string to date format string
	 * 
	 * @param one
	 *            like 2012-07-01 10:54:28 or 2012-07-01 10:54:28.546
	 * @param currentTime
	 * @return 10:54 or 2012-07-01
	 */
	public static String shortDate(String one, String currentTime) {
		String result = "error";
		long timeDt = 0;
		long currentTimeDt = 0;
		try {
			// Unlike shortTime, only ParseException is caught here, so a null or too-short string
			// lets its exception propagate. A parse failure returns "error".
			timeDt = parseTime(one.substring(0, 10) + " 00:00:00");
			currentTimeDt = parseTime(currentTime.substring(0, 10)
					+ " 00:00:00");
		} catch (ParseException e) {
			return result;
		}

		if (timeDt == currentTimeDt) {
			result = one.substring(11, 16);
		} else {
			result = one.substring(0, 10);
		}
		return result;
	}

}
