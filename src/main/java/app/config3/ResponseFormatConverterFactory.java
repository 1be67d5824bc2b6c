/*
 * Retrofit converter factory that chooses how a response body becomes the declared type. Gson is
 * the default; plain scalars or JAXB XML are used when the method carries a ResponseFormat
 * annotation naming "string" or "xml". A Gson passed to createWithGson replaces the default Gson
 * setup.
 */
package app.config3;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.libs.base_net.landevex.ResponseFormat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jaxb.JaxbConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <pre>
 * 按 ResponseFormat 注解选择 gson / string / xml 转换器，默认使用 gson
 * </pre>
 */
public class ResponseFormatConverterFactory extends Converter.Factory {

    private final Converter.Factory xmlConverterFactory = JaxbConverterFactory.create();
    /**
     * Not final because the Gson constructor may replace it; a null Gson leaves this default in
     * place.
     */
    private Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private final Converter.Factory stringConverterFactory = ScalarsConverterFactory.create();

    public ResponseFormatConverterFactory() {
    }

    public static ResponseFormatConverterFactory createDefault() {
        return new ResponseFormatConverterFactory();
    }

    public static ResponseFormatConverterFactory createWithGson(Gson mGson) {
        return new ResponseFormatConverterFactory(mGson);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The Gson converter is built first as the fallback, so it is the result when there is no
        // ResponseFormat annotation or none has a known value.
        Converter retConverter = gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
        for (Annotation anno : annotations) {
            // The first ResponseFormat with a recognised value wins and ends the loop. For
            // example, "string" gives the scalars converter, while an unknown value such as "json"
            // is passed over and scanning continues.
            if (anno instanceof ResponseFormat) {
                String format = ((ResponseFormat) anno).value();
                if ("gson".equals(format)) {
                    retConverter = gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);

                    break;
                } else if ("string".equals(format)) {
                    retConverter = stringConverterFactory.responseBodyConverter(type, annotations, retrofit);

                    break;
                } else if ("xml".equals(format)) {
                    retConverter = xmlConverterFactory.responseBodyConverter(type, annotations, retrofit);

                    break;
                }
            }
        }
        return retConverter;
    }

    public ResponseFormatConverterFactory(Gson mGson) {
        if (mGson != null) {
            gsonConverterFactory = GsonConverterFactory.create(mGson);
        }
    }
}
