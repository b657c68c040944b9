/*
 * RxJava subscriber that forwards events to a wrapped Observer while a cancelable loading dialog
 * is shown for the life of the subscription. onStart posts a show message to its ProgressHandler.
 * Completion or error posts a dismiss before forwarding, and cancelling the dialog unsubscribes.
 */
package com.zh.carbyticket.service.networks;

import rx.Observer;
import rx.Subscriber;

public class ProgressSubscribe<T> extends Subscriber<T> implements ProgressCancelListener {

    private Observer<T> mOnNextListener;
    private ProgressHandler mProgressHandler;

    public ProgressSubscribe(Observer<T> mOnNextListener,String text) {
        this.mOnNextListener = mOnNextListener;
        if(text!=null){
            // The handler binds to the Looper of the constructing thread, so construction must
            // happen on a thread that has one, such as the main thread.
            mProgressHandler = new ProgressHandler(this,true,text);
        }else {
            mProgressHandler = new ProgressHandler(this,true);
        }
    }

    public void showProgressDialog() {
        if (mProgressHandler != null) {
            mProgressHandler.obtainMessage(ProgressHandler.SHOW_PROGRESS).sendToTarget();
        }
    }
    public void disMissProgressDialog(){
        if (mProgressHandler != null) {
            mProgressHandler.obtainMessage(ProgressHandler.DISMISS_PROGRESS).sendToTarget();
            // Dropping the handler makes later show or dismiss calls no-ops, so the dialog is
            // dismissed at most once per subscriber.
            mProgressHandler = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();
    }


    @Override
    public void onCompleted() {

        disMissProgressDialog();
        mOnNextListener.onCompleted();
    }
    @Override
    public void onError(Throwable e) {

        disMissProgressDialog();
        mOnNextListener.onError(e);
    }

    @Override
    public void onNext(T t) {
        mOnNextListener.onNext(t);
    }

    @Override
    public void onProgressCanceled() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
