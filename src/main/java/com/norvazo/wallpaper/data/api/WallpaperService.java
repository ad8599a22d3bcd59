/*
 * Declares the two GET endpoints and a factory for the Retrofit instance that serves them. Both
 * endpoints take the single encoded param map from WallpaperApi and return the raw body for
 * WallpaperCallback to decode.
 */
package com.norvazo.wallpaper.data.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public interface WallpaperService {
    @GET("wallpaper.php")
    Call<ResponseBody> fetchWallpapers(@QueryMap(encoded = true) Map<String, String> params);

    @GET("best.php")
    Call<ResponseBody> fetchBestWallpapers(@QueryMap(encoded = true) Map<String, String> params);

    class ServiceFactory {
        public static Retrofit createRetrofit() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including the encoded param.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient okhttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("wallpaper.api.url", "http://wallpaper-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okhttpClient)
                    .build();
        }
    }
}
