/*
 * Response body wrapper that passes content type and length through to the wrapped body and counts
 * bytes as the caller reads its source. The listener hears about progress in steps of about one
 * twentieth of the total, at the exact total, and at end of stream. The total is the server's
 * length when known, otherwise the caller's size.
 */
package com.zh.carbyticket.service.networks;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends  ResponseBody {

    private final  ResponseBody responseBody;
    private final ProgressResponseListener progressListener;
    private BufferedSource bufferedSource;
    private long fileTotalSize = 0;

    public ProgressResponseBody( ResponseBody responseBody, long fileTotalSize, ProgressResponseListener progressListener){
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        //防止服务器文件大小不正确，重新赋值
        if ( contentLength() == -1){
            this.fileTotalSize = fileTotalSize;
        }else {
            this.fileTotalSize = contentLength();
        }
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wrapping happens once and is cached, so all callers share one counting stream whose
        // counts never restart.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source( responseBody.source()));
        }
        return bufferedSource;
    }
    private Source source(Source source) {

        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;
            long lastReportedBytes = 0L;
            // The step is fixed when the wrapper is created, from the settled total. For example,
            // a total of 2,000,000 gives 100,000. Totals below 20 give 0, so any read that
            // advances triggers a report.
            long progressStep = fileTotalSize / 20L;  //每读取总大小的1/20刷新一次UI

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += read != -1 ? read : 0;

                //回调，如果contentLength()不知道长度，会返回-1
                if(bytesRead - lastReportedBytes > progressStep || bytesRead==fileTotalSize || read == -1){
                    // With a step of 100,000, crossing 100,000 bytes reports. Hitting the total
                    // reports with done false, and the -1 read afterwards repeats that count with
                    // done true.
                    progressListener.onResponseProgress(bytesRead, fileTotalSize, read == -1);
                    lastReportedBytes = bytesRead;
                }
                return read;
            }
        };
    }

}
