/*
 * Turns an HTTP string response into a parsed form object, or a List of forms, for a
 * ResultCallback. Parsing is done by the given ResourceFetcher, and each outcome ends in exactly
 * one call: onSuccess or onFailure.
 */
package app.effect.net.request;

import com.aliyun.qupaiokhttp.StringHttpRequestCallback;

import java.io.IOException;

/**
 * Hands a response, parsed by the fetcher into one form or a list of forms, to its callback, or
 * the error (an empty body parses to nothing and counts as one).
 */
public class FormResponseCallback extends StringHttpRequestCallback {
    public final ResourceFetcher fetcher;
    public final ResultCallback callback;
    public final Class<?> formClass;
    public final boolean isList;

    public FormResponseCallback(ResourceFetcher fetcher, ResultCallback callback, Class<?> formClass, boolean isList) {
        this.fetcher = fetcher;
        this.callback = callback;
        this.formClass = formClass;
        this.isList = isList;
    }

    @Override
    public void onSuccess(String response) {
        Object result;
        try {
            // isList chooses between a List of formClass and a single formClass object. Gson
            // reports malformed JSON as a RuntimeException, which goes to onFailure here.
            result = isList ? fetcher.parseList(response, formClass) : fetcher.parse(response, formClass);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        // Gson returns null for an empty body, and that null is reported as a failure instead of
        // reaching onSuccess.
        if (result == null) {
            callback.onFailure(new IOException("Empty response"));
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        // The status code and message make up the exception text: status 404 with "Not Found"
        // gives "404 Not Found".
        callback.onFailure(new IOException(statusCode + " " + errorMsg));
    }
}
