package com.drasalix.mobilemarketing.api.ibaapi;

import com.drasalix.mobilemarketing.model.IbaResponse;
import com.drasalix.mobilemarketing.model.ResultObject;
import com.drasalix.mobilemarketing.model.sheets.SheetResponse;

import d.Call;
import d.c.GET;
import d.c.Query;

import e.Observable;

import java.util.List;

/**
 * Retrofit endpoint declarations for the spreadsheet backend. Every call takes a module query
 * parameter, and the paths are resolved against the base URL given to IBApiService.
 */
public interface IBApi {
    /**
     * Each entry in ranges is sent as its own repeated ranges[] query parameter, so an empty list
     * sends none.
     */
    @GET(a = "/gdrive-spreadsheets-reader")
    Call<ResultObject> getAllData(@Query(a = "module") String module,
                                  @Query(a = "spreadsheetId") String spreadsheetId,
                                  @Query(a = "ranges[]") List<String> ranges,
                                  @Query(a = "majorDimension") String majorDimension);


    /**
     * Unlike the other two calls, this returns an Observable, so it depends on the call adapter
     * factory registered in IBApiService.
     */
    @GET(a = "/gdrive-token-refresh")
    Observable<IbaResponse> refreshAccessToken(@Query(a = "module") String module);

    @GET(a = "/gdrive-spreadsheets-worksheets-list")
    Call<SheetResponse> getSheetProperties(@Query(a = "module") String module,
                                           @Query(a = "spreadsheetId") String spreadsheetId);

}
