package com.ralnono.lbs.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class that handle request results and build bitmap.
 */
public class StreamDecoder implements StreamConsumer {

    /**
     * Bitmap used in readBitmap method.
     */
    private Bitmap bitmap = null;
    /**
     * Bytes array used in readBytes method.
     */
    private byte[] bytes = null;
    /**
     * Whether requested is looking for bitmaps or for bytes
     */
    private boolean asBytes;

    /**
     * Class constructor.
     *
     * @param asBytes Whether requested is looking for bitmaps or for bytes
     */
    private StreamDecoder(boolean asBytes) {
        // Private: instances exist only inside readBitmap and readBytes, each used for one
        // request.
        this.asBytes = asBytes;
    }

    /**
     * Read stream as a bitmap
     *
     * @param request Http request
     * @return the computed bitmap
     */
    public static Bitmap readBitmap(HttpRequest request) throws IOException {
        StreamDecoder reader = new StreamDecoder(false);
        request.execute(reader);
        // This is null when the request failed, the status was not 200/204, or decoding failed.
        // handleResponse never sets it.
        return reader.bitmap;
    }

    /**
     * Read stream as a bytes array
     *
     * @param request Http request
     * @return the computed bytes array
     */
    public static byte[] readBytes(HttpRequest request) throws IOException {
        StreamDecoder reader = new StreamDecoder(true);
        request.execute(reader);
        // This is null when the request failed or the response did not fit the buffer. It is a
        // zero-length array for an empty body.
        return reader.bytes;
    }
    
    /**
     * Decode a byte array as a bitmap.
     *
     * @param bytes the bytes to be decoded.
     * @return a bitmap.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
    	Bitmap bitmap = null;
        if (bytes != null) {
        	BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        return bitmap;
    }

    @Override
	public boolean handleStream(InputStream stream) {
    	boolean success = true;
        if(asBytes) {
        	 // Same limit as CommonConstants.IMAGE_FILE_MAX_SIZE. A response of 464288 bytes fits,
        	 // while 464289 bytes fails.
        	 byte[] bytes = new byte[464288];	// 453 kB
         	int count = 0;
         	int offset = 0;
         	
         	BufferedInputStream input = new BufferedInputStream(stream, 8000);
         	try {
         		// Reads at most 500 bytes per call. Once the buffer is full, one extra read()
         		// tells an exact fit from an overflow.
         		while (count!=-1) {
         			offset += count;
         			if (offset >= bytes.length) {
         				if (input.read() != -1) {
         					throw new IOException("Response exceeds buffer size");
         				}
         				break;
         			}
         			count = input.read(bytes, offset, Math.min(500, bytes.length - offset));
         		}
 				// Trims to the bytes actually read.
 				this.bytes = new byte[offset];
 				System.arraycopy(bytes, 0, this.bytes, 0, offset);
 			} catch (IOException e) {
 				e.printStackTrace();
 				// this.bytes stays null on failure.
 				success = false;
 			}

        } else {
        	BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
            // decodeStream returns null for undecodable data, yet success stays true.
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        return success;
	}
    
    @Override
	public boolean handleResponse(InputStream stream, int statusCode) {
    	// Error responses always report failure, and their stream is ignored.
    	return false;
	}
}
