/*
 * Looks up, once at class load, the Drawable getOpticalInsets method and the four edge fields of
 * android.graphics.Insets through reflection. If any lookup fails, every handle is left null and
 * supported is false. Values are assigned together at the end, so there is never a partial set,
 * and callers should check supported before using the handles.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflection {
    public static Method getOpticalInsetsMethod;
    public static Field insetsBottom;
    public static Field insetsLeft;
    public static Field insetsRight;
    public static Field insetsTop;
    public static boolean supported;

    static {
        Class insetsClass;
        Method mGetOpticalInsetsMethod;
        Field mInsetsLeft;
        Field mInsetsTop;
        Field mInsetsRight;
        Field mInsetsBottom;
        boolean mSupported;
        try {
            insetsClass = Class.forName("android.graphics.Insets");
            mGetOpticalInsetsMethod = Drawable.class.getMethod("getOpticalInsets");
            mInsetsLeft = insetsClass.getField("left");
            mInsetsTop = insetsClass.getField("top");
            mInsetsRight = insetsClass.getField("right");
            mInsetsBottom = insetsClass.getField("bottom");
            mSupported = true;
        } catch (NoSuchFieldException | NoSuchMethodException | ClassNotFoundException e) {
            mGetOpticalInsetsMethod = null;
            mInsetsLeft = null;
            mInsetsTop = null;
            mInsetsRight = null;
            mInsetsBottom = null;
            mSupported = false;
        }

        getOpticalInsetsMethod = mGetOpticalInsetsMethod;
        insetsLeft = mInsetsLeft;
        insetsTop = mInsetsTop;
        insetsRight = mInsetsRight;
        insetsBottom = mInsetsBottom;
        supported = mSupported;
    }
}
