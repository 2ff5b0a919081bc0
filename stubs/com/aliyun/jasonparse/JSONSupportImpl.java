/* Stand-in for the Aliyun short-video SDK's JSON helper, through Gson: see README, "Stand-ins". */
package com.aliyun.jasonparse;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class JSONSupportImpl {
    private final Gson gson = new Gson();

    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** Writes the value as JSON (UTF-8) to the stream and closes it. */
    public void write(OutputStream out, Object value) throws IOException {
        try (Writer writer = new OutputStreamWriter(out, "UTF-8")) {
            gson.toJson(value, writer);
        }
    }
}
