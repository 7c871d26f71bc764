// Stand-in for Novate's UpLoadCallback (com.tamic.novate:novate 1.5.x): upload progress callback.
package com.tamic.novate.download;

public abstract class UpLoadCallback {

    /** progress in percent, speed in bytes per second. */
    public abstract void onProgress(Object tag, int progress, long speed, boolean done);
}
