/*
 * Turns page-key requests into page loads for a paged list view and routes each result or error
 * back to that view. onCreate registers a restartable request whose source is createDataSource,
 * sending lists to onDataReceived and throwables to onLoadError; refresh() starts it again. For
 * each attached view the source first emits that view's current page key, then every key later
 * passed to request(), and loads them one after another through the subclass's loadPage. onCreate
 * and refresh pass the same getDelayMs() value, so an override changes both calls together.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import com.mivinor.starter.app.RxPresenter;

/**
 * Presenter that turns page key requests from a {@link StarterRecyclerViewFragment} into page loads.
 */
public abstract class PagePresenter<D, V extends StarterRecyclerViewFragment>
    extends RxPresenter<V> {

  private static final int DEFAULT_DELAY_MS = 1000;
  /**
   * Shared by request() and every view pipeline; a PublishSubject delivers only to current
   * subscribers, so a key pushed while no pipeline is subscribed is not replayed.
   */
  private PublishSubject<RequestPageKey<D>> requestSubject;

  public PagePresenter() {
    requestSubject = PublishSubject.create();
  }

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    restartableRequest(getDelayMs(), new Func0() {
      @Override
      public Object call() {
        return createDataSource();
      }

      public Observable<List<D>> createDataSource() {
        return PagePresenter.this.createDataSource();
      }
    }, new Action2<V, List<D>>() {
      @Override
      public void call(V view, List<D> datas) {
        view.onDataReceived(datas);
      }
    }, new Action2<V, Throwable>() {
      @Override
      public void call(V view, Throwable throwable) {
        view.onLoadError(throwable);
      }
    });
  }

  /**
   * Emits a loaded page each time a page key is requested for the attached view,
   * starting with the view's current page key.
   */
  protected Observable<List<D>> createDataSource() {
    return view()
        .onBackpressureLatest()
        .filter(new Func1() {
          @Override
          public Object call(Object o) {
            return isAttached((V) o);
          }

          public Boolean isAttached(V v) {
            return v != null;
          }
        })
        .concatMap(new Func1() {
          @Override
          public Object call(Object o) {
            return observePages((V) o);
          }

          public Observable<List<D>> observePages(final V pageFragment) {
            return requestSubject
                .startWith(pageFragment.getPageKey())
                .concatMap(new Func1() {
                  @Override
                  public Object call(Object o) {
                    return requestPage((RequestPageKey<D>) o);
                  }

                  public Observable<List<D>> requestPage(final RequestPageKey<D> pageKey) {
                    // A load that emits nothing within 10000 ms fails with a timeout, which
                    // reaches the view through onLoadError; the load runs on the io scheduler and
                    // results arrive on the main thread.
                    return loadPage(pageKey.previousKey(), pageKey.nextKey(), pageKey.pageSize())
                        .timeout(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                  }
                });
          }
        });
  }

  public abstract Observable<List<D>> loadPage(String previousKey, String nextKey, int pageSize);

  public int getDelayMs() {
    return DEFAULT_DELAY_MS;
  }

  public void refresh() {
    start(getDelayMs());
  }

  public void request(RequestPageKey<D> pageKey) {
    requestSubject.onNext(pageKey);
  }
}
