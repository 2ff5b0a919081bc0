/* Stand-in for the Aliyun short-video SDK's JSON helper, through Gson: see README, "Stand-ins". */
package com.aliyun.jasonparse;

import com.google.gson.Gson;

public class JSONSupportImpl {
    private final Gson gson = new Gson();

    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String writeValue(Object value) {
        return gson.toJson(value);
    }
}
