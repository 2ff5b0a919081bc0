/*
 * Creates an ExecutorHolder for the given context and keeps it alongside a StringBuilder.
 */
package app.media.picker;

import android.content.Context;

public class ImageLoaderHolder{
    public ExecutorHolder loader;
    public StringBuilder builder = new StringBuilder();
    public ImageLoaderHolder(Context context) {
        this.loader = new ExecutorHolder(context);
    }
}
