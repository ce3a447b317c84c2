/*
 * Carries the two addresses a load balancer returns: the XMPP server to connect to and an optional
 * file server.
 */
package com.torvodex.common.xmppmodule.connection.entity;

/**
 * 负载均衡器返回的服务器信息：xmpp服务器和文件服务器
 */
public class LoadBalanceInfo {

    private ServerInfo xmppServerInfo;

    /**
     * Null when the balancer's answer has no file entry.
     */
    private ServerInfo fileServerInfo;

    public LoadBalanceInfo(ServerInfo xmppServerInfo, ServerInfo fileServerInfo) {
        this.xmppServerInfo = xmppServerInfo;
        this.fileServerInfo = fileServerInfo;
    }

    public ServerInfo getXmppServerInfo() {
        return xmppServerInfo;
    }

    public ServerInfo getFileServerInfo() {
        return fileServerInfo;
    }

    /**
     * Host and port pair, built both from configuration text and from balancer JSON.
     */
    public static class ServerInfo {

        private String ip;

        private int port;

        public ServerInfo(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }
}
