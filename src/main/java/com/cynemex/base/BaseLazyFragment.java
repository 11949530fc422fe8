/*
 * Lazy-loading base fragment: it inflates the subclass's layout, calls initData once the view
 * exists, and runs onLazyLoad the first time the fragment becomes visible. Visibility comes from
 * setUserVisibleHint, which can arrive before or after the view is created, so both paths end in
 * onUserVisible.
 */
package com.cynemex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * fragment懒加载
 */

public abstract class BaseLazyFragment extends BaseFragment {

    protected View contentView;
    /**
     * True once onLazyLoad has run for the current view; cleared when the view is destroyed, so a
     * recreated view loads again.
     */
    protected boolean isDataLoaded;
    protected boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is separate from BaseFragment's rootView, which this class does not set.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoaded = false;
        contentView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        // Covers the case where the hint became true before the view existed. In that case the
        // earlier onUserVisible call returned early and loading happens here instead.
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    /**
     * 根据当前Fragment是否对用户可见，分别回调可见与不可见的处理
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; onUserVisible then waits until the view is created.
        // onLazyLoad runs once per created view, on its first switch to visible.
        if(getUserVisibleHint()) {
            //相当于Fragment的onResume
            this.isVisibleToUser = true;
            onUserVisible();
        } else {
            //相当于Fragment的onPause
            this.isVisibleToUser = false;
            // Runs on every switch to invisible, even if no data was ever loaded.
            onUserInvisible();
        }
    }

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
        // Both guards are needed. Without the view there is nothing to fill, and without the flag
        // every hint toggle would load the data again.
        if (contentView == null || isDataLoaded) {
            return;
        }
        isDataLoaded = true;
        onFirstUserVisible();
        onLazyLoad();
    }

    protected void onUserInvisible() {
    }

    /**
     * 懒加载
     */
    protected void onLazyLoad() {

    }

    /**
     * 获取布局layoutId
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化View以及数据
     */
    public abstract void initData(Bundle savedInstanceState);

}
