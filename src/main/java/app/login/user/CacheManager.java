/*
 * File-based string cache in which each key maps to one file in a cache subfolder. A file holds an
 * expiry time in milliseconds, a newline, then the value. One lazily created instance is shared:
 * put writes the header and value, and getAsString splits at the first newline. It returns the
 * value while the time is 0 or has not passed, and deletes the file once it has expired. A null
 * value removes the key, and clearAll deletes every file in the folder.
 */
package app.login.user;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存: 每个键存为缓存目录下的一个文件, 可带有效期(秒). 过期或不存在时读出 null.
 */
public class CacheManager {

    private static final String DIR_NAME = "CacheManager";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** 文件首行: 到期时间(毫秒), 0 表示不过期 */
    private static final char HEADER_END = '\n';

    /**
     * Created once, inside get, under the class lock.
     */
    private static CacheManager instance;

    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            // Uses the application context's cache dir, so the instance holds no Activity.
            File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new CacheManager(dir);
        }
        return instance;
    }

    public void put(String key, String value) {
        write(key, value, 0);
    }

    /** 保存 value, saveTimeSeconds 秒后过期 */
    public void put(String key, String value, int saveTimeSeconds) {
        // At 1,000,000 ms with 60 seconds, the header becomes 1060000. The long multiply keeps
        // large second counts from overflowing int.
        write(key, value, System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        String content = read(file);
        if (content == null) {
            return null;
        }
        // The first newline ends the header, so a value that contains newlines comes back whole.
        int split = content.indexOf(HEADER_END);
        if (split < 0) {
            return null;
        }
        long expireAt;
        try {
            expireAt = Long.parseLong(content.substring(0, split));
        } catch (NumberFormatException e) {
            return null;
        }
        // A header of 0, or of any negative number, never expires.
        if (expireAt > 0 && System.currentTimeMillis() > expireAt) {
            file.delete();
            return null;
        }
        return content.substring(split + 1);
    }

    private void remove(String key) {
        fileOf(key).delete();
    }

    public void clearAll() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode plus its length, so "ab" becomes 3105_2; two keys
        // that match in both would share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    private void write(String key, String value, long expireAt) {
        if (value == null) {
            remove(key);
            return;
        }
        // Recreates the folder in case it was removed after get.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Replaces any earlier file for the key. An I/O failure is only printed.
            out = new FileOutputStream(fileOf(key));
            out.write((expireAt + String.valueOf(HEADER_END) + value).getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            // Decoded as UTF-8, the charset write uses.
            return new String(bos.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
