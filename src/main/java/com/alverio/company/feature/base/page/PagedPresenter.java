/*
 * Loads paged lists for a recycler fragment view. onCreate registers a restartable request keyed
 * by the page size, whose observable starts from the view's current page key and then follows
 * every key pushed through requestPage. Each key is fetched by the subclass's fetchPage on the io
 * scheduler and delivered on the main thread to the view's onDataReceived, or to onLoadError on
 * failure.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;

import com.mivinor.starter.app.RxPresenter;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 分页Presenter，要求：
 * 1) View类必须继承StarterSmartRecyclerViewFragment
 */
public abstract class PagedPresenter<D, V extends StarterSmartRecyclerViewFragment>
    extends RxPresenter<V> {

  private static final int DEFAULT_PAGE_SIZE = 1000;

  private PublishSubject<RequestPageKey<D>> requestSubject = PublishSubject.create();

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    restartableRequest(getPageSize(), () -> createPageObservable(),
        (view, list) -> view.onDataReceived(list),
        (view, throwable) -> view.onLoadError(throwable)
    );
  }

  protected Observable<List<D>> createPageObservable() {
    return view().concatMap(view -> {
      // concatMap keeps pages in request order: a newly pushed key waits until the previous fetch
      // has completed.
      return requestSubject.startWith((RequestPageKey<D>) view.getPageKey()).concatMap(key -> {
        return fetchPage(key.previousKey(), key.nextKey(), key.pageSize())
            .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
      });
    });
  }

  public void refresh() {
    // Starts again the request registered in onCreate under the page-size id, so loading resumes
    // from the view's current page key.
    start(getPageSize());
  }

  public void requestPage(RequestPageKey<D> key) {
    requestSubject.onNext(key);
  }

  public int getPageSize() {
    return DEFAULT_PAGE_SIZE;
  }

  /**
   * 发起网络加载
   */
  public abstract Observable<List<D>> fetchPage(String lastKey, String nextKey, int pageSize);
}
