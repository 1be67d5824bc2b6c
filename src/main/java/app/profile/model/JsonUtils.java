/*
 * Wraps Gson to turn JSON text into objects and lists and back again, and reads text files from
 * the app's assets. fromJson2 and fromJsonType log any failure and return null. The list helpers,
 * toJsonObject and toJson2 let Gson exceptions reach the caller.
 */
package app.profile.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.manager.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
    private static final String TAG = "b";

    /**
     * Null or empty text returns null before Gson is called. serializeNulls changes only writing,
     * so it has no effect on this read.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().newBuilder().serializeNulls().create().fromJson(json, classOfT);
        } catch (Exception e) {
            LogUtils.info(TAG, e.getMessage());
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return new Gson().newBuilder().serializeNulls().create().fromJson(json, type);
        } catch (Exception e) {
            LogUtils.info(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Throws IllegalStateException when obj serializes to something other than a JSON object, such
     * as a string or an array.
     */
    public static JsonObject toJsonObject(Object obj) {
        if (obj == null) {
            return null;
        }
        return new Gson().toJsonTree(obj).getAsJsonObject();
    }

    /**
     * Decodes with the platform default charset and joins lines with their line breaks dropped, so
     * the lines "a" and "b" become "ab". A missing or unreadable asset is logged, and the method
     * returns whatever was read so far, which may be empty.
     */
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager assets = context.getAssets();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assets.open(fileName)))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            LogUtils.info(TAG, e.getMessage());
        }
        return sb.toString();
    }

    /**
     * Describes List of elementType to Gson by hand, so a list can be parsed from a Class known
     * only at runtime; fromJsonList gets the same type through TypeToken instead.
     */
    public static class ListType implements ParameterizedType {
        public Class elementType;

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        public ListType(Class clazz) {
            this.elementType = clazz;
        }
    }

    public static <T> List<T> fromJsonListByClass(String json, Class clazz) {
        ListType listType = new ListType(clazz);
        return new Gson().fromJson(json, listType);
    }

    public static String toJson2(Object obj) {
        if (obj == null) {
            return null;
        }
        return new Gson().toJson(obj);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, new Class[]{clazz}).getType());
    }
}
