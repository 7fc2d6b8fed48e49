/*
 * Downloads the first URL argument into cachePath/filename+extension on a background thread, with
 * a partial wake lock and a progress dialog held from onPreExecute until onPostExecute or
 * onCancelled. doInBackground returns null on success or an error string on failure. On failure,
 * onPostExecute deletes the file, shows a toast and finishes the activity after two seconds; on
 * success it calls listener.onDone.
 */
package com.drasalix.mobilemarketing.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import com.drasalix.mobilemarketing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Async tasks class for downloading files.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Must be an Activity, because the failure path casts it in order to finish the screen.
     */
    private Context context;
    private final String extension;
    private String cachePath;
    private final String filename;
    private final OnCompletedListener listener;
    /**
     * Supplied by the caller and shown in onPreExecute; it is dismissed in both end callbacks.
     */
    private ProgressDialog mProgressDialog;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Creates new {@link DownloadTask} instance.
     *
     * @param context the context
     * @param cachePath path for the saved files
     * @param progressDialog the progress dialog
     * @param filename the filename
     * @param extension the file extension
     * @param listener the completed listener
     */
    public DownloadTask(Context context, String cachePath, ProgressDialog progressDialog,
            String filename, String extension, OnCompletedListener listener) {
        this.context = context;
        mProgressDialog = progressDialog;
        this.filename = filename;
        this.extension = extension;
        this.listener = listener;
        this.cachePath = cachePath;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200 comes back as a text such as "Server returned HTTP 404 Not
            // Found", which onPostExecute treats as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // This is -1 when the server sends no length, and then no progress is published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            File file = new File(cachePath + File.separator + filename + extension);

            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates, so any earlier copy of the file is overwritten.
            output = new FileOutputStream(file);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked between 4096-byte chunks, and the partial file is
                // deleted before returning.
                if (isCancelled()) {
                    input.close();
                    file.delete();

                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, which
                    // releases the wake lock and dismisses the dialog.
                    return null;
                }

                total += count;
                if (fileLength > 0) {
                    // For example, 8192 of 16384 bytes gives 8192*100/16384 = 50. Because total is
                    // long, total*100 does not overflow int.
                    publishProgress((int) (total * 100 / fileLength));
                }

                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a read failure, is returned as its
            // toString and counted as a failure.
            return e.toString();
        } finally {
            // Close failures are ignored so that disconnect still runs.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        mProgressDialog.dismiss();
        // A null or empty result means success; anything else removes the possibly partial file.
        if (result != null && !"".equals(result)) {
            new File(cachePath + File.separator + filename + extension).delete();

            // The same message is shown for every failure, whatever the result text says.
            Toast.makeText(context, R.string.mobile_marketing_alert_no_internet,
                    Toast.LENGTH_LONG).show();

            // The delay leaves the toast visible before the activity closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).finish();
                }
            }, 2000);
        } else {
            listener.onDone();
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation only frees the wake lock and the dialog; the listener is not called.
        mWakeLock.release();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off, and it is
        // tagged with the class name.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());

        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The dialog switches to a determinate 0–100 scale when the first percentage arrives, and
        // it can no longer be dismissed with the back key.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Types listener for loading files.
     */

    public interface OnCompletedListener {
        /**
         * Called on the UI thread only after a download that ends with a null or empty result.
         */
        void onDone();
    }
}
