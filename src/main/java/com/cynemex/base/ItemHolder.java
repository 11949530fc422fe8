/*
 * Does the same annotation-driven view binding and shared click handling, with an option to make
 * the root view clickable too. Each constructor calls bindView, which clears the click list, can
 * tag the root with R.id.layItem and add it first, then appends the MyClick views.
 * setClickListeners then gives one listener to that list. The BaseAty constructor binds to the
 * activity's content view without the root and registers the activity as the listener.
 */
package com.cynemex.base;

import android.os.Handler;
import android.view.View;

import com.cynemex.base.utils.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功    能: Holder基类，用于注册控件，统一点击事件处理
 */
public abstract class ItemHolder {

  private static final String TAG = "MyHolder";

  private List<View> clickViews = new ArrayList<View>();

  /**
   * Includes the root by default, so the whole item view is clickable.
   */
  public ItemHolder(View convertView) {
    if (convertView != null) {
      bindView(convertView, true);
    }
  }

  public ItemHolder(View convertView, boolean includeRoot) {
    if (convertView != null) {
      bindView(convertView, includeRoot);
    }
  }

  /**
   * aty must be non-null; the root is left out, so the content view itself gets no listener.
   */
  public ItemHolder(BaseAty aty) {
    View parent = aty.getContentView();
    bindView(parent, false);
    setClickListeners(aty);
  }

  //<editor-fold desc="注册点击事件">

  /**
   * 所有带MyClick注解的视图，都会被注册为点击事件
   */
  public List<View> getClickViews() {
    return clickViews;
  }

  /**
   * 为带MyClick注解的视图批量设置监听
   */
  public void setClickListeners(View.OnClickListener listener) {
    if (listener == null) {
      return;
    }
    for (int i = 0; i < clickViews.size(); i++) {
      clickViews.get(i).setOnClickListener(listener);
    }
  }



  private boolean clickBlocked;

  /**
   * 获取点击锁，在当前页面给与用户处理的时间
   * @return 可否执行事件：true表示拒绝执行点击事件
   */
  protected boolean acquireClickLock() {
    // Uses the same 400 ms lock as the fragment holder: true means the click should be ignored.
    if (clickBlocked) {
      // 被锁定，就不去执行点击监听了
      return true;
    }
    clickBlocked = true;
    // Handler新建不加Looper，表示跟着新建者线程的Looper
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        clickBlocked = false;
      }
    }, 400);
    return false;
  }



  //</editor-fold>

  //<editor-fold desc="通过注解注册View、绑定监听">
  public View rootView;

  /**
   * 获取convertView中所有控件
   * @param setLayItemId 为true时根视图设为layItem并作为点击控件
   */
  public void bindView(View convertView, boolean setLayItemId) {
    clickViews.clear();
    this.rootView = convertView;
    // Overwrites any id the root had and puts the root first in clickViews, ahead of the annotated
    // views.
    if (setLayItemId) {
      rootView.setId(R.id.layItem);
      clickViews.add(rootView);
    }

    Field mField = null;
    try {
      Field[] fields = this.getClass().getDeclaredFields();
      for (Field field : fields) {
        mField = field;
        if (field.isAnnotationPresent(MyInject.class)) {
          MyInject annotation = field.getAnnotation(MyInject.class);
          int id = annotation.value();
          if (id > 0) {
            field.setAccessible(true);
            View viewsFromId = convertView.findViewById(id);
            field.set(this, viewsFromId);
            // 记录所有与点击事件有关的控件
            if (field.isAnnotationPresent(MyClick.class) && viewsFromId != null) {
              clickViews.add(viewsFromId);
            }
          }

        }

      }
    } catch (IllegalAccessException e) {
      if (mField != null) {
        LogUtils2.logError(TAG, "MyHolder ----- " + mField.getName() + "安全权限异常！");
      } else {
        LogUtils2.logError(TAG, "MyHolder ----- " + "安全权限异常！");
      }
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      if (mField != null) {
        LogUtils2.logError(TAG, "MyHolder ----- " + mField.getName() + "参数类型异常！");
      } else {
        LogUtils2.logError(TAG, "MyHolder ----- " + "参数类型异常！");
      }
      e.printStackTrace();
    }
  }



  //</editor-fold>


}
