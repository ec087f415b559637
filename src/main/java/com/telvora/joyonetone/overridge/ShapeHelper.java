package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * ShapeHelper class helps to find and apply appropriate shape for bitmap
 * Ex:-Equilateral Triangle,Circle,Oval
 */
public class ShapeHelper {

    private Context mContext;
    /**
     * Kept because the triangle shape needs the view as well as the context.
     */
    private XRoundImageView mView;

    /**
     * Constructor of ShapeHelper
     *
     * @param context
     * @param view XRoundImageView instance
     */
    public ShapeHelper(Context context, XRoundImageView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Method helps to apply particular shape to bitmap and return shape applied bitmap
     *
     * @param bitmap bitmap on which shape has to be applied
     * @param shapeType type of the shape to be applied (1 equilateral triangle, 2 circle, 3 oval)
     * @param radius corner radius, unused here
     * @param vRadius vertical radius of the oval
     * @param hRadius horizontal radius of the oval
     * @return returns shape applied bitmap
     */
    public Bitmap applyShape(Bitmap bitmap, int shapeType, float radius, float vRadius, float hRadius) {

        // Any shapeType other than 1, 2 or 3 falls through, and the input bitmap is returned
        // unchanged. A new shape object is built on every call.
        switch (shapeType) {

            case 2:
                Circle circle = new Circle(mContext);
                bitmap = circle.applyShape(bitmap);
                break;
            case 1:
                EquilateralTriangle equilateralTriangle = new EquilateralTriangle(mContext, mView);
                bitmap = equilateralTriangle.applyShape(bitmap);
                break;
            case 3:
                Oval oval = new Oval(mContext);
                bitmap = oval.applyShape(bitmap,vRadius,hRadius);
                break;
        }

        return bitmap;
    }
}
