package com.drasalix.mobilemarketing.api.ibaapi;

import b.HttpClient;

import com.google.c.Gson;
import com.google.c.GsonBuilder;
import com.drasalix.mobilemarketing.model.ItemsContainer;
import com.drasalix.mobilemarketing.model.sheets.SheetProperties;

import d.a.a.CallAdapterFactory;
import d.b.a.ConverterFactory;
import d.Retrofit;

/**
 * Builds IBApi clients against one base URL. Each getIBApi call builds a new HTTP client, Gson and
 * Retrofit instance, so none are shared between calls.
 */
public class IBApiService {
    private String baseUrl = "";

    public IBApiService(String baseUrl) {
        this.baseUrl = baseUrl;
        // Any URL without "http" anywhere in it gets the http scheme prepended. A URL that already
        // has https is left as it is.
        if (!this.baseUrl.contains("http")) {
            this.baseUrl = "http://" + this.baseUrl;
        }
    }

    /**
     * The items deserializer here reads its first row from StaticData, so the parsed XML data must
     * already be loaded before this is called.
     */
    public IBApi getIBApi() {
        HttpClient oclient = new HttpClient.Builder().b();
        Gson gson = new GsonBuilder()
                .a(ItemsContainer.class, new ItemsContainerDeserializer())
                .a(SheetProperties.class, new SheetPropertiesDeserializer())
                .b();
        return new Retrofit.Builder()
                .a(baseUrl)
                .a(CallAdapterFactory.a())
                .a(ConverterFactory.a(gson))
                .a(oclient)
                .a()
                .a(IBApi.class);
    }

    /**
     * Same as getIBApi(), except row ids start at startPosition instead of the configured first
     * row.
     */
    public IBApi getIBApi(int startPosition) {


        HttpClient oclient = new HttpClient.Builder().b();

        Gson gson = new GsonBuilder()
                .a(ItemsContainer.class, new ItemsContainerDeserializer(startPosition))
                .a(SheetProperties.class, new SheetPropertiesDeserializer())
                .b();
        return new Retrofit.Builder()
                .a(baseUrl)
                .a(CallAdapterFactory.a())
                .a(ConverterFactory.a(gson))
                .a(oclient)
                .a()
                .a(IBApi.class);
    }
}
