// Stand-in for RxCache's io.rx_cache2.Reply: the data a provider method returns and its Source.
package io.rx_cache2;

public class Reply<T> {
    private final T data;
    private final Source source;

    public Reply(T data, Source source) {
        this.data = data;
        this.source = source;
    }

    public T getData() {
        return data;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "Reply{data=" + data + ", source=" + source + "}";
    }
}
