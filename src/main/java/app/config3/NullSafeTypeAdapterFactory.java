/*
 * Gson factory that wraps whatever adapter Gson would otherwise choose for a type, so a failed
 * read yields null instead of an exception. Writes pass straight through. On a failed read, the
 * wrapper consumes the value at the reader's position so parsing can continue with the next field
 * or element.
 */
package app.config3;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <pre>
 * This gson factory is used to catch any json parsring error
 * If it catches errors, it will return null as the parsing result
 * Usage is
 * builder.registerTypeAdapterFactory(new NullSafeTypeAdapterFactory())
 * </pre>
 */

public class NullSafeTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory when it searches, so the wrapper gets the next
        // adapter in line and not itself, which would recurse without end.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            // Consumes one value recursively. Scalars are read and dropped; arrays and objects are
            // opened, drained element by element and closed; a name is read together with the
            // value that follows it. Returns at once when the current array or object has nothing
            // left.
            private void skipValue(JsonReader in) throws IOException {
                if (!in.hasNext()) {
                    return;
                }
                JsonToken token = in.peek();
                if (token == JsonToken.STRING) {
                    in.nextString();
                } else if (token == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    while (in.hasNext()) {
                        skipValue(in);
                    }
                    in.endArray();
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    in.beginObject();
                    while (in.hasNext()) {
                        skipValue(in);
                    }
                    in.endObject();
                } else if (token == JsonToken.END_ARRAY) {
                    in.endArray();
                } else if (token == JsonToken.END_OBJECT) {
                    in.endObject();
                } else if (token == JsonToken.NUMBER) {
                    in.nextString();
                } else if (token == JsonToken.BOOLEAN) {
                    in.nextBoolean();
                } else if (token == JsonToken.NAME) {
                    in.nextName();
                    skipValue(in);
                } else if (token == JsonToken.NULL) {
                    in.nextNull();
                }
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Any Throwable from the delegate, not only malformed JSON, turns into a null
                // result for this value.
                try {
                    return delegate.read(in);
                } catch (Throwable ex) {
                    //skip all value
                    skipValue(in);
                    return null;
                }
            }
        };
    }
}
