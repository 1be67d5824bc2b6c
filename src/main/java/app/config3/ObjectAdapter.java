/*
 * Gson adapter for untyped fields. Reading walks the JSON recursively: arrays become ArrayLists,
 * objects become LinkedHashMaps in key order, and each element is read again by read. Strings stay
 * strings, every number becomes a Double and booleans become Booleans. Null or any other token
 * gives null. Writing hands the value to a plain Gson's adapter for its runtime class.
 */
package app.config3;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析 Object 类型的字段：对象转 Map、数组转 List、数字转 Double，null 或其他值为 null
 */
public class ObjectAdapter extends TypeAdapter<Object> {
    /**
     * A default Gson that does not have this adapter registered; write uses it.
     */
    private static final Gson PLAIN_GSON = new Gson();

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // The adapter is chosen by runtime class, so a Map or List produced by read is written
        // back as a JSON object or array.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) PLAIN_GSON.getAdapter(value.getClass());
        adapter.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated key keeps the later value, because put replaces the earlier one.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Integers also come back as Double, so 5 is read as 5.0.
                return in.nextDouble();
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
            default:
                in.skipValue();
                return null;
        }
    }
}
