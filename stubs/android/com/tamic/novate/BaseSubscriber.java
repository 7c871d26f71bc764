// Stand-in for Novate's BaseSubscriber (com.tamic.novate:novate 1.5.x): an rx Subscriber whose errors arrive as com.tamic.novate.Throwable.
package com.tamic.novate;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(java.lang.Throwable e) {
        onError(e instanceof Throwable ? (Throwable) e : Throwable.handle(e));
    }

    public abstract void onError(Throwable e);

    @Override
    public void onCompleted() {
    }
}
