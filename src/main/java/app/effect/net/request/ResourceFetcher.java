/*
 * Wraps one Gson instance that turns JSON text into either a single form object or a typed List of
 * forms.
 */
package app.effect.net.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses the resource server's JSON answers into the SDK's forms.
 */
public class ResourceFetcher {
    public final Gson gson = new Gson();

    /** A JSON array of the given form class. */
    public <T> List<T> parseList(String json, Class<T> formClass) {
        // getParameterized builds the type List<formClass> at runtime, so Gson creates formClass
        // elements instead of generic maps.
        Type type = TypeToken.getParameterized(List.class, formClass).getType();
        return gson.fromJson(json, type);
    }

    /** A single JSON record of the given form class. */
    public <T> T parse(String json, Class<T> formClass) {
        return gson.fromJson(json, formClass);
    }
}
