/*
 * Builds Glide image requests and hands the loaded image to a ResultCallback. requestImage picks a
 * RequestManager from the context and creates a Bitmap or Drawable request for a String or Integer
 * source, with an optional cross-fade. applyRequestOptions then stores that request in
 * requestBuilder and applies the LoadOptions to it. loadInto runs whatever request is stored, so
 * each call to requestImage or load replaces the one before, and requestImage must come first.
 * load does the same with default options and returns this for chaining.
 */
package image.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Preconditions;

/**
 * Keeps the request built by requestImage in requestBuilder and later passes its result to a
 * callback through loadInto.
 */
public class GlideImageLoader extends ViewLoader {

    /**
     * Holds the most recent request and is shared by every call on this instance.
     */
    public RequestBuilder requestBuilder;

    @Override
    public <T> void loadInto(View v, final ResultCallback<T> callback) {
        // requestImage must run first, or requestBuilder is still null. The cast is unchecked, so
        // T must match the asBitmap choice: Bitmap when true, Drawable otherwise.
        RequestBuilder<T> request = (RequestBuilder<T>) requestBuilder;
        // Only onResourceReady calls the callback, so a failed or cleared load never reaches it.
        request.into(new CustomViewTarget<View, T>(v) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                callback.onResult(resource);
            }
        });
    }

    @SuppressLint("CheckResult")
    public final <R> void applyRequestOptions(RequestBuilder<R> request, LoadOptions options) {
        // Stored first because the sizeMultiplier step below calls requestBuilder directly.
        requestBuilder = request;
        RequestOptions requestOptions;
        // 两组共享的选项只创建一次
        if (options.circleCrop) {
            // Glide keeps one shared object per skipMemoryCache value. Every step below reassigns
            // requestOptions from its return value, so each result is kept.
            requestOptions = RequestOptions.skipMemoryCacheOf(true);
        } else {
            requestOptions = RequestOptions.skipMemoryCacheOf(false);
        }
        if (options.placeholder != null) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }

        // -1 means unset; any other width requests a square size of that width on both sides.
        if (options.overrideWidth != -1) {
            requestOptions = requestOptions.override(options.overrideWidth);
        }

        if (options.errorResId != -1) {
            requestOptions = requestOptions.error(options.errorResId);
        }
        if (options.centerCrop) {
            requestOptions = requestOptions.centerCrop();
        }

        if (options.fitCenter) {
            requestOptions = requestOptions.fitCenter();
        }

        // One of the two values is always applied, so the default false still selects ALL.
        if (options.cacheOnlyOriginal) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        } else {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        // A multiplier of 0.5, for example, asks Glide for a thumbnail at half the target size
        // alongside the full image.
        if (options.sizeMultiplier != 1.0f) {
            requestBuilder.thumbnail(options.sizeMultiplier);
        }

        // Applied after overrideWidth, so it wins when both are set: overrideWidth 200 with
        // overrideSize (100, 50) ends at 100 by 50.
        if (options.overrideSize.x != 0 && options.overrideSize.y != 0) {
            requestOptions = requestOptions.override(options.overrideSize.x, options.overrideSize.y);
        }

        // All options gathered above are applied to the stored request in one step.
        requestBuilder.apply(requestOptions);
    }


    public final void requestImage(Context context, Object source, LoadOptions options) {
        RequestManager imageManager;
        // An Activity gets a request manager tied to its lifecycle; other contexts go through
        // Glide.with(context).
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Returns early for a destroyed Activity, so requestBuilder keeps its previous value,
            // which is null on first use.
            if (activity.isDestroyed()) {
                Log.e("c", "You cannot start a load for a destroyed activity");
                return;
            }
            Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a " +
                    "Fragment where getActivity() returns null (which usually occurs when " +
                    "getActivity() is called before the Fragment is attached or after the " +
                    "Fragment is destroyed).");
            imageManager = Glide.with(activity);
        } else {
            imageManager = Glide.with(context);
        }

        if (options.asBitmap) {
            // The source must be a String or an Integer resource id; any other type fails the
            // Integer cast with a ClassCastException.
            RequestBuilder<Bitmap> bitmapRequest = imageManager.asBitmap()
                    .load(source instanceof String ? (String) source : (Integer) source);

            if (options.useTransform) {
                // Both branches add a 300 ms cross-fade, built with setCrossFadeEnabled(false),
                // only when useTransform is set.
                DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build();
                bitmapRequest = bitmapRequest.transition(BitmapTransitionOptions.withCrossFade(transitionFactory));
            }
            applyRequestOptions(bitmapRequest, options);

        } else {
            Object model = source instanceof String ? (String) source : (Integer) source;
            RequestBuilder<Drawable> drawableRequest = imageManager.asDrawable()
                    .load(model);
            if (options.useTransform) {
                DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build();
                drawableRequest = drawableRequest.transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
            }
            applyRequestOptions(drawableRequest, options);
        }
    }

    public ViewLoader load(Context context, String url) {
        // Default options give a Drawable request with no transition, the memory cache in use and
        // DiskCacheStrategy.ALL.
        LoadOptions options = new LoadOptions();
        requestImage(context, url, options);
        return this;
    }
}
