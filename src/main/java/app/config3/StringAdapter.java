/*
 * Gson adapter that reads any JSON value into a String: null becomes "", booleans become "true" or
 * "false", numbers become their text, and an object or array becomes its compact JSON text.
 * Writing emits the string, or JSON null for null.
 */
package app.config3;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 容错解析 String：null 按 "" 处理，数字、布尔值转成文本，对象或数组保留其 JSON 文本
 */
public class StringAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
            // Consumes the whole nested value, so the next field starts in the right place; {"a":
            // 1} comes back as {"a":1}.
            return new JsonParser().parse(in).toString();
        }
        return in.nextString();
    }
}
