/*
 * Four int paging counters with no checks between them, so each keeps exactly the value it was set
 * to.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

/**
 * Paging info of a page answer; pages are 1-based.
 */
public class PageVo implements Serializable {

    private int currPage;
    private int pageSize;
    /**
     * Nothing here derives totalPage from totalRow and pageSize; e.g. 45 rows at a size of 20 is 3
     * pages only if the sender sets 3.
     */
    private int totalPage;
    private int totalRow;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
}
