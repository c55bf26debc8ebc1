package com.veltedex.api;

/**
 * Progress of a file being written from a download stream, or the error that ended it.
 */
public interface HttpCallBackDownload {

    void onLoading(long currentBytes, long totalBytes);

    void onFailure(Throwable t);

}
