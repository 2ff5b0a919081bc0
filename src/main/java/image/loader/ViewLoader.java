package image.loader;

import android.view.View;

/**
 * Base for loaders that hand a view's loaded result to a callback.
 */
public abstract class ViewLoader {


    /**
     * 加载Loader
     *
     * @param v
     * @param callback
     */
    abstract public <T> void loadInto(View v, ResultCallback<T> callback);
}
