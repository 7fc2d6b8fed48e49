/*
 * Retrofit endpoints of a spreadsheet-reading web service: cell ranges, an access-token refresh
 * and the worksheet list, each selected by a module name. Reads return Call objects, while the
 * refresh returns an RxJava Observable.
 */
package com.drasalix.mobilemarketing.api.ibaapi;

import com.drasalix.mobilemarketing.model.IbaResponse;
import com.drasalix.mobilemarketing.model.ResultObject;
import com.drasalix.mobilemarketing.model.sheets.SheetResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import java.util.List;

public interface IBApi {
    /**
     * Retrofit turns the ranges list into one repeated ranges[] query parameter per entry.
     */
    @GET("/gdrive-spreadsheets-reader")
    Call<ResultObject> getAllData(@Query("module") String module,
                                  @Query("spreadsheetId") String spreadsheetId,
                                  @Query("ranges[]") List<String> ranges,
                                  @Query("majorDimension") String majorDimension);


    @GET("/gdrive-token-refresh")
    Observable<IbaResponse> refreshAccessToken(@Query("module") String module);

    @GET("/gdrive-spreadsheets-worksheets-list")
    Call<SheetResponse> getSheetProperties(@Query("module") String module,
                                           @Query("spreadsheetId") String spreadsheetId);

}
