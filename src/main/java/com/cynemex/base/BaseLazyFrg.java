/*
 * Defers a subclass's data loading until the fragment both has a view and is visible to the user.
 * Visibility hints record userVisible and call onVisible or onInvisible. onViewCreated runs
 * initViews and then replays onVisible if the hint came first. The lazyLoaded guard is cleared in
 * onDestroyView, so each new view loads once.
 */
package com.cynemex.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFrg extends BaseFrg {

    protected View rootView;
    protected boolean lazyLoaded;
    protected boolean userVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    protected void onVisible() {
        // A visible hint that arrives before onCreateView finds rootView null and is skipped here.
        // onViewCreated then replays it once the view exists.
        if (lazyLoaded || rootView == null) {
            return;
        }
        lazyLoaded = true;
        lazyLoad();
    }

    protected void onInvisible() {

    }

    protected void lazyLoad() {
    }

    protected void onLazyRelease() {

    }

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // onVisible runs every time a true hint arrives; lazyLoad runs only once per view.
        super.setUserVisibleHint(isVisibleToUser);
        // becoming visible starts the lazy load
        if (this.getUserVisibleHint()) {
            this.userVisible = true;
            this.onVisible();
        } else {
            this.userVisible = false;
            this.onInvisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        // This catches the case where the true hint came before the view existed and onVisible
        // returned early.
        if (userVisible) {
            onVisible();
        }
    }

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag and the view lets a later view run lazyLoad again when it is next
        // shown.
        lazyLoaded = false;
        rootView = null;
    }
}
