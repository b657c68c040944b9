/*
 * Receives the bytes read so far, the expected total, and whether the stream ended.
 */
package com.zh.carbyticket.service.interfaces;

public interface ProgressResponseListener {
    //读取
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
