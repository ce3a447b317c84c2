package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * Page numbers start at 1. getPages never returns less than 1, so calcPage always keeps page
 * within 1..getPages().
 */
public class Pager implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** 未知总行数 */
    public static final int UNKNOWN_ITEMS = 0x7FFFFFFF;

    /** 每页默认记录数 */
    public static final int DEFAULT_ITEMS_PER_PAGE = 20;

    /** 分页条显示的页键数量 */
    public static final int DEFAULT_SLIDER_SIZE = 7;

    /** 当前页 */
    private long page;

    /** 总行数 */
    private long items;

    /** 每页显示多少行 */
    private long itemsPerPage;
    
    /** 总页数  */
    private long totalPage;
    
    /** 结束行数 */
    private long endRow;
    
    /** 开始行数 */
    private long startRow;

    /**
     * 
     * 
     * @param itemsPerPage
     *            每页数
     * @param items
     *            总行数
     */
    public Pager(long itemsPerPage, long items) {
        this.items = (items < 0) ? 0 : items;
        this.itemsPerPage = (itemsPerPage <= 0) ? DEFAULT_ITEMS_PER_PAGE : itemsPerPage;
        // This is ceiling division. For example, 45 rows at 20 per page gives (45 + 19) / 20 = 3.
        // With 0 rows it gives 0, while getPages returns 1.
        this.totalPage = (this.items + this.itemsPerPage - 1) / this.itemsPerPage;
        // calcPage raises 0 to 1, so a new pager starts on page 1.
        this.page = this.calcPage(0);
    }

    /**
     * 分页控制器构造方法.
     * 
     * @param itemsPerPage
     *            每页最大数量
     */
    public Pager(long itemsPerPage) {
        this(itemsPerPage, UNKNOWN_ITEMS);
    }

    /**
     * 默认构造方法
     */
    public Pager() {
        this(0);
    }

    /**
     * 获取页总数.
     * 
     * @return the pages
     */
    public long getPages() {
        if (this.items <= 0) {
            return 1;
        }
        return (long) Math.ceil(this.items / (this.itemsPerPage * 1.0));
    }

    /**
     * Gets the page.
     * 
     * @return the page
     */
    public long getPage() {
        return this.page;
    }

    /**
     * 设置当前页.
     * 
     * @param page
     *            the page to set
     * @return the long
     */
    public long setPage(long page) {
        this.page = this.calcPage(page);
        return this.page;
    }

    /**
     * 获取分页的结果集的总行数.
     * 
     * @return the items
     */
    public long getItems() {
        return this.items;
    }

    /**
     * 设置分页的结果集行数.
     * 
     * @param items
     *            the items to set
     * @return the long
     */
    public long setItems(long items) {
        this.items = (items < 0) ? 0 : items;
        // The page is clamped through getPages, which reads items directly, so this can run before
        // totalPage is recomputed. For example, shrinking from 100 to 30 rows while on page 5 at
        // 20 per page moves to page 2.
        this.setPage(this.page);  //改变当前页内容
        this.totalPage = (this.items + this.itemsPerPage - 1) / this.itemsPerPage;
        return this.items;
    }

    /**
     * 获取分页的每页行数.
     * 
     * @return the itemsPerPage
     */
    public long getItemsPerPage() {
        return this.itemsPerPage;
    }

    /**
     * 设置分页的每页行数.
     * 
     * @param itemsPerPage
     *            the itemsPerPage to set
     * @return the long
     */
    public long setItemsPerPage(long itemsPerPage) {
        long oldItemsPerPage = this.itemsPerPage;
        this.itemsPerPage = (itemsPerPage <= 0) ? DEFAULT_ITEMS_PER_PAGE : itemsPerPage;
        this.totalPage = (this.items + this.itemsPerPage - 1) / this.itemsPerPage;

        if (this.page > 0) {
            // Keeps the first row of the current page on screen. For example, page 3 at 20 per
            // page starts at row 40. At 15 per page, 40 / 15 truncates to 2, which gives page 3.
            this.setPage((int) ((double) (this.page - 1) * oldItemsPerPage / this.itemsPerPage) + 1);
        }

        return this.itemsPerPage;
    }

    /**
     * 获取当前页面结果集的记录数量.
     * 
     * @return the length
     */
    public long getLength() {
        if (this.page > 0) {
            // Counts the rows on the current page. For example, with 45 rows, 20 per page and page
            // 3: min(60, 45) - 40 = 5.
            return Math.min(this.itemsPerPage * this.page, this.items) - this.itemsPerPage * (this.page - 1);
        }

        return 0;
    }

    /**
     * Gets the first page.
     * 
     * @return the first page
     */
    public long getFirstPage() {
        return this.calcPage(1);
    }

    /**
     * Gets the last page.
     * 
     * @return the last page
     */
    public long getLastPage() {
        return this.calcPage(this.getPages());
    }

    /**
     * 获取前一页.
     * 
     * @return the previous page
     */
    public long getPreviousPage() {
        return this.calcPage(this.page - 1);
    }

    /**
     * 向前返回指定页序号.
     * 
     * @param offset
     *            前几页
     * @return the previous page
     */
    public long getPreviousPage(long offset) {
        return this.calcPage(this.page - offset);
    }

    /**
     * 获取下一页.
     * 
     * @return the next page
     */
    public long getNextPage() {
        return this.calcPage(this.page + 1);
    }

    /**
     * 向后返回指定页序号.
     * 
     * @param offset
     *            向后多少页.
     * @return long
     */
    public long getNextPage(long offset) {
        return this.calcPage(this.page + offset);
    }

    /**
     * 判断指定页是否无效(无需显示).
     * 
     * @param page
     *            下标从 1 开始
     * @return 无效时返回 {@code true}
     */
    public boolean isDisabledPage(final int page) {
        // This is also true for the current page, not only for pages out of range.
        return (page < 1) || (page > this.getPages()) || (page == this.page);
    }

    /**
     * 计算页数，下标从 1 开始.
     * 
     * @param page
     *            下标从 1 开始
     * @return long
     */
    protected long calcPage(long page) {
        long totalPages = this.getPages();

        if (totalPages > 0) {
            if (page < 1) {
                page = 1;
            } else if (page > totalPages) {
                page = totalPages;
            }

            return page;
        }

        return 0;
    }

    /**
     * 重写 {@link Object#clone()}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * 设置开始行.
     * 
     * @param startRow
     *            the startRow to set
     */
    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * 设置结束行.
     * 
     * @param endRow
     *            the endRow to set
     */
    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    /**
     * 获取开始行.
     * 
     * @return the startRow
     */
    public long getStartRow() {
        // Recomputed from getEndRow on every call, replacing any value from setStartRow, and never
        // below 0.
        this.startRow = this.getEndRow() - this.itemsPerPage;
        if (this.startRow < 0) {
            this.startRow = 0;
        }
        return this.startRow;
    }

    /**
     * 获取结束行.
     * 
     * @return the endRow
     */
    public long getEndRow() {
        if (this.page > 0) {
            // Rows are counted back from the end using totalPage, which setTotalPage can change on
            // its own. For example, with 45 rows, 20 per page and totalPage 3, page 3 covers rows
            // 25..45 and page 1 covers rows 0..5.
            this.endRow = this.items - (this.totalPage - this.page) * this.itemsPerPage;
        } else {
            this.endRow = 0;
        }
        return this.endRow;
    }


	/**
	 * 获取总页数.
	 * 
	 * @return the totalPage
	 */
	public long getTotalPage() {
	    return this.totalPage;
	}
	/**
	 * 设置总页数.
	 * 
	 * @param totalPage
	 *            the totalPage to set
	 */
	public void setTotalPage(long totalPage) {
	    this.totalPage = totalPage;
	}
}
