package com.mivinor.module.company.model;

import java.util.List;

/**
 * Answer of the page sync: the etag to send next time and the pages (all, or the changed ones).
 * cacheClear is set on the client when the answer is a full set.
 */
public class ComponentUserActivties {

    private String lastEtag;
    private List<ComponentUserActivity> page;
    private boolean cacheClear;

    public String getLastEtag() {
        return lastEtag;
    }

    public void setLastEtag(String lastEtag) {
        this.lastEtag = lastEtag;
    }

    public List<ComponentUserActivity> getPage() {
        return page;
    }

    public void setPage(List<ComponentUserActivity> page) {
        this.page = page;
    }

    public boolean isCacheClear() {
        return cacheClear;
    }

    public void setCacheClear(boolean cacheClear) {
        this.cacheClear = cacheClear;
    }
}
