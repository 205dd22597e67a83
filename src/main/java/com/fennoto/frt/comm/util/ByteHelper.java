/*
 * Converts ints to and from little-endian byte arrays, pads or copies byte buffers, and decodes
 * zero-terminated strings. The methods keep no state and do not depend on each other.
 */
package com.fennoto.frt.comm.util;

public class ByteHelper {

	/**
	 * Writes the low bytes of value least significant first. For example, value 0x01020304 with
	 * arrLen 2 gives {0x04, 0x03}.
	 */
	public static final byte[] intToByteArray(int value, int arrLen) {
		byte[] buf = new byte[arrLen];
		for (int i = 0; i < arrLen; i++) {
			buf[i] = (byte) (value >>> (i * 8));
		}
		return buf;
	}

	/**
	 * The result always has exactly len bytes: longer input is cut at len, and shorter input is
	 * padded with zeros.
	 */
	public static byte[] fillBytesByZero(byte[] data, int len) {
		byte[] newData = new byte[len];
		int length = data.length;
		if (length > len) {
			length = len;
		}

		int i;
		for (i = 0; i < length; i++) {
			newData[i] = data[i];
		}

		for (i = length; i < len; i++) {
			newData[i] = 0;
		}
		return newData;
	}

	/**
	 * destDatas must have room for offset + srcDatas.length bytes, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static void byteArrayCopy(byte[] srcDatas, byte[] destDatas, int offset) {
		for (int i = 0; i < srcDatas.length; i++) {
			destDatas[offset + i] = srcDatas[i];
		}
	}

	public static final int byteArrayToInt(byte[] b,int offset,int len) {
		int d = 0;
		final int end = offset + len;
		int i = offset;
		try {
			for ( ;i < end;i++) {
				// Assembles len bytes little-endian from offset. An index out of range is caught
				// below, and the value built so far is returned.
				d |= (b[i] & 0xff) << ((i - offset) * 8);
			}
			if(len >= 4){
				return d;
			}
			if (b[end - 1] >= 0){
				return d;
			}
			// 如果是负数的话,则用255填补高位
			i = len;
			for(;i < 4;i++){
				d |= (0xff << (i  * 8));
			}
			return d;
		} catch (Exception e) {
			return d;
		}
	}
	
	public static String byteToString(byte[] datas,int offset,int len,String encode){
		String v = "";
		int i = 0;
		try {
			// Stops at the first 0x00, so only the bytes before the terminator are decoded.
			for (; i < len; i++) {
				if (datas[offset + i] == 0x00) {
					break;
				}
			}
			if (i > 0) {
				int count = 0;
				byte[] temp = new byte[i];
				for (i = 0; i < temp.length; i++) {
					byte d = datas[offset + i];
					if (d == 0x0D) {
						count++;
						continue;
					}
					// count is the number of 0x0D bytes skipped so far, so each later byte moves
					// left by that many places and the carriage returns are dropped.
					temp[i - count] = d;
				}
				v = new String(temp, 0, temp.length - count, encode);
			}
		} catch (Exception e) {
			
		}
		return v.trim();
	}

    /**
     * Fills all of destDatas from srcDatas starting at offset, which is the reverse of
     * byteArrayCopy.
     */
    public static void subArray(byte[] srcDatas, byte[] destDatas, int offset) {
        for (int i = 0; i < destDatas.length; i++) {
            destDatas[i] = srcDatas[offset + i];
        }
    }

}
