package com.torvodex.common.xmppmodule.connection;

/**
 * Callback that provides the numbers of milliseconds that should be deferred.
 *
 */
public interface BundleAndDeferCallback {
    /**
     * Get the number of milliseconds that the Stanzas should be deferred.
     *
     * @return the number of milliseconds
     */
    int getBundleAndDeferMillis(BundleAndDefer bundleAndDefer);
}
