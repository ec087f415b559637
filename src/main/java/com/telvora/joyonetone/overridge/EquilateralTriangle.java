/*
 * Fills a triangle path with a shader of the source into a new bitmap the same size as the input,
 * leaving everything outside the triangle transparent.
 */
package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Crops a bitmap to the largest upward equilateral triangle centred in it.
 */
public class EquilateralTriangle extends BaseShape {

    public EquilateralTriangle(Context context, XRoundImageView view) {
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // side s has height s*sqrt(3)/2; it must fit both the width and the height
        float side = Math.min(w, h * 2 / (float) Math.sqrt(3));
        float th = side * (float) Math.sqrt(3) / 2;
        // Centres the triangle: for a 100x60 bitmap the side is min(100, 69.28) = 69.28 and its
        // height 60, so left is 15.36 and top is 0.
        float left = (w - side) / 2, top = (h - th) / 2;
        Path path = new Path();
        // Apex at the top middle, then the bottom right and bottom left corners, so the triangle
        // points up.
        path.moveTo(w / 2f, top);
        path.lineTo(left + side, top + th);
        path.lineTo(left, top + th);
        path.close();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No local matrix is set, so the source maps one to one onto the output and the triangle
        // shows exactly the pixels it covers.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap, float vRadius, float hRadius) {
        // The radii are ignored; both forms give the same triangle.
        return applyShape(bitmap);
    }
}
