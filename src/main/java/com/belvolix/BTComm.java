/*
 * A Serializable message with no fields; its fixed serialVersionUID must match on both ends for
 * the bytes to deserialize.
 */
package com.belvolix;

import java.io.Serializable;

/**
 * A message of a Bluetooth battle; BTTrans turns it into bytes and back (Convert2ByteArray,
 * Convert2BTComm).
 */
public class BTComm implements Serializable {
	private static final long serialVersionUID = 1L;
}
