package com.torvodex.common.xmppmodule.connection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handed to a {@link BundleAndDeferCallback}: lets it end the current bundle-and-defer wait early.
 */
public class BundleAndDefer {

    private final AtomicBoolean isStopped;

    BundleAndDefer(AtomicBoolean isStopped) {
        this.isStopped = isStopped;
    }

    public void stopCurrentBundleAndDefer() {
        synchronized (isStopped) {
            if (isStopped.get()) {
                return;
            }
            isStopped.set(true);
            isStopped.notify();
        }
    }
}
