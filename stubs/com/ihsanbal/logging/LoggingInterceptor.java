// Stand-in for LoggingInterceptor (com.ihsanbal.logging), which no registry serves: an OkHttp interceptor
// that logs each request and response line to the Android log when loggable.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The library logs request and response in full, bodies included at BODY. This stub logs one
 * status line after the response, plus headers at HEADERS or BODY, and never a body.
 */
public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (builder.loggable && builder.level != Level.NONE) {
            Log.println(builder.priority, builder.tag, request.method() + " " + request.url() + " -> " + response.code());
            if (builder.level == Level.HEADERS || builder.level == Level.BODY) {
                Log.println(builder.priority, builder.tag, request.headers() + "\n" + response.headers());
            }
        }
        return response;
    }

    public static class Builder {
        private String tag = "LoggingI";
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder logPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
