/*
 * Growable byte buffer in which the first bufCount bytes of the backing array are in use and the
 * rest is spare capacity. Writes go through ensureCapacity, which grows the array by doubling,
 * while reads, copies and stream output cover only the first size() bytes.
 */
package com.solnero.xbinder.runtime;

import java.io.IOException;
import java.io.OutputStream;

public class XBByteArray {
	private byte[] buffer;
	private int bufCount;
	/**
	 * At or above this length, growth goes straight to Integer.MAX_VALUE instead of doubling.
	 */
	private static final int MAX_CAPACITY = 1073741823;

	public XBByteArray(int initialCapacity) {
		this.buffer = new byte[initialCapacity];
		this.bufCount = 0;
	}

	public XBByteArray(byte[] initialData) {
		if (initialData == null) {
			throw new NullPointerException("initialData");
		} else {
			// The caller's array is adopted as is and counted in full, not copied.
			this.buffer = initialData;
			this.bufCount = initialData.length;
		}
	}

	public XBByteArray() {
		this(32768);
	}

	/**
	 * Returns 0 for equal content, otherwise i+1 signed by which side is smaller, where i is the
	 * first differing index with bytes compared as signed values, or the shorter length if one is
	 * a prefix of the other; e.g. {1,2} vs {1,5} gives -2 and {1} vs {1,2} gives -2.
	 */
	public int compareTo(Object obj) {
		if (obj == this) {
			return 0;
		} else {
			XBByteArray other = (XBByteArray) obj;
			int myCount = this.size();
			int otherCount = other.size();
			byte[] myBuffer = this.buffer;
			byte[] shortArr;
			byte[] longArr;
			if (myCount > otherCount) {
				longArr = myBuffer;
				shortArr = other.buffer;
			} else {
				longArr = other.buffer;
				shortArr = myBuffer;
				int tmp = myCount;
				myCount = otherCount;
				otherCount = tmp;
			}

			// myCount now holds the longer length, otherCount the shorter one
			int i;
			for (i = 0; i < otherCount; ++i) {
				if (longArr[i] != shortArr[i]) {
					return shortArr[i] < longArr[i] ? (myBuffer == shortArr ? -i - 1 : i + 1) : (myBuffer == shortArr ? i + 1 : -i - 1);
				}
			}

			return otherCount != myCount ? (myBuffer == shortArr ? -i - 1 : i + 1) : 0;
		}
	}

	public void initialize(int size) {
		// Within capacity the first size bytes are zeroed; otherwise ensureCapacity with size 0
		// copies nothing into a new array, which Java already fills with zeros.
		if (size <= this.buffer.length) {
			this.bufCount = size;
			for (int i = 0; i < this.bufCount; ++i) {
				this.buffer[i] = 0;
			}
		} else {
			this.ensureCapacity(size, 0);
			this.bufCount = size;
		}

	}

	public byte get(int i) {
		if (i < this.bufCount) {
			return this.buffer[i];
		} else {
			throw new ArrayIndexOutOfBoundsException(i);
		}
	}

	public void setInternalArray(byte[] newBuffer, int size) {
		if (newBuffer == null) {
			throw new NullPointerException("newBuffer");
		} else if (size < 0) {
			throw new IllegalArgumentException("size < 0");
		} else if (size > newBuffer.length) {
			throw new IllegalArgumentException("size > newBuffer.length");
		} else {
			this.buffer = newBuffer;
			this.bufCount = size;
		}
	}

	public void ensureCapacity(int min) {
		this.ensureCapacity(min, this.bufCount);
	}

	public void ensureCapacity(int min, int size) {
		// Only the first size bytes, at most bufCount, are kept; e.g. length 32768 grows to 65536
		// for min 40000, or straight to 100000 for min 100000.
		if (size >= 0 && size <= this.bufCount) {
			if (this.buffer.length < min) {
				int newSize = Integer.MAX_VALUE;
				if (this.buffer.length < MAX_CAPACITY) {
					newSize = 2 * this.buffer.length;
					if (min > newSize) {
						newSize = min;
					}
				} else if (Integer.MAX_VALUE == this.buffer.length) {
					throw new ArrayStoreException("array cannot grow beyond Integer.MAX_VALUE");
				}

				byte[] newArray = new byte[newSize];
				if (size > 0) {
					System.arraycopy(this.buffer, 0, newArray, 0, size);
					this.bufCount = size;
				}

				this.buffer = newArray;
			}

		} else {
			throw new ArrayIndexOutOfBoundsException(size);
		}
	}

	public void writeToStream(OutputStream s) throws IOException {
		s.write(this.buffer, 0, this.bufCount);
	}

	public byte[] toArray() {
		byte[] copy = new byte[this.bufCount];
		System.arraycopy(this.buffer, 0, copy, 0, this.bufCount);
		return copy;
	}

	public Object clone() {
		byte[] dst = this.toArray();
		return new XBByteArray(dst);
	}

	public void add(byte b) {
		this.ensureCapacity(this.bufCount + 1);
		this.buffer[this.bufCount++] = b;
	}

	public void reset() {
		this.bufCount = 0;
	}

	public int size() {
		return this.bufCount;
	}

	public String toString() {
		return XBHexBinary.encodeXMLToString(this);
	}

	/**
	 * Exposes the backing array itself, which may be longer than size().
	 */
	public byte[] internalArray() {
		return this.buffer;
	}
}
