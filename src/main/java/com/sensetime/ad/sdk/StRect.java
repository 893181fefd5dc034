/*
 * Holds a rectangle as four public, mutable integer edge coordinates.
 */
package com.sensetime.ad.sdk;

public class StRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
