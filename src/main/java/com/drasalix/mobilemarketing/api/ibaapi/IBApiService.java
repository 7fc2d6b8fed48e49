/*
 * Builds IBApi proxies over OkHttp, with a Gson that uses custom deserializers for item containers
 * and worksheet lists, plus an RxJava call adapter so Observable methods work. The constructor
 * normalizes the base URL once; each getIBApi call then assembles a new client, converter and
 * proxy.
 */
package com.drasalix.mobilemarketing.api.ibaapi;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.sheets.SheetProperties;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class IBApiService {
    private String baseUrl = "";

    public IBApiService(String baseUrl) {
        this.baseUrl = baseUrl;
        if (!this.baseUrl.contains("http")) {
            this.baseUrl = "http://" + this.baseUrl;
        }
    }

    /**
     * Rows are numbered from the first row set in StaticData's parsed configuration, which must be
     * loaded before this runs. Endpoint paths start with "/", so Retrofit resolves them from the
     * host root.
     */
    public IBApi getIBApi() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ItemsContainer.class, new ItemsContainerDeserializer())
                .registerTypeAdapter(SheetProperties.class, new SheetPropertiesDeserializer())
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(IBApi.class);
    }

    /**
     * Same as above, but item row ids start at startPosition.
     */
    public IBApi getIBApi(int startPosition) {


        OkHttpClient client = new OkHttpClient.Builder().build();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ItemsContainer.class, new ItemsContainerDeserializer(startPosition))
                .registerTypeAdapter(SheetProperties.class, new SheetPropertiesDeserializer())
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(IBApi.class);
    }
}
