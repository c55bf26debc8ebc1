package com.veltedex.api;

/**
 * Progress of a file being written from a download stream.
 */
public interface HttpCallBackDownload {

    /**
     * currentBytes counts what has been written so far; totalBytes is the full size being written.
     */
    void onLoading(long currentBytes, long totalBytes);

}
