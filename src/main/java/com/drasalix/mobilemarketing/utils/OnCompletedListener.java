package com.drasalix.mobilemarketing.utils;

/**
 * Types listener for loading files.
 */

public interface OnCompletedListener {
    /**
     * This differs from DownloadTask.OnCompletedListener, which declares onDone(), despite the
     * same simple name. Check the import.
     */
    void onCompleted();
}
