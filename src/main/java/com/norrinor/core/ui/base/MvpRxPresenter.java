/*
 * Uses the same single-subscription pattern without a view contract. loadData cancels any earlier
 * subscription, subscribes on the IO scheduler, observes on the main thread and forwards items,
 * completion and errors to the three abstract handlers.
 */
package com.norrinor.core.ui.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MvpRxPresenter<V extends MvpView, M> extends MvpBasePresenter<V> {
    protected Subscriber<M> subscriber;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribeCurrent();
        }
    }

    protected abstract void handleCompleted();

    protected abstract void handleError(Throwable t);

    protected abstract void handleNext(M data);

    public void loadData(Observable<M> observable) {
        // Starting a new load cancels the previous one, so only the latest observable's results
        // reach the handlers.
        unsubscribeCurrent();

        subscriber = new Subscriber<M>() {
            @Override
            public void onCompleted() {
                MvpRxPresenter.this.handleCompleted();
            }

            @Override
            public void onError(Throwable e) {
                MvpRxPresenter.this.handleError(e);
            }

            @Override
            public void onNext(M data) {
                MvpRxPresenter.this.handleNext(data);
            }
        };

        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(subscriber);
    }

    /**
     * Unlike the LCE presenter, terminal events do not call this, so a finished subscriber stays
     * in the field until the next load or a non-retained detach.
     */
    protected void unsubscribeCurrent() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        subscriber = null;
    }
}
