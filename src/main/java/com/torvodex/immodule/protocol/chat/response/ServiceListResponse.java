/*
 * Response holder for a list of service entries. Each entry holds one service id, which toXml
 * renders as item/service/serviceID in the service.star namespace.
 */
package com.torvodex.immodule.protocol.chat.response;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceListResponse extends BaseResponse {

    /**
     * Starts empty, so getServices returns a list rather than null until setServices replaces it.
     */
    private List<ServiceItem> services = new ArrayList<>();

    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public static class ServiceItem {
        private String serviceId;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String toXml() {
            StringBuffer xmlBuffer =  new StringBuffer();
            // A null or empty id renders as an empty string.
            if (!TextUtils.isEmpty(serviceId)) {
                xmlBuffer.append("<item><service xmlns='service.star' ><serviceID>" + serviceId + "</serviceID></service></item>");
            }
            return xmlBuffer.toString();
        }
    }
}
