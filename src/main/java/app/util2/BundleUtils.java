/*
 * Converts between loose key-value arguments and Android Bundles. toBundle packs alternating keys
 * and values, while getBundleValue and getIntentExtra read one value back, choosing the typed
 * getter from the runtime type of the default passed in.
 */
package app.util2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class BundleUtils {

    /**
     * Expects an even count laid out as key, value, key, value. With fewer than two items an empty
     * Bundle is returned; with an odd count of three or more, the last key has no value and the
     * array read throws.
     */
    public static Bundle toBundle(Object... obs) {
        Bundle bundle = new Bundle();
        if (obs.length < 2) {
            return bundle;
        }
        for (int i = 0; i < obs.length; i += 2) {//因为是k-v形式
            // Keys are turned into text by concatenation, so a null key becomes the string null.
            String key = obs[i] + "";
            Object v = obs[i + 1];
            if (v instanceof Integer) {
                bundle.putInt(key, (Integer) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) v);
            } else if (v instanceof Long) {
                bundle.putLong(key, (Long) v);
            } else if (v instanceof Float) {
                bundle.putFloat(key, (Float) v);
            } else if (v instanceof Double) {
                bundle.putDouble(key, (Double) v);
            } else if (v instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) v);
            } else {
                // A null value or any unlisted type ends up here and aborts the whole conversion.
                throw new RuntimeException("自己来写其他的类型代码");
            }
        }
        return bundle;
    }

    /**
     * @param def    在取不到值的时候默认的值，
     *               1.通过这个值可以让其自动类型判断
     */
    public static <T> T getIntentExtra(Intent intent, String key, Object def) {
        return getBundleValue(intent.getExtras(), key, def);
    }

    /**
     * Returns def when the bundle is null or the looked-up value is null. For example,
     * getBundleValue(b, "n", 0) uses getInt with 0 as the default, while a Float or null def falls
     * through to the untyped get. The cast to T is unchecked, so a mismatched T fails at the
     * caller.
     */
    public static <T> T getBundleValue(Bundle bundle, String key, Object def) {
        if (bundle == null) {
            return (T) def;
        }
        Object re = null;
        if (def instanceof String) {
            re = bundle.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            re = bundle.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            re = bundle.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            re = bundle.getLong(key, (Long) def);
        } else if (def instanceof Parcelable) {
            re = bundle.getParcelable(key);
        } else if (def instanceof Serializable) {
            re = bundle.getSerializable(key);
        } else {
            re = bundle.get(key);
        }
        if (re != null) {
            return (T) re;
        } else {
            return (T) def;
        }
    }

}
