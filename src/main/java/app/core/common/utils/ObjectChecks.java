package app.core.common.utils;

/**
 * 参数检查.
 */
public class ObjectChecks {

    private ObjectChecks() {
    }

    /** reference 为 null 时抛出 NullPointerException, 消息为 String.format(messageTemplate, args) */
    public static <T> T checkNotNull(T reference, String messageTemplate, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(messageTemplate, args));
        }
        return reference;
    }
}
