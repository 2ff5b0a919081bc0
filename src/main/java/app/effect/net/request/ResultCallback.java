/*
 * Receives either the parsed result as a plain Object, which callers cast, or the error.
 */
package app.effect.net.request;

/**
 * Told of a resource request's parsed result, or of its error.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
