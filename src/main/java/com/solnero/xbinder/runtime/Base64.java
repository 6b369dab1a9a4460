package com.solnero.xbinder.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * xsd:base64Binary coding; the platform's java.util.Base64 does the work.
 */
final class Base64
{
	private Base64()
	{	}

	/**
	 * XML whitespace inside the text is skipped. Malformed text throws XBValidationException.
	 */
	static void decode(String value, XBByteArray bin)
	{
		try
		{
			byte[] bytes = java.util.Base64.getDecoder().decode(value.replaceAll("[ \t\r\n]", ""));
			bin.setInternalArray(bytes, bytes.length);
		}
		catch (IllegalArgumentException e)
		{
			throw new XBValidationException("'" + value + "' is not a valid value for xsd:base64Binary", e);
		}
	}

	static String encodeBytes(byte[] data, int offset, int length)
	{
		return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, offset, offset + length));
	}

	/**
	 * Writes the bytes it is given to the writer as one base64 text; the last partial group is padded and written on close.
	 */
	static class EncoderOutputStream extends OutputStream
	{
		private final Writer out;
		private final byte[] pending = new byte[3];
		private int pendingLen;

		EncoderOutputStream(Writer out)
		{	this.out = out;   }

		public void write(int b) throws IOException
		{	write(new byte[] { (byte) b }, 0, 1);   }

		public void write(byte[] b, int off, int len) throws IOException
		{
			int end = off + len;
			while (pendingLen > 0 && off < end)
			{
				pending[pendingLen++] = b[off++];
				if (pendingLen == 3)
				{
					out.write(encodeBytes(pending, 0, 3));
					pendingLen = 0;
				}
			}
			int whole = (end - off) / 3 * 3;
			if (whole > 0)
			{
				out.write(encodeBytes(b, off, whole));
				off += whole;
			}
			while (off < end)
				pending[pendingLen++] = b[off++];
		}

		public void close() throws IOException
		{
			if (pendingLen > 0)
			{
				out.write(encodeBytes(pending, 0, pendingLen));
				pendingLen = 0;
			}
		}
	}
}
