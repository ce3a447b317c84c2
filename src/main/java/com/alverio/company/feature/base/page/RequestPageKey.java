/*
 * Contract for a page cursor: fragments reset and advance it, read its keys and page size for
 * loadPage, and report each received page back.
 */
package com.alverio.company.feature.base.page;

import java.io.Serializable;
import java.util.List;

public interface RequestPageKey<D> extends Serializable {

  /**
   * 未请求过数据
   */
  int NOT_REQUESTED = -1;

  void reset();

  void next();

  int pageSize();

  boolean isFirstPage();

  boolean hasMoreData();

  boolean requested();

  /**
   * @return 是否正在请求数据。
   */
  boolean isLoading();

  void received(List<D> data);

  String previousKey();

  String nextKey();
}
