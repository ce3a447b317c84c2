package com.alverio.company.feature.base.page;

import java.util.List;

/**
 * Page key counting up from startPage: nextKey() is the page to load now, next() moves to the
 * following page and asks the listener to load it. There is more data while the last page received
 * was full.
 */
public class RxPager<D> implements RequestPageKey<D> {

  protected int startPage;
  protected int currentPage;
  private final int pageSize;
  private final OnPageListener listener;
  private int requestedPage = NOT_REQUESTED;
  private boolean loading;
  private boolean hasMore = true;

  public RxPager(int startPage, int pageSize, OnPageListener listener) {
    this.startPage = startPage;
    this.currentPage = startPage;
    this.pageSize = pageSize;
    this.listener = listener;
  }

  @Override
  public void reset() {
    currentPage = startPage;
    requestedPage = NOT_REQUESTED;
    loading = false;
    hasMore = true;
  }

  @Override
  public void next() {
    currentPage = followingPage(currentPage);
    loading = true;
    if (listener != null) {
      listener.call(this);
    }
  }

  protected int followingPage(int page) {
    return page + 1;
  }

  @Override
  public int pageSize() {
    return pageSize;
  }

  @Override
  public boolean isFirstPage() {
    return currentPage == startPage;
  }

  @Override
  public boolean hasMoreData() {
    return hasMore;
  }

  @Override
  public boolean requested() {
    return requestedPage != NOT_REQUESTED;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public void received(List<D> data) {
    requestedPage = currentPage;
    loading = false;
    hasMore = data != null && data.size() >= pageSize;
  }

  @Override
  public String previousKey() {
    return currentPage == startPage ? null : String.valueOf(currentPage - followingPage(0));
  }

  /**
   * The page to load now; the key counts as requested once a page is received.
   */
  @Override
  public String nextKey() {
    return String.valueOf(currentPage);
  }
}
