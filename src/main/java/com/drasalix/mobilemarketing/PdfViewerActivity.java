/*
 * Shows a row's PDF as a column of images. create reads the row, styles the top bar and derives
 * the cache file name from the PDF URL; if that file exists it draws at once, otherwise a
 * DownloadTask fetches the URL with a progress dialog and showPdf runs from its completion
 * callback. cachePath and fileName are the state both paths use to find the same file.
 */
package com.drasalix.mobilemarketing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.DownloadTask;
import com.drasalix.mobilemarketing.utils.FileUtils;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;
import com.drasalix.mobilemarketing.utils.StaticData;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF of the row passed under "details_item", page under page; the file is downloaded
 * into the cache first unless it is there already.
 */
public class PdfViewerActivity extends AppBuilderModuleMainAppCompat {
    /**
     * Appended on the existence check, the download and the read, so all three name the same file.
     */
    private static final String EXTENSION = ".pdf";

    private LinearLayout pagesLayout;
    private String cachePath;
    private String fileName;

    @Override
    public void create() {
        setContentView(R.layout.mobile_marketing_pdf_viewer);
        pagesLayout = (LinearLayout) findViewById(R.id.mobile_marketing_pdf_pages);
        SpreadsheetItem item = (SpreadsheetItem) getIntent().getSerializableExtra(MobileMarketingConstants.ITEM);

        setTopBarBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());
        setTopBarTitle(item.getName());
        setTopBarLeftButtonTextAndColor(getResources().getString(R.string.mobile_marketing_back),
                ContextCompat.getColor(this, android.R.color.black), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        setTopBarTitleColor(ContextCompat.getColor(this, android.R.color.black));

        // The same URL always maps to the same cached file.
        cachePath = getCacheDir().getAbsolutePath();
        // The decimal text of the URL's hashCode, which can carry a minus sign.
        fileName = String.valueOf(item.getPdfUrl().hashCode());

        if (FileUtils.isFileExists(cachePath, fileName, EXTENSION)) {
            showPdf();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.mobile_marketing_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Name and extension are passed separately, the same pieces that isFileExists and
            // showPdf join.
            new DownloadTask(this, cachePath, progressDialog, fileName, EXTENSION, new DownloadTask.OnCompletedListener() {
                @Override
                public void onDone() {
                    showPdf();
                }
            }).execute(item.getPdfUrl());
        }
    }

    /**
     * Draws every page into an image, the images one under another.
     */
    private void showPdf() {
        File file = new File(cachePath + File.separator + fileName + EXTENSION);
        try {
            // A missing or unreadable file throws IOException, caught below, and no pages are
            // added.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each page is scaled to screen width keeping its ratio, with integer division: a
                // 612 by 792 page on a 1080 pixel wide screen gives 1080 * 792 / 612 = 1397 pixels
                // high.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent and render draws only the page content, so white
                // first gives each page a white background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();

                ImageView pageView = new ImageView(this);
                pageView.setAdjustViewBounds(true);
                pageView.setPadding(0, 0, 0, 16);
                pageView.setImageBitmap(bitmap);
                pagesLayout.addView(pageView);
            }
            renderer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
