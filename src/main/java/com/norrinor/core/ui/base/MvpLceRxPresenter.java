/*
 * Runs one observable at a time for an LCE view. loadData shows loading, drops any earlier
 * subscription, subscribes on the IO scheduler and delivers on the main thread, turning each item
 * into setData, completion into showContent and an error into showError. Terminal events and a
 * non-retained detach unsubscribe and clear the shared subscriber field.
 */
package com.norrinor.core.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MvpLceRxPresenter<V extends MvpLceView<M>, M> extends MvpBasePresenter<V> {
    protected Subscriber<M> subscriber;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the instance is retained, the subscription keeps running, and items arriving while
        // the view is detached are dropped by the isViewAttached checks.
        if (!retainInstance) {
            unsubscribeCurrent();
        }
    }

    protected void showContent() {
        if (isViewAttached()) {
            getView().showContent();
        }
        unsubscribeCurrent();
    }

    protected void showError(Throwable t, boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().showError(t, pullToRefresh);
        }
        unsubscribeCurrent();
    }

    protected void showData(M data) {
        if (isViewAttached()) {
            getView().setData(data);
        }
    }

    public void loadData(Observable<M> observable, final boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().showLoading(pullToRefresh);
        }

        unsubscribeCurrent();

        subscriber = new Subscriber<M>() {
            // The captured flag goes to showError, so an error reports the same pullToRefresh
            // value that was given to showLoading.
            private boolean isPullToRefresh = pullToRefresh;

            @Override
            public void onCompleted() {
                MvpLceRxPresenter.this.showContent();
            }

            @Override
            public void onError(Throwable e) {
                MvpLceRxPresenter.this.showError(e, isPullToRefresh);
            }

            @Override
            public void onNext(M data) {
                MvpLceRxPresenter.this.showData(data);
            }
        };

        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }

    protected void unsubscribeCurrent() {
        // Calling this again does nothing more, because a null or already unsubscribed subscriber
        // is skipped before the field is cleared.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        subscriber = null;
    }
}
