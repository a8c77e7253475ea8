/*
 * Groups a text and a number into one Serializable object; the fixed serialVersionUID lets written
 * bytes be read back by this class.
 */
package com.belvolix;

import java.io.Serializable;

/**
 * A small serializable value, a text and a number, that BTTrans.testserial writes and reads back.
 */
public class MyClass implements Serializable {
	private static final long serialVersionUID = 1L;
	public String s;
	public int i;

	public MyClass(String s, int i) {
		this.s = s;
		this.i = i;
	}
}
