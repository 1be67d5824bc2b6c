/*
 * Gson adapter that reads an Integer leniently: JSON null, unparseable text and any object or
 * array become 0, true becomes 1 and false 0. Numbers or numeric strings are trimmed and parsed.
 * Writing emits the value, or JSON null for null.
 */
package app.config3;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 容错解析 Integer：null、"" 或无法解析的值按 0 处理，字符串形式的数字照常解析
 */
public class IntAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1 : 0;
        }
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return 0;
        }
        String text = in.nextString().trim();
        try {
            // Parsing as a double first accepts decimals and exponents, and the cast then
            // truncates toward zero: "3.9" gives 3, "-3.9" gives -3, "1e3" gives 1000. Values past
            // the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
