package image.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import g.c.a.h_2;
import g.c.a.i_2;
import g.c.a.m.u.k_2;
import g.c.a.m.w.c.g_2;
import g.c.a.m.w.c.j_2;
import g.c.a.m.w.c.l;
import g.c.a.m.w.c.n;
import g.c.a.q.k.f_2;
import g.c.a.s.e;

/**
 * Keeps the request built by requestImage in requestManager and later passes its result to a
 * callback through loadInto.
 */
public class GlideImageLoader extends ViewLoader {

    public h_2 requestManager;

    @Override
    public <T> void loadInto(View v, final ResultCallback<T> callback) {
        // requestImage must run first, or requestManager is still null. The cast is unchecked, so
        // T must match the asBitmap choice: Bitmap when true, Drawable otherwise.
        h_2<T> bitmapRequest = (h_2<T>) requestManager;
        bitmapRequest.A(new g.c.a.q.j.d<View, T>(v) {
            @Override
            public void d(Drawable errorDrawable) {

            }

            @Override
            public void i() {

            }

            // The other two overrides are empty, so only this path ever reaches the callback.
            @Override
            public void b(T resource, f_2<? super T> transition) {
                callback.onResult(resource);
            }
        }, null, bitmapRequest, e.a);
    }

    @SuppressLint("CheckResult")
    public final <R> void applyRequestOptions(h_2<R> request, LoadOptions options) {
        // Stored first because the sizeMultiplier step below calls requestManager directly.
        requestManager = request;
        g.c.a.q.a requestOptions;
        // 两组共享的选项只创建一次
        if (options.circleCrop) {
            // One shared object per circleCrop value is kept in the static fields A and B. Each is
            // built on first use only. Every step below reassigns requestOptions from its return
            // value, so each result is kept.
            if (g.c.a.q.f_2.A == null) {
                g.c.a.q.f_2 sharedOptions = new g.c.a.q.f_2().q(true);
                sharedOptions.b();
                g.c.a.q.f_2.A = sharedOptions;
            }
            requestOptions = g.c.a.q.f_2.A;
        } else {
            if (g.c.a.q.f_2.B == null) {
                g.c.a.q.f_2 sharedOptions = new g.c.a.q.f_2().q(false);
                sharedOptions.b();
                g.c.a.q.f_2.B = sharedOptions;
            }
            requestOptions = g.c.a.q.f_2.B;
        }
        if (options.placeholder != null) {
            requestOptions = requestOptions.k(options.placeholder);
        }

        // -1 is the unset marker from LoadOptions. Any other value, including 0, is passed
        // through.
        if (options.overrideWidth != -1) {
            requestOptions = requestOptions.j(options.overrideWidth);
        }

        if (options.errorResId != -1) {
            requestOptions = requestOptions.f(options.errorResId);
        }
        // centerCrop and fitCenter are independent. When both are true, both are applied,
        // centerCrop first.
        if (options.centerCrop) {
            requestOptions = requestOptions.s(n.c, new j_2());
        }

        if (options.fitCenter) {
            requestOptions = requestOptions.h(n.c, new l());
        }

        // One of the two values is always applied, so the default false still selects k_2.c_3.
        if (options.cacheOnlyOriginal) {
            requestOptions = requestOptions.e(k_2.a_4);
        } else {
            requestOptions = requestOptions.e(k_2.c_3);
        }

        // This goes to the request itself rather than requestOptions, and is skipped only at
        // exactly 1.0f.
        if (options.sizeMultiplier != 1.0f) {
            requestManager.E(options.sizeMultiplier);
        }

        // Both coordinates must be non-zero. A new Point() is (0,0), so default options skip this
        // step. Negative values pass through.
        if (options.overrideSize.x != 0 && options.overrideSize.y != 0) {
            requestOptions = requestOptions.i(options.overrideSize.x, options.overrideSize.y);
        }

        // Applied last so that every enabled option above is included.
        requestManager.a(requestOptions);
    }


    /**
     * source must be a String or an Integer. Any other type throws ClassCastException at the cast.
     */
    public final void requestImage(Context context, Object source, LoadOptions options) {
        i_2 imageManager;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Returns early for a destroyed Activity, so requestManager keeps its previous value,
            // which is null on first use.
            if (activity.isDestroyed()) {
                Log.e("c", "You cannot start a load for a destroyed activity");
                return;
            }
            f.a0.a.n(activity, "You cannot start a load on a not yet attached View or a " +
                    "Fragment where getActivity() returns null (which usually occurs when " +
                    "getActivity() is called before the Fragment is attached or after the " +
                    "Fragment is destroyed).");
            imageManager = g.c.a.b.b(activity).f_3.b(activity);
        } else {
            imageManager = g.c.a.b.d(context);
        }

        if (options.asBitmap) {
            h_2<Bitmap> bitmapRequest = new h_2(imageManager.a_4, imageManager, Bitmap.class, imageManager.b)
                    .a(i_2.k)
                    .C(source instanceof String ? (String) source : (Integer) source);

            if (options.useTransform) {
                g.c.a.j_2 transitionOptions = new g_2();
                // Both branches pass the same 300 and false, so change them together.
                g.c.a.q.k.c transitionFactory = new g.c.a.q.k.c(300, false);
                g.c.a.q.k.b bitmapTransitionFactory = new g.c.a.q.k.b(transitionFactory);
                f.a0.a.n(bitmapTransitionFactory, "Argument must not be null");
                transitionOptions.a = bitmapTransitionFactory;
                bitmapRequest = bitmapRequest.F(transitionOptions);
            }
            applyRequestOptions(bitmapRequest, options);

        } else {
            Object model = source instanceof String ? (String) source : (Integer) source;
            h_2<Drawable> drawableRequest = new h_2(imageManager.a_4, imageManager, Drawable.class, imageManager.b)
                    .C(model);
            if (options.useTransform) {
                g.c.a.j_2 transitionOptions = new g.c.a.m.w.e.c();
                g.c.a.q.k.c transitionFactory = new g.c.a.q.k.c(300, false);
                f.a0.a.n(transitionFactory, "Argument must not be null");
                transitionOptions.a = transitionFactory;
                drawableRequest = drawableRequest.F(transitionOptions);
            }
            applyRequestOptions(drawableRequest, options);
        }
    }

    /**
     * Uses default LoadOptions, so only the cache choice and the shared non-circle options take
     * effect.
     */
    public ViewLoader load(Context context, String url) {
        LoadOptions options = new LoadOptions();
        requestImage(context, url, options);
        return this;
    }
}
