// Stand-in for Novate's util.Utils (com.tamic.novate:novate 1.5.x): only createNovateRequestBody, a body that reports upload progress.
package com.tamic.novate.util;

import android.os.SystemClock;

import com.tamic.novate.download.UpLoadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class Utils {

    public static RequestBody createNovateRequestBody(final RequestBody body, final UpLoadCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = SystemClock.elapsedRealtime();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                        int progress = total > 0 ? (int) (written * 100 / total) : 0;
                        callback.onProgress(null, progress, written * 1000 / ms, total > 0 && written >= total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
