/*
 * Asks load balancers one at a time, in list order, for the XMPP and file server addresses, and
 * keeps the first answer that parses. query makes the HTTP GET, decodes the JSON, and stores both
 * the answer and the balancer that gave it. The two getters return those stored values afterwards,
 * and both stay null until a query succeeds.
 */
package com.torvodex.common.xmppmodule.connection;

import com.torvodex.common.xmppmodule.connection.entity.LoadBalanceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 负载均衡：依次向配置的负载均衡器请求 xmpp 服务器和文件服务器地址
 * （GET http://ip:port/ ，应答 {"xmpp":{"ip":..,"port":..},"file":{"ip":..,"port":..}}）。
 */
public class LoadBalance {

    private Logger logger = Logger.getLogger(LoadBalance.class);

    private final List<LoadBalanceInfo.ServerInfo> servers;

    /**
     * Used in milliseconds as both the connect timeout and the read timeout of each request.
     */
    private final int timeout;

    private LoadBalanceInfo loadBalanceInfo;

    private LoadBalanceInfo.ServerInfo loadServerInfo;

    public LoadBalance(List<LoadBalanceInfo.ServerInfo> servers, int timeout) {
        this.servers = servers;
        this.timeout = timeout;
    }

    /**
     * @return 应答的负载均衡器给出的信息；没有可用的负载均衡器时为 null
     */
    public LoadBalanceInfo query() {
        // Any failure for one balancer is logged and the next balancer is tried. Failures include
        // a refused connection, a timeout, an HTTP error status raised by getInputStream, bad
        // JSON, and a missing xmpp object. An empty list returns null at once.
        for (LoadBalanceInfo.ServerInfo server : servers) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(
                        "http://" + server.getIp() + ":" + server.getPort() + "/").openConnection();
                http.setConnectTimeout(timeout);
                http.setReadTimeout(timeout);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    InputStream in = http.getInputStream();
                    try {
                        byte[] buf = new byte[1024];
                        // Copies the body in 1024-byte chunks until read reports the end of the
                        // stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    http.disconnect();
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                // The file object is optional and becomes null when it is absent. A missing xmpp
                // object throws, so that balancer counts as failed.
                loadBalanceInfo = new LoadBalanceInfo(toServerInfo(json.getJSONObject("xmpp")),
                        json.has("file") ? toServerInfo(json.getJSONObject("file")) : null);
                loadServerInfo = server;
                return loadBalanceInfo;
            } catch (Exception e) {
                logger.warn("load balance server " + server.getIp() + ":" + server.getPort() + " failed", e);
            }
        }
        return null;
    }

    /**
     * Throws when ip is missing or port cannot be read as an int, and query treats that as a
     * failed balancer.
     */
    private static LoadBalanceInfo.ServerInfo toServerInfo(JSONObject json) throws Exception {
        return new LoadBalanceInfo.ServerInfo(json.getString("ip"), json.getInt("port"));
    }

    public LoadBalanceInfo getLoadBalanceInfo() {
        return loadBalanceInfo;
    }

    /**
     * @return 应答的负载均衡器
     */
    public LoadBalanceInfo.ServerInfo getLoadServerInfo() {
        return loadServerInfo;
    }
}
