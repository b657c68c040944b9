/*
 * Base for the tab fragments: a shared Handler passes each message's what and obj to
 * onHandleMessage, and onCreateView hands view creation to createView.
 */
package com.zh.carbyticket.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zh.carbyticket.ui.MyApplication;

public abstract class BaseFragment extends Fragment {

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * fragment.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            Object obj = msg.obj;
            onHandleMessage(msgType, obj);
            super.handleMessage(msg);
        }
    };

    protected abstract void onHandleMessage(int msgType, Object obj);

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the host as the application's current activity before createView runs;
        // subclasses read it back when getActivity returns null.
        MyApplication.getInstance().setCurrentActivity(getActivity());
        return createView(inflater, container, savedInstanceState);
    }
}
