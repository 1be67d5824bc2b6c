/*
 * Compresses and decompresses strings and byte arrays in two formats: gzip through the stream
 * classes, and zlib through Deflater and Inflater. gzipString pairs with gunzipToString, and
 * deflateString or deflateBytes pair with inflateBytes or inflateToString; data written in one
 * format cannot be read by the other pair. Strings are encoded as UTF-8 unless a charset is given,
 * and the caught checked exceptions are printed and turned into a null result.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class CompressUtils {
    /**
     * Throwing here keeps the class static-only, even against reflective construction.
     */
    private CompressUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }


    /**
     * Skips a null argument and ignores checked failures on close, but lets a RuntimeException
     * through to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }


    public static byte[] gzipString(String string) {
        GZIPOutputStream gos = null;
        ByteArrayOutputStream os = null;
        try {
            // The string length is only an initial capacity; the stream grows as needed.
            os = new ByteArrayOutputStream(string.length());
            gos = new GZIPOutputStream(os);
            gos.write(string.getBytes("UTF-8"));
            // finish writes the remaining compressed data and the gzip trailer into os. It must
            // run before toByteArray, or the result would be truncated.
            gos.finish();
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(gos);
            closeQuietly(os);
        }

        // Reached only after an IOException.
        return null;
    }


    public static byte[] deflateString(String stringToCompress) {
        byte[] output = null;
        try {
            output = deflateBytes(stringToCompress.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return output;
    }


    public static byte[] deflateBytes(byte[] bytesToCompress) {
        // A default Deflater writes the zlib format, which the default Inflater in inflateBytes
        // reads back.
        Deflater deflater = new Deflater();
        deflater.setInput(bytesToCompress);
        deflater.finish();
        // Deflate is called repeatedly until the deflater reports that all output is produced.
        byte[] buffer = new byte[32767];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            int deflatedSize = deflater.deflate(buffer);
            os.write(buffer, 0, deflatedSize);
        }
        // end frees the Deflater's native memory right away instead of waiting for finalization.
        deflater.end();

        return os.toByteArray();
    }


    public static String gunzipToString(byte[] compressed) {
        return gunzipToStringWithCharset(compressed, "UTF-8");
    }


    public static String gunzipToStringWithCharset(byte[] compressed, String charsetName) {
        GZIPInputStream gis = null;
        ByteArrayInputStream is = null;
        try {
            int byteCount = compressed.length;
            is = new ByteArrayInputStream(compressed);
            // The read buffer size equals the compressed length, so an empty input array gives a
            // size of zero. The constructor rejects that with IllegalArgumentException, which is
            // not caught here.
            gis = new GZIPInputStream(is, byteCount);
            ByteArrayOutputStream string = new ByteArrayOutputStream();
            byte[] buffer = new byte[byteCount];

            int readCount;
            while ((readCount = gis.read(buffer)) != -1) {
                // Chunks are collected as bytes and decoded to text once using charsetName.
                string.write(buffer, 0, readCount);
            }

            // Decoding once at the end avoids splitting multi-byte characters across chunk
            // boundaries.
            return string.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(gis);
            closeQuietly(is);
        }

        return null;
    }


    public static byte[] inflateBytes(byte[] bytesToDecompress) {
        Inflater inflater = new Inflater();
        inflater.setInput(bytesToDecompress, 0, bytesToDecompress.length);
        int byteCount = bytesToDecompress.length;
        List<Byte> list = new ArrayList<>();

        byte[] output = null;
        try {
            // Loops while the Inflater still holds unconsumed input; an empty input array skips
            // the loop and yields an empty array.
            while (!inflater.needsInput()) {
                // Each pass allocates a buffer the size of the compressed input and boxes every
                // produced byte into the list, which is copied into output after the loop.
                byte[] buffer = new byte[byteCount];
                int inflatedSize = inflater.inflate(buffer);
                for (int index = 0; index < inflatedSize; index++) {
                    list.add(buffer[index]);
                }
            }

            output = new byte[list.size()];
            for (int index = 0; index < output.length; index++) {
                output[index] = list.get(index).byteValue();
            }
        } catch (DataFormatException e) {
            // A malformed stream leaves output null, and inflateToStringWithCharset passes that on
            // as null.
            e.printStackTrace();
        }
        inflater.end();

        return output;
    }


    public static String inflateToString(byte[] bytesToDecompress) {
        return inflateToStringWithCharset(bytesToDecompress, "UTF-8");
    }


    public static String inflateToStringWithCharset(byte[] bytesToDecompress, String charsetName) {
        byte[] output = inflateBytes(bytesToDecompress);
        if (output == null) {
            return null;
        }
        String string = null;
        try {
            string = new String(output, 0, output.length, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name leaves the result null.
            e.printStackTrace();
        }
        return string;
    }

}
