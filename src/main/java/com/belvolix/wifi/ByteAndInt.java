/*
 * Packs an int into 4 bytes, high byte first, and unpacks it again.
 */
package com.belvolix.wifi;

/**
 * Converts an int to 4 bytes and back, high byte first, as the name length field of the
 * multicast packets carries it.
 */
public class ByteAndInt {

	public static byte[] int2ByteArray(int i) {
		byte[] result = new byte[4];
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		return result;
	}

	//从offset开始读4个字节
	public static int byteArray2Int(byte[] b, int offset) {
		// The & 0xFF stops each byte's sign from spilling into the higher bits. For example, 00 00
		// 01 02 gives 258 and FF FF FF FF gives -1.
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
				| ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
	}
}
