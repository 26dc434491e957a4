/*
 * Declares an empty class with no fields or methods.
 */
package com.solnevio.gamecheat.utils;

public class TimeUtils {

}
