/* Stand-in for the Aliyun short-video SDK's HTTP string callback: see README, "Stand-ins". */
package com.aliyun.qupaiokhttp;

/** Told on the main thread of a request's body (HTTP 2xx) or of its failure. */
public class StringHttpRequestCallback {
    public void onSuccess(String response) {
    }

    /** statusCode is the HTTP status, or -1 when no answer came. */
    public void onFailure(int statusCode, String errorMsg) {
    }
}
