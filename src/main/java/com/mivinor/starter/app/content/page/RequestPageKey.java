/*
 * Contract for a serializable paging cursor that tracks keys, request and loading status, and
 * remaining data. NOT_REQUESTED is -1.
 */
package com.mivinor.starter.app.content.page;

import java.io.Serializable;
import java.util.List;

public interface RequestPageKey<D> extends Serializable {

    int NOT_REQUESTED = -1;

    String nextKey();

    String previousKey();

    boolean requested();

    boolean hasMoreData();

    boolean isFirstPage();

    int pageSize();

    void received(List<D> t);

    void reset();

    void next();

    boolean isLoading();
}
