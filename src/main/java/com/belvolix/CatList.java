/*
 * Holder for a category's name, ID and app total, with null and -1 marking unset.
 */
package com.belvolix;

public class CatList {

	String CategoryName=null;
	int CategoryID=-1;
	int TotalApp=0;
}
