package image.loader;

/**
 * 结果回调
 *
 * @param <R>
 */
public abstract class ResultCallback<R> {
    /**
     * 结果回调
     *
     * @param result
     */
    public abstract void onResult(R result);
}
