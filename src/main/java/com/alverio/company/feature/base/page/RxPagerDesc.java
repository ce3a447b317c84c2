package com.alverio.company.feature.base.page;

/**
 * Page key counting down from startPage to page 1, for lists whose newest page is loaded first and
 * older pages are put above it (chat history).
 */
public class RxPagerDesc<D> extends RxPager<D> {

  private static final int LAST_PAGE = 1;

  public RxPagerDesc(int startPage, int pageSize, OnPageListener listener) {
    super(startPage, pageSize, listener);
  }

  /**
   * Starts (again) from the given page, e.g. the number of pages the history has.
   */
  public void startPage(int startPage) {
    this.startPage = startPage;
    this.currentPage = startPage;
  }

  @Override
  protected int followingPage(int page) {
    return page - 1;
  }

  @Override
  public boolean hasMoreData() {
    return currentPage > LAST_PAGE;
  }
}
