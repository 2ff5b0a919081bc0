/*
 * Holds the settings GlideImageLoader applies to a request; -1 and a zero coordinate mean unset.
 */
package image.loader;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class LoadOptions {
    public int overrideWidth = -1; //-1表示不设置
    public int errorResId = -1;
    public boolean asBitmap = false;
    public boolean useTransform = false;
    public Drawable placeholder;  // 占位图

    /**
     * 1.0 means no thumbnail request.
     */
    public float sizeMultiplier = 1.0f;
    public boolean centerCrop = false;
    public boolean circleCrop = false;
    public boolean cacheOnlyOriginal = false;
    public boolean fitCenter = false;
    public Point overrideSize = new Point();  //指定尺寸，x和y都不为0时生效
}
