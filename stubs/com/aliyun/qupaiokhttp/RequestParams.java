/* Stand-in for the Aliyun short-video SDK's HTTP request parameters: see README, "Stand-ins". */
package com.aliyun.qupaiokhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a request. The one caller builds them but passes null to HttpRequest.get. */
public class RequestParams {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void addFormDataPart(String key, int value) {
        fields.put(key, String.valueOf(value));
    }
}
