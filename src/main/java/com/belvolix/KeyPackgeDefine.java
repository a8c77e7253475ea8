/*
 * Decodes the gamepad's payloads and keeps its state: the join format, the last button mask and
 * the verify bytes. A caller first unescapes a frame with releasePackage. By the decoded length it
 * then reads either the join format or the key mask. getKey turns mask changes into codes appended
 * to keyEvent from keyEventLen on. getKey returns the new count without storing it, so the caller
 * sets keyEventLen from that count, and initKey clears it for a new batch.
 */
package com.belvolix;

/**
 * The Bluetooth gamepad's packet rules; GetKey cuts the pad's bytes into frames and hands each
 * frame's payload here.
 *
 * Frame on the wire:  0x7e | payload | 0x7e   (a run of 0x7e counts as one delimiter)
 * In the payload, 0x7e and 0x7d are sent as 0x7d followed by the byte xor 0x20. Decoded, the
 * payload is at most 19 bytes and its length tells the packet:
 *   4 bytes  verify packet:  [0] verify1, [1] unused, [2] verify2, [3] unused
 *   6 bytes  join request:   [0] 0x06, [1] format (1 or 2), [2..5] the pad's own id
 *   8 bytes  key packet:     [0] 0x08, [1] pad id, [2] button bits 0-7, [3] button bits 8-11,
 *                            [4..7] unused
 * Button bits, a set bit meaning held: 0 UP, 1 DOWN, 2 LEFT, 3 RIGHT, 4 A, 5 B, 6 X, 7 Y, 8 L,
 * 9 COIN, 10 R, 11 START. Each change is handed on as a code for Jczz.JoyInsertQue: bit + 1 when
 * pressed (1 UP ... 12 START), bit + 81 when released (81 UP ... 92 START).
 * Answer to a join request, written to the pad as it stands (8 bytes):
 *   0x7e 0x86 format id 0x00 0x00 0x00 0x7e   (id: the player number given to the pad, 1)
 * Answer to a verify packet: verify1 xor verify2.
 */
public class KeyPackgeDefine {
	private static final int KEY_COUNT = 12;
	private static final int JOY_ID = 1;

	public byte[] keyPackage = new byte[20];	// decoded payload of the last frame
	public int[] keyEvent = new int[16];		// key codes of the changes, as many as mypublic.pJoyKey holds
	public int keyEventLen = 0;
	public byte verify1 = 0;
	public byte verify2 = 0;

	private int joyFormat = 0;
	private int lastKeyValue = 0;

	public void initKeyPackageDefine() {
		verify1 = 0;
		verify2 = 0;
		joyFormat = 0;
	}

	public void initKey() {
		lastKeyValue = 0;
		keyEventLen = 0;
	}

	// Undoes the 0x7d escapes of a payload into keyPackage; returns the decoded length, or 0
	// when the payload ends inside an escape.
	public int releasePackage(byte[] pkg, int len) {
		// Each escape pair gives a single byte. For example, 7d 5e 01 decodes to 7e 01, with n =
		// 2.
		int n = 0;
		for (int i = 0; i < len; i++) {
			byte b = pkg[i];
			if (b == 0x7d) {
				// A trailing 0x7d has no following byte to xor, so the whole payload is rejected.
				if (++i == len)
					return 0;
				b = (byte) (pkg[i] ^ 0x20);
			}
			keyPackage[n++] = b;
		}
		return n;
	}

	// 1 or 2, the format a join request asks for; 0 for anything else.
	public int getJoyRequestFormat(byte[] pkg) {
		// For example, 06 02 .. gives 2; a first byte of 0x08 or a format of 3 gives 0.
		if (pkg[0] == 0x06 && (pkg[1] == 1 || pkg[1] == 2)) {
			// Kept so setJoyRequestFormatID can echo it. A later invalid request leaves the
			// previous format in place.
			joyFormat = pkg[1];
			return joyFormat;
		}
		return 0;
	}

	// The 8-byte answer to the last join request.
	public byte[] setJoyRequestFormatID() {
		// Sent unescaped. Format 1 or 2, JOY_ID 1 and 0x86 are never 0x7e or 0x7d, so none of them
		// needs escaping.
		return new byte[] { 0x7e, (byte) 0x86, (byte) joyFormat, JOY_ID, 0, 0, 0, 0x7e };
	}

	// The buttons a key packet holds.
	public int getkeyValue(byte[] pkg) {
		// The low byte gives bits 0-7 and the low nibble of the next byte gives bits 8-11. For
		// example, pkg[2]=0x11 and pkg[3]=0x08 give 0x811: UP, A and START.
		return (pkg[2] & 0xff) | ((pkg[3] & 0x0f) << 8);
	}

	// Puts a code for each button that changed since the last key packet after the keyEventLen
	// codes already in keyEvent and returns the new count.
	public int getKey(int value) {
		int n = keyEventLen;
		// The xor with the last mask leaves only the changed bits. For example, a last mask of
		// 0x001 and a value of 0x010 give changed 0x011, which yields 81 (UP released) and then 5
		// (A pressed).
		int changed = value ^ lastKeyValue;
		// Stops once keyEvent is full; changes past that are not listed, yet lastKeyValue still
		// takes the whole mask.
		for (int i = 0; i < KEY_COUNT && n < keyEvent.length; i++) {
			if ((changed & (1 << i)) != 0)
				keyEvent[n++] = ((value & (1 << i)) != 0) ? i + 1 : i + 81;
		}
		lastKeyValue = value;
		return n;
	}

	// The answer to the last verify packet.
	public int getVerify() {
		// The & 0xff keeps the result in 0-255 even when the byte xor is negative. For example,
		// 0x12 ^ 0x34 = 0x26.
		return (verify1 ^ verify2) & 0xff;
	}
}
