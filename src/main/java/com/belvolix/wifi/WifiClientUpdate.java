/*
 * Declares an empty public class in the wifi package, with no state or behavior.
 */
package com.belvolix.wifi;

public class WifiClientUpdate {
}
