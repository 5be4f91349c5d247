/*
 * Maps long keys to values in two parallel arrays that are kept sorted by key and searched with
 * ArrayHelper.binarySearchLong. remove only marks a slot with DELETED and sets needsCompaction.
 * compact later squeezes the marked slots out, and size, keyAt, valueAt and indexOfKey call it
 * first so that their indices count live entries only. put reuses a marked slot when the new key
 * lands on it, compacts before growing, and shifts the tail right to insert. copy clones both
 * arrays, so the copy can change on its own, but the stored values themselves are shared.
 */
package com.zenvevel.android.util.text;

import java.io.Serializable;

public final class LongSparseArray<E> implements Serializable, Cloneable {
	/**
	 * A marker compared by reference: a slot whose value is this exact object counts as removed.
	 */
	private static final Class<?> DELETED = Integer.class;

	private long[] keys = null;

	private Object[] values = null;

	/**
	 * Counts the slots in use, marked ones included, until compact drops them.
	 */
	private int size = 0;

	private boolean needsCompaction = false;

	public LongSparseArray() {
		this((byte) 0);
	}

	private LongSparseArray(byte flg) {
		final int newSize = ArrayHelper.idealByteArraySize(10);

		this.keys = new long[newSize];
		this.values = new Object[newSize];
		this.size = 0;
	}

	private void compact() {
		if (needsCompaction) {
			final int fence = this.size;
			final long[] keys = this.keys;
			final Object[] values = this.values;

			int writeIdx = 0;

			// For keys {1, 2, 3} with 2 marked and size 3, key 1 stays at index 0, key 3 moves to
			// index 1, and size becomes 2.
			for (int readIdx = 0; readIdx < fence; readIdx++) {
				final Object value = values[readIdx];

				if (value != DELETED) {
					if (readIdx != writeIdx) {
						keys[writeIdx] = keys[readIdx];
						values[writeIdx] = value;
						// Nulls the old slot so the moved value is not referenced twice.
						values[readIdx] = null;
					}

					writeIdx++;
				}
			}

			this.needsCompaction = false;
			this.size = writeIdx;
		}
	}

	public final void clear() {
		final int fence = this.size;
		final Object[] values = this.values;

		// Keys are left in place; a size of 0 hides them from every search.
		for (int i = 0; i < fence; i++) {
			values[i] = null;
		}

		this.size = 0;
		this.needsCompaction = false;
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	public final LongSparseArray<E> copy() {
		LongSparseArray<E> clone = null;

		try {
			clone = (LongSparseArray<E>) super.clone();
			clone.keys = this.keys.clone();
			clone.values = this.values.clone();
		} catch (CloneNotSupportedException cnse) {
			/* ignore */
		}

		return clone;
	}

	@SuppressWarnings("unchecked")
	public final E get(long key) {
		// No compaction here: a marked slot keeps its key, so the search still finds it and null
		// is returned.
		int i = ArrayHelper.binarySearchLong(this.keys, this.size, key);

		if (i < 0 || this.values[i] == DELETED) {
			return null;
		} else {
			return (E) this.values[i];
		}
	}

	public final void put(long key, E value) {
		int i = ArrayHelper.binarySearchLong(this.keys, this.size, key);

		if (i >= 0) {
			this.values[i] = value;
		} else {
			// Turns the negative search result back into the insertion index.
			i = ~i;

			// A marked slot at the insertion point lies between the neighbours of the new key, so
			// overwriting it keeps the keys sorted.
			if (i < this.size && this.values[i] == DELETED) {
				this.keys[i] = key;
				this.values[i] = value;
			} else {
				// Compacting only when full avoids growing arrays that still hold removable slots.
				if (this.needsCompaction && this.size >= this.keys.length) {
					this.compact();

					// Search again because indices may have changed.
					i = ~ArrayHelper.binarySearchLong(this.keys, this.size,
							key);
				}

				if (this.size >= this.keys.length) {
					final int newSize = ArrayHelper
							.idealByteArraySize(this.size + 1);

					final long[] newKeys = new long[newSize];
					final Object[] newValues = new Object[newSize];
					System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
					System.arraycopy(this.values, 0, newValues, 0,
							this.values.length);

					this.keys = newKeys;
					this.values = newValues;
				}

				if (this.size - i != 0) {
					System.arraycopy(this.keys, i, this.keys, i + 1,
							this.size - i);
					System.arraycopy(this.values, i, this.values, i + 1,
							this.size - i);
				}

				this.keys[i] = key;
				this.values[i] = value;

				this.size++;
			}
		}
	}

	public final int size() {
		if (this.needsCompaction) {
			this.compact();
		}
		return this.size;

	}

	@SuppressWarnings("unchecked")
	public final E valueAt(int index) {
		if (this.needsCompaction) {
			this.compact();
		}

		return (DELETED != this.values[index]) ? (E) this.values[index] : null;
	}

	public final long keyAt(int index) {
		if (this.needsCompaction) {
			this.compact();
		}

		return this.keys[index];
	}

	public final void remove(long key) {
		int i = ArrayHelper.binarySearchLong(this.keys, this.size, key);

		if (i >= 0) {
			if (this.values[i] != DELETED) {
				this.values[i] = DELETED;
				this.needsCompaction = true;
			}
		}
	}

	public final int indexOfKey(long key) {
		if (this.needsCompaction) {
			this.compact();
		}
		return ArrayHelper.binarySearchLong(this.keys, this.size, key);
	}

	public final String toString() {
		if (this.size() <= 0) {
			return "{}";
		}

		StringBuilder buffer = new StringBuilder(this.size * 28);
		buffer.append('{');
		for (int i = 0; i < this.size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			long key = this.keyAt(i);
			buffer.append(key);
			buffer.append('=');
			E value = this.valueAt(i);
			// A map that contains itself is printed as a placeholder instead of recursing.
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}
}
