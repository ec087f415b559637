package com.telvora.joyonetone.overridge;

import android.graphics.Bitmap;

/**
 * Abstract class helps to find appropriate shape for image
 */
public abstract class BaseShape {

    /**
     * Callers keep the returned bitmap, not the argument, so subclasses may return a new one.
     */
    public abstract Bitmap applyShape(Bitmap bitmap);
    /**
     * Overload for shapes that need two radii; ShapeHelper calls it only for shapeType 3.
     */
    public abstract Bitmap applyShape(Bitmap bitmap,float vRadius,float hRadius);
}
