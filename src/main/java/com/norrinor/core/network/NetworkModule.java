/*
 * Builds the network stack and the NorrinorAPI proxy on top of it. The create methods feed one
 * another: createCache goes into createHttpClient, that client and createGson go into
 * createRetrofit, and the Retrofit goes into createApi. The header interceptor rebuilds its header
 * set from AppState on every request, so a token saved after startup is sent without rebuilding
 * the client.
 */
package com.norrinor.core.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.models.BasePost;
import com.norrinor.core.models.ranking.BaseRanking;
import com.norrinor.core.network.gson.StreamPostDeserializer;
import com.norrinor.core.network.gson.TableRankingDeserializer;
import com.norrinor.core.utils.AppState;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    /**
     * Normalises the base URL so that Retrofit can resolve relative endpoint paths, since Retrofit
     * rejects a base path without a trailing slash. A base ending in /api with version 3 becomes
     * /api/v3/, while the local white label stays /api/.
     */
    private String buildBaseUrl(CommonConfig config) {
        String url = config.getBaseUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }

        // getWhiteLabelName() must not be null here. For any name other than "local" the segment "v" +
        // getApiVersion() is appended, e.g. "3" gives ".../v3/".
        if (!config.getWhiteLabelName().equals("local")) {
            url += "v" + config.getApiVersion();
        }

        // Checked again because the version segment is appended without a slash; in the local case
        // the first check has already added one.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Builds a new map on each call. Authorization holds getToken() unchanged and is left out
     * entirely while no token exists.
     */
    private Map<String, String> buildHeaders(AppState state, CommonConfig config, Context app) {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP", "Android");
        // VERSION carries config.getVersionCode() as text.
        headers.put("VERSION", String.valueOf(config.getVersionCode()));
        headers.put("WHITELABEL", config.getWhiteLabelName());
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        headers.put("fbApp", String.valueOf(isFacebookInstalled(app)));
        if (state.hasToken()) {
            headers.put("Authorization", state.getToken());
        }
        return headers;
    }

    /**
     * Returns 1 or 0 rather than a boolean, so the fbApp header reads 1 or 0. A
     * NameNotFoundException from the package manager means the package is absent.
     */
    private int isFacebookInstalled(Context app) {
        try {
            app.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * addHeader appends rather than replaces, so a header the request already carries under the
     * same name is kept next to the added value.
     */
    private Response addHeaders(AppState state, CommonConfig config, Context app, Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : buildHeaders(state, config, app).entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    NorrinorAPI createApi(Retrofit retrofit) {
        return retrofit.create(NorrinorAPI.class);
    }

    Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps camelCase fields to snake_case for fields without @SerializedName, e.g.
        // positionIndicator to position_indicator. Together with the next line, any model field
        // lacking @Expose is neither read nor written.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.registerTypeAdapter(BasePost.class, new StreamPostDeserializer());

        // Gson cannot construct the abstract BaseRanking, so list elements typed BaseRanking, as
        // in the table endpoints, are handed to this deserializer.
        gsonBuilder.registerTypeAdapter(BaseRanking.class, new TableRankingDeserializer());

        return gsonBuilder.create();
    }

    Cache createCache(Context app) {
        return new Cache(app.getCacheDir(), 10 * 1024 * 1024); // 10 MB
    }

    OkHttpClient createHttpClient(Cache cache, AppState state, CommonConfig config, Context app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        // Both interceptors are network interceptors and run in the order they are added, so
        // Stetho sees the request with these headers. Network interceptors do not run for
        // responses served from the cache.
        builder.addNetworkInterceptor(
                chain -> NetworkModule.this.addHeaders(state, config, app, chain));

        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);

        return builder.build();
    }

    Retrofit createRetrofit(Gson gson, OkHttpClient client, CommonConfig config) {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(buildBaseUrl(config))
                .client(client)
                .build();
    }
}
