/*
 * Image-load callback that casts the result to a Drawable and shows it in the holder's imageView;
 * the adapter argument is accepted but not kept.
 */
package effects.paster;

import android.graphics.drawable.Drawable;

import image.loader.ResultCallback;

/**
 *  加载图片完成回调
 */
public class PasterImageCallback extends ResultCallback {

    public final PasterViewHolder holder;

    public PasterImageCallback(PasterAdapterBase adapter, PasterViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onResult(Object result) {
        Drawable drawable = (Drawable) result;
        holder.imageView.setImageDrawable(drawable);
    }
}
