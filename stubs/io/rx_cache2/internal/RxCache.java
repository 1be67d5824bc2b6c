// Stand-in for RxCache's io.rx_cache2.internal.RxCache (the library is not served): builds a proxy
// for a providers interface. Each provider method call (Observable loader, DynamicKey,
// EvictDynamicKey) keeps the loader's data as JSON in a file under the persistence directory,
// named after the method and the dynamic key. The file answers while its @LifeCache lifetime
// holds and no eviction is asked; otherwise the loader is subscribed and its data stored.
package io.rx_cache2.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.Reply;
import io.rx_cache2.Source;
import io.victoralbertos.jolyglot.JolyglotGenerics;

/**
 * Only the file layer exists here, so no reply ever has Source.MEMORY, whereas RxCache also keeps
 * entries in memory.
 */
public final class RxCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Object FILE_LOCK = new Object();

    private final File cacheDirectory;
    private final JolyglotGenerics jolyglot;

    private RxCache(File cacheDirectory, JolyglotGenerics jolyglot) {
        this.cacheDirectory = cacheDirectory;
        this.jolyglot = jolyglot;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(final Class<T> classProviders) {
        return (T) Proxy.newProxyInstance(classProviders.getClassLoader(), new Class<?>[]{classProviders},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return classProviders.getName() + "@RxCache";
                        }
                        return call(method, args == null ? new Object[0] : args);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private Object call(Method method, Object[] args) {
        Observable<Object> loader = null;
        Object key = "";
        boolean evict = false;
        // Only these three argument kinds are read; RxCache's DynamicKeyGroup, EvictProvider and
        // EvictDynamicKeyGroup arguments would be ignored here.
        for (Object arg : args) {
            if (arg instanceof Observable) {
                loader = (Observable<Object>) arg;
            } else if (arg instanceof DynamicKey) {
                key = ((DynamicKey) arg).getDynamicKey();
            } else if (arg instanceof EvictDynamicKey) {
                evict = ((EvictDynamicKey) arg).evict();
            }
        }
        Type dataType = Object.class;
        for (Type type : method.getGenericParameterTypes()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Observable.class) {
                dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        LifeCache lifeCache = method.getAnnotation(LifeCache.class);
        final long lifeMillis = lifeCache == null ? 0 : lifeCache.timeUnit().toMillis(lifeCache.duration());
        final File file = new File(cacheDirectory, method.getName() + "_" + md5(String.valueOf(key)));
        final Observable<Object> source = loader;
        final boolean evictKey = evict;
        final Type type = dataType;

        Observable<Reply<Object>> replies = Observable.defer(new Callable<ObservableSource<Reply<Object>>>() {
            @Override
            public ObservableSource<Reply<Object>> call() {
                if (evictKey) {
                    delete(file);
                } else {
                    Object cached = read(file, type, lifeMillis);
                    if (cached != null) {
                        return Observable.just(new Reply<Object>(cached, Source.PERSISTENCE));
                    }
                }
                if (source == null) {
                    // RxCache reports this case with its own RxCacheException.
                    return Observable.error(new IllegalStateException("No data cached and no loader for " + file.getName()));
                }
                return source.map(new Function<Object, Reply<Object>>() {
                    @Override
                    public Reply<Object> apply(Object data) {
                        write(file, data);
                        return new Reply<Object>(data, Source.CLOUD);
                    }
                });
            }
        });

        if (returnsReply(method)) {
            return replies;
        }
        return replies.map(new Function<Reply<Object>, Object>() {
            @Override
            public Object apply(Reply<Object> reply) {
                return reply.getData();
            }
        });
    }

    private static boolean returnsReply(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            Type inner = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            if (inner instanceof ParameterizedType) {
                return ((ParameterizedType) inner).getRawType() == Reply.class;
            }
            return inner == Reply.class;
        }
        return false;
    }

    /**
     * The file holds the time it was written on its first line and the data's JSON after it. An
     * entry older than lifeMillis (when that is above 0) is deleted and counts as absent.
     */
    private Object read(File file, Type type, long lifeMillis) {
        synchronized (FILE_LOCK) {
            if (!file.isFile()) {
                return null;
            }
            try {
                String text = new String(readBytes(file), UTF_8);
                int newline = text.indexOf('\n');
                if (newline < 0) {
                    file.delete();
                    return null;
                }
                long savedAt = Long.parseLong(text.substring(0, newline).trim());
                if (lifeMillis > 0 && System.currentTimeMillis() - savedAt > lifeMillis) {
                    file.delete();
                    return null;
                }
                return jolyglot.fromJson(text.substring(newline + 1), type);
            } catch (RuntimeException | IOException e) {
                file.delete();
                return null;
            }
        }
    }

    private void write(File file, Object data) {
        synchronized (FILE_LOCK) {
            String text = System.currentTimeMillis() + "\n" + jolyglot.toJson(data);
            File tmp = new File(file.getPath() + ".tmp");
            OutputStream out = null;
            try {
                out = new FileOutputStream(tmp);
                out.write(text.getBytes(UTF_8));
                out.close();
                out = null;
                if (!tmp.renameTo(file)) {
                    file.delete();
                    tmp.renameTo(file);
                }
            } catch (IOException e) {
                tmp.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private static void delete(File file) {
        synchronized (FILE_LOCK) {
            file.delete();
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buffer.length && (n = in.read(buffer, off, buffer.length - off)) > 0) {
                off += n;
            }
            return buffer;
        } finally {
            in.close();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    /**
     * Only persistence is offered; RxCache's Builder also has useExpiredDataIfLoaderNotAvailable
     * and setMaxMBPersistenceCache, so here expired entries are never served when the loader
     * fails, and the directory has no size cap.
     */
    public static final class Builder {
        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            if (cacheDirectory == null) {
                throw new IllegalArgumentException("File cache directory can not be null");
            }
            if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                throw new IllegalArgumentException("File cache directory can not be created: " + cacheDirectory);
            }
            if (jolyglot == null) {
                throw new IllegalArgumentException("JolyglotGenerics can not be null");
            }
            return new RxCache(cacheDirectory, jolyglot);
        }
    }
}
