package com.zenvevel.android.util.text;

/**
 * Array growth and binary search helpers.
 */

final class ArrayHelper {

	  static final int[] EMPTY_INTS = new int[] { };

	  static final long[] EMPTY_LONGS = new long[] { };

	  static final Object[] EMPTY_OBJECTS = new Object[] { };

    /**
     * Rounds the requested element count up so that, at 8 bytes per element,
     * the array fills a power of two minus 12 bytes.
     *
     * @return the element count to allocate
     */
	   public static int idealByteArraySize(final int requestedSize) {
		    int size = requestedSize * 8;
		    for (int idx = 4; idx < 32; ++idx) {
		      if (size <= (1 << idx) - 12) {
		        size = (1 << idx) - 12;
		        break;
		      }
		    }

		    return size / 8;
		  }
    
	static int binarySearchLong(long[] list, int size, long obj) {
		int lo = 0, hi = size - 1;

		while (lo <= hi) {
			final int mid = (lo + hi) >>> 1;
			final long midVal = list[mid];

			if (midVal < obj) {
				lo = mid + 1;
			} else if (midVal > obj) {
				hi = mid - 1;
			} else {
				return mid;
			}
		}

		// at this point 'lo' is the index just past the last compared key, which
		// is the correct location in the case that 'obj' is not in the array
		return ~lo;
	}
} // end of class ArrayHelper
