/*
 * Declares an empty public class with no fields or methods.
 */
package com.free.iab.vip.ads;

public class AdsReserved {
}
