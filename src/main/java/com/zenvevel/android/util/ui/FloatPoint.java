/*
 * Plain x/y float pair that ExplosionView builds to compute the connector curve points.
 */
package com.zenvevel.android.util.ui;

final class FloatPoint {
    public FloatPoint(ExplosionView outer, float x, float y) {
        owner = outer;
        posX = x;
        posY = y;
    }

    float posX;

    float posY;

    final ExplosionView owner;
};
