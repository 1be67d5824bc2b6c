// Stand-in for Jolyglot's io.victoralbertos.jolyglot.JolyglotGenerics: the JSON mapper that
// io.rx_cache2.internal.RxCache stores its data with.
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {
    String toJson(Object src);

    <T> T fromJson(String json, Type typeOfT);
}
