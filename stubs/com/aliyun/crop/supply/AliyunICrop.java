/* Stand-in for the Aliyun short-video SDK's video crop (a renderer): see README, "Stand-ins".
   It renders nothing: it copies the input file to the output file on its own thread, reporting
   progress by bytes copied, then completion with the kept length, or the cancel. */
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class AliyunICrop {
    public CropParam param;
    public CropCallback callback;
    /** The latest copy's own cancel flag. */
    public volatile AtomicBoolean cancelled = new AtomicBoolean();

    public void setCropParam(CropParam param) {
        this.param = param;
    }

    public void setCropCallback(CropCallback callback) {
        this.callback = callback;
    }

    public int startCrop() {
        final AtomicBoolean flag = cancelled = new AtomicBoolean();
        final CropParam p = param;
        final CropCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(p, cb, flag);
            }
        }).start();
        return 0;
    }

    void copy(CropParam p, CropCallback cb, AtomicBoolean cancelled) {
        // The whole input file is copied whatever startTime, endTime, quality and scaleMode say,
        // unlike the SDK's crop, which keeps only the span from startTime to endTime.
        try (InputStream in = new FileInputStream(p.inputPath); OutputStream out = new FileOutputStream(p.outputPath)) {
            long total = in.available(), done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (!cancelled.get() && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                cb.onProgress(total == 0 ? 100 : (int) (done * 100 / total));
            }
        } catch (IOException e) {
            cb.onError(-1);
            return;
        }
        if (cancelled.get()) {
            cb.onCancelComplete();
        } else {
            cb.onComplete(p.endTime - p.startTime);
        }
    }

    public void cancel() {
        cancelled.set(true);
    }

    public void dispose() {
        cancelled.set(true);
    }
}
