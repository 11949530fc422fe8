/*
 * Binds a subclass's MyInject fields to views found by id in a root view, collects those also
 * marked MyClick, and attaches one listener to all of them. A constructor given a non-null view
 * runs injectViews, which rebuilds the click list. setClickListeners only reaches views already in
 * that list, so it must come after injection. acquireClickLock adds a 400 ms click lock that every
 * caller on the same holder shares.
 */
package com.cynemex.base;

import android.os.Handler;
import android.view.View;

import com.cynemex.base.utils.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功    能: Holder基类，用于注册Fragment控件，统一点击事件处理
 */
public abstract class FragmentHolder {

  private static final String TAG = "MyFrgHolder";

  private List<View> clickViews = new ArrayList<View>();

  private boolean allowReuse;

  /**
   * With a null view nothing is injected, and rootView stays null until injectViews is called.
   */
  public FragmentHolder(View convertView) {
    if (convertView != null) {
      injectViews(convertView);
    }
  }

  public FragmentHolder(View convertView, boolean allowReuse) {
    this.allowReuse = allowReuse;
    if (convertView != null) {
      injectViews(convertView);
    }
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
    // A null listener returns early, so existing listeners are kept rather than cleared.
    if (listener == null) {
      return;
    }
    for (int i = 0; i < clickViews.size(); i++) {
      clickViews.get(i).setOnClickListener(listener);
    }
  }

  /**
   * Replaces the whole click list and drops null entries, so (a, null, b) becomes [a, b].
   */
  public void setClickViews(View... views) {
    clickViews.clear();
    for (int i = 0; i < views.length; i++) {
      if (views[i] != null) {
        clickViews.add(views[i]);
      }
    }
  }


  private boolean clickBlocked;

  /**
   * 获取点击锁，在当前页面给与用户处理的时间
   * @return 可否执行事件：true表示拒绝执行点击事件
   */
  protected boolean acquireClickLock() {
    // While locked this returns true: a click 100 ms after the first is refused, and one after 400
    // ms goes through.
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
   */
  public void injectViews(View convertView) {
    clickViews.clear();
    this.rootView = convertView;
    Field mField = null;
    try {
      // Only fields declared by the runtime class are scanned, not those of its superclasses; when
      // no view matches, the field is set to null and left out of the click list.
      Field[] fields = this.getClass().getDeclaredFields();
      for (Field field : fields) {
        mField = field;
        if (field.isAnnotationPresent(MyInject.class)) {
          MyInject annotation = field.getAnnotation(MyInject.class);
          int id = annotation.value();
          // Ids of zero or below are skipped, and the field keeps its current value.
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

  /**
   * 使指定控件不可见
   */
  protected void setInvisible(View... views) {
    // A null element throws NullPointerException; setVisible and setGone behave the same way.
    for (int i = 0; i < views.length; i++) {
      views[i].setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 使指定控件可见
   */
  protected void setVisible(View... views) {
    for (int i = 0; i < views.length; i++) {
      views[i].setVisibility(View.VISIBLE);
    }
  }

  /**
   * 使指定控件消失（不占位）
   */
  protected void setGone(View... views) {
    for (int i = 0; i < views.length; i++) {
      views[i].setVisibility(View.GONE);
    }
  }
  //</editor-fold>


}
