/*
 * Single-method callback interface that receives one String value.
 */
package app.callback;

/**
 * 一个接收是String类型参数的回调接口。见名思义。
 */
public interface StringCallback {
    void accept(String value);
}
