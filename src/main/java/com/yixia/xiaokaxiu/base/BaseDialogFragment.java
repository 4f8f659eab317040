/*
 * Base dialog fragment that logs each lifecycle step under a per-instance tag and keeps the host
 * context only while attached. It also forwards activity results to its child fragments and makes
 * show tolerant of repeated or failing calls. Subclasses build the content; ErrorView's onError
 * goes to onLoadError, which does nothing here, so a subclass that needs error handling must
 * override it.
 */
package com.yixia.xiaokaxiu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.mvp.contract.ErrorView;
import com.yixia.xiaokaxiu.util.Logger;

import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment implements ErrorView {

    protected Context context;

    protected final String logTag;

    public BaseDialogFragment() {
        // Class name plus identity hash: a subclass named SomeDialog with hash 12345 logs as
        // SomeDialog<12345>, so log lines from two open instances can be told apart.
        logTag = String.format("%s<%d>", getClass().getSimpleName(), this.hashCode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(logTag, "onAttach");
        // Set here and cleared in onDetach, so subclasses see null outside the attached window and
        // must check it in late callbacks.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(logTag, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(logTag, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(logTag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(logTag, "onDetach");
        this.context = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(logTag, "onSaveInstanceState");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "onActivityResult");

        // 手动回传给子Fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // This fragment is removed from the manager before it is shown again, so repeated show
            // calls leave a single instance; any exception from either step is only printed, and
            // the dialog then does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        onLoadError(throwable);
    }

    /** The root view from onCreateView; only valid between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** The failure hook that screens override; ErrorView's onError lands here. */
    public void onLoadError(Throwable throwable) {
    }
}
