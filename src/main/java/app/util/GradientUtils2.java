/*
 * Builds GradientDrawable backgrounds whose colors come from AppGlobal.getColorGradient for a
 * color string. The result is either an oval or a rectangle with rounded corners. Both shapes use
 * a linear gradient running from top-right to bottom-left.
 */
package app.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppGlobal;

public abstract class GradientUtils2 {
    // region 渐变颜色
    public static GradientDrawable createGradient(String color) {
        // A drawable is always returned; if setup throws, it keeps whatever was set before the
        // failure.
        GradientDrawable result = new GradientDrawable();

        try {
            //**** 椭圆 ****
            result.setShape(GradientDrawable.OVAL);

            //**** 改变渐变色的渲染类型 ****
            //渐变色彩映射分布类型，有线形LINEAR_GRADIENT、放射状RADIAL_GRADIENT。
            result.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性
            result.setOrientation(GradientDrawable.Orientation.TR_BL);//朝向

            //**** 渐变渲染颜色 ****
            result.setColors(AppGlobal.getColorGradient(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    // endregion

    // region 圆角渐变
    public static GradientDrawable createRoundedGradient(int radius, String color, boolean rtl, int orientation) {
        // All eight corner values use the same radius, an x and a y value for each of the four
        // corners, so every corner is rounded the same.
        int cornerRadius = radius;
        float[] outerR = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GradientDrawable result = new GradientDrawable();
        try {
            // A radius of zero or less skips setCornerRadii and leaves the drawable's corners
            // square.
            if (cornerRadius > 0) {
                // 背景圆角
                result.setCornerRadii(outerR);
            }
            // 渐变色彩映射分布类型，有线形LINEAR_GRADIENT、放射状RADIAL_GRADIENT。
            result.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            result.setOrientation(GradientDrawable.Orientation.TR_BL);
            // array可以指定三个或者以上的颜色
            result.setColors(AppGlobal.getColorGradient(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    // endregion

    /** Paints a text view's glyphs with a left-to-right gradient from start to end colour. */
    public static void setTextGradient(TextView textView, int startColor, int endColor) {
        float width = textView.getPaint().measureText(textView.getText().toString());
        textView.getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        textView.invalidate();
    }
}
