/*
 * Process-wide enum singleton holding one OkHttp client with fixed timeouts and an in-memory
 * cookie jar keyed by host. Each call to getRetrofitBuilder returns a fresh builder wired to that
 * shared client, so every service built from it sends the same cookies. The caller still has to
 * add a base url before building. Replies declared as String come out as the raw body text, and
 * all other types are converted by Gson.
 */
package com.jalnorio.college.teacher.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client for every service: it keeps the cookies each host sets (the login session) and
 * sends them back. Replies typed String are handed over as the raw body, all others go through Gson.
 */
public enum Retrofit2Client {
    INSTANCE;

    /**
     * Maps a host to its cookies and is guarded by synchronizing on the map itself, because OkHttp
     * may call the jar from several threads. It lives only in memory, so cookies are gone when the
     * process ends.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private OkHttpClient okHttpClient;

    Retrofit2Client() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        synchronized (cookieStore) {
                            List<Cookie> list = cookieStore.get(url.host());
                            if (list == null) {
                                list = new ArrayList<>();
                                cookieStore.put(url.host(), list);
                            }
                            // A new cookie replaces any stored cookie with the same name, whatever
                            // its path or domain. For example, a second cookie named "sid" from
                            // the same host drops the first one.
                            for (Cookie cookie : cookies) {
                                Iterator<Cookie> it = list.iterator();
                                while (it.hasNext()) {
                                    if (it.next().name().equals(cookie.name())) {
                                        it.remove();
                                    }
                                }
                                list.add(cookie);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        synchronized (cookieStore) {
                            List<Cookie> list = cookieStore.get(url.host());
                            // Returns a copy made under the lock, so later changes do not show
                            // through; an unknown host gets an empty list.
                            return list != null ? new ArrayList<>(list) : new ArrayList<Cookie>();
                        }
                    }
                })
                .build();
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // Reads the whole body into memory as a single string.
                    return value.string();
                }
            };
        }
    }
}
