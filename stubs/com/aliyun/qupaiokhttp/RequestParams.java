/* Stand-in for the Aliyun short-video SDK's HTTP request parameters: see README, "Stand-ins". */
package com.aliyun.qupaiokhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields that HttpRequest.get sends as the query string. */
public class RequestParams {
    final Map<String, String> fields = new LinkedHashMap<>();

    public void addFormDataPart(String key, int value) {
        fields.put(key, String.valueOf(value));
    }
}
