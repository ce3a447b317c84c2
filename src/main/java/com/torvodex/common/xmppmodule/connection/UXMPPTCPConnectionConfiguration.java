/*
 * Extends Smack's ConnectionConfiguration with a compression flag, a connect timeout and a list of
 * load-balance servers. Instances come only from Builder.build(), which copies the builder's
 * values and also keeps the builder, which getBuilder returns.
 */
package com.torvodex.common.xmppmodule.connection;

import com.torvodex.common.xmppmodule.connection.entity.LoadBalanceInfo;

import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;

/**
 * Configuration 整合
 */
public class UXMPPTCPConnectionConfiguration extends ConnectionConfiguration {

    /**
     * 默认连接超时时间
     */
    public static int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;

    /**
     * Overrides the parent's compression setting with the builder's value, which defaults to
     * false.
     */
    private final boolean compressionEnabled;

    // 连接超时时长
    private final int connectTimeout;

    // LB服务器列表
    private List<LoadBalanceInfo.ServerInfo> loadBalanceServers;

    /**
     * The builder this object was built from; it is stored by reference, so later changes to the
     * builder do not alter the values already copied.
     */
    private UXMPPTCPConnectionConfiguration.Builder builder;


    /**
     * The server list is stored as the same reference the builder holds, and is null if it was
     * never set.
     */
    private UXMPPTCPConnectionConfiguration(UXMPPTCPConnectionConfiguration.Builder builder) {
        super(builder);
        compressionEnabled = builder.compressionEnabled;
        connectTimeout = builder.connectTimeout;
        loadBalanceServers = builder.loadBalanceServers;
        this.builder = builder;
    }

    @Override
    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public List<LoadBalanceInfo.ServerInfo> getLoadBalanceServers() {
        return loadBalanceServers;
    }

    public static UXMPPTCPConnectionConfiguration.Builder builder() {
        return new UXMPPTCPConnectionConfiguration.Builder();
    }

    public UXMPPTCPConnectionConfiguration.Builder getBuilder() {
        return builder;
    }

    public static class Builder extends ConnectionConfiguration.Builder<UXMPPTCPConnectionConfiguration.Builder, UXMPPTCPConnectionConfiguration> {

        /**
         * Each builder reads DEFAULT_CONNECT_TIMEOUT when it is created, so changing that static
         * field affects only builders made afterwards.
         */
        private boolean compressionEnabled = false;

        // 默认连接超时时间
        private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

        // LoadBalance Server List
        private List<LoadBalanceInfo.ServerInfo> loadBalanceServers;

        /**
         * Private, so builders come only from UXMPPTCPConnectionConfiguration.builder().
         */
        private Builder() {
        }

        public UXMPPTCPConnectionConfiguration.Builder setLoadBalanceServers(List<LoadBalanceInfo.ServerInfo> loadBalanceServers) {
            this.loadBalanceServers = loadBalanceServers;
            return this;
        }

        public UXMPPTCPConnectionConfiguration.Builder setCompressionEnabled(boolean compressionEnabled) {
            this.compressionEnabled = compressionEnabled;
            return this;
        }

        public UXMPPTCPConnectionConfiguration.Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        @Override
        public UXMPPTCPConnectionConfiguration build() {
            return new UXMPPTCPConnectionConfiguration(this);
        }

        /**
         * Lets the setters inherited from the parent builder return this type for chaining.
         */
        @Override
        protected UXMPPTCPConnectionConfiguration.Builder getThis() {
            return this;
        }
    }
}
