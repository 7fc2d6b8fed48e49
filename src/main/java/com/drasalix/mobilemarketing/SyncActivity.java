/*
 * Refreshes the stored rows from the spreadsheet named in the widget XML and ends with a result
 * for its caller. create runs sync on an RxJava io worker and posts the outcome to the main
 * thread, which sets RESULT_OK, or RESULT_CANCELED with the error text, and finishes. sync fetches
 * the worksheet list, reads four columns of the chosen worksheet, retries once after a token
 * refresh when the read is unauthorized, and saves the rows through EntityManager.
 */
package com.drasalix.mobilemarketing;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.appbuilder.sdk.android.Statics;
import com.drasalix.mobilemarketing.api.ibaapi.IBApi;
import com.drasalix.mobilemarketing.api.ibaapi.IBApiService;
import com.drasalix.mobilemarketing.database.EntityManager;
import com.drasalix.mobilemarketing.model.IbaResponse;
import com.drasalix.mobilemarketing.model.ResultObject;
import com.drasalix.mobilemarketing.model.sheets.SheetData;
import com.drasalix.mobilemarketing.model.sheets.SheetResponse;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;
import com.drasalix.mobilemarketing.utils.StaticData;
import com.drasalix.mobilemarketing.xml.XmlParsedData;
import com.restfb.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Loads the worksheet that the widget XML names from the backend into the database, off the main
 * thread, and answers RESULT_OK, or RESULT_CANCELED with the error under "sync_error".
 */
public class SyncActivity extends AppBuilderModuleMainAppCompat {

    @Override
    public void create() {
        setContentView(R.layout.mobile_marketing_sync);
        setTopBarTitle(getString(R.string.mobile_marketing_sync));
        setTopBarBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());
        setTopBarTitleColor(ContextCompat.getColor(this, android.R.color.black));

        // sync makes blocking network calls, so it runs on the io scheduler rather than the main
        // thread.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                String error;
                try {
                    error = sync();
                } catch (Exception e) {
                    error = e.toString();
                }
                final String syncError = error;
                // setResult and finish must run on the main thread.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (syncError == null) {
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED, new Intent().putExtra(MobileMarketingConstants.SYNC_ERROR, syncError));
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Replaces the stored rows with columns A (name), B (logo), C (PDF) and D (keywords) of the
     * worksheet, from the first data row on. Returns the error, or null.
     */
    private String sync() throws IOException {
        XmlParsedData.Google google = StaticData.getXmlParsedData().getGoogle();
        String module = String.valueOf(StaticData.getWidgetId());
        String documentToken = google.getDocumentToken();
        IBApi api = new IBApiService(Statics.backendUrl).getIBApi();
        EntityManager manager = EntityManager.getInstance();

        SheetResponse sheets = api.getSheetProperties(module, documentToken).execute().body();
        if (!StringUtils.isBlank(sheets.getError())) {
            return sheets.getError();
        }
        // Worksheets are keyed by id; the XML's sheet id defaults to "0".
        SheetData sheet = sheets.getSheetProperties().getProperties().get(google.getSheetId());
        if (sheet == null) {
            return getString(R.string.mobile_marketing_sheet_not_found);
        }

        // Cleared before the data is read, so an error returned after this point leaves no stored
        // rows.
        manager.clearItems();
        List<String> ranges = new ArrayList<>();
        for (String column : new String[]{"A", "B", "C", "D"}) {
            // With a worksheet titled Leads, first row 2 and 50 rows, column A gives
            // "Leads!A2:A50"; the ranges go in order A, B, C, D.
            ranges.add(sheet.getTitle() + "!" + column + google.getFirstRow() + ":" + column + sheet.getRowsCount());
        }
        ResultObject result = api.getAllData(module, documentToken, ranges, "COLUMNS").execute().body();
        if (MobileMarketingConstants.UNAUTHORIZED.equals(result.getError())) {
            // Blocks this worker until the refresh call emits its first answer.
            IbaResponse refreshed = api.refreshAccessToken(module).toBlocking().first();
            if (!StringUtils.isBlank(refreshed.getError())) {
                return refreshed.getError();
            }
            google.setAccessToken(refreshed.getAccessToken());
            // The new token is kept both in the shared settings object and in private preferences
            // keyed by the document token.
            getSharedPreferences(MobileMarketingConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(documentToken, refreshed.getAccessToken()).apply();
            // Retried once with the same ranges; a second failure is returned by the check below.
            result = api.getAllData(module, documentToken, ranges, "COLUMNS").execute().body();
        }
        if (!StringUtils.isBlank(result.getError())) {
            return result.getError();
        }

        manager.saveToDb(result.getItemsContainer());
        manager.updateDateChecked(documentToken, sheet.getTitle(), 1);
        return null;
    }
}
