/*
 * Mutable point of float coordinates with an optional third value u, which defaults to 0.
 */
package com.sensetime.ad.sdk;

public class StPointF{

    /**
     * x 坐标
     */
    public float x;
    /**
     * y 坐标
     */
    public float y;

    public float u;

    public StPointF() {
    }

    public StPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies only x and y, so u in the new point stays 0 even when p.u is set; a null p throws
     * NullPointerException.
     */
    public StPointF(StPointF p) {
        this.x = p.x;
        this.y = p.y;
    }

    public StPointF(float x, float y, float u) {
        this.x = x;
        this.y = y;
        this.u = u;
    }

    @Override
    public String toString() {
        return "StPointF{" +
                "x=" + x +
                ", y=" + y +
                ", u=" + u +
                '}';
    }
}
