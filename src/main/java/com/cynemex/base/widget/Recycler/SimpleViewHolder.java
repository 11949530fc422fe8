/*
 * Base holder that fills annotated View fields of a subclass by reflection and keeps the list of
 * views whose clicks the adapters forward. injectViews makes the item root the first click view.
 * Then, for each MyInject field with a positive id, it looks the view up and assigns it, adding it
 * as a click view when the field also has MyClick. Adapters read that list through getClickViews
 * to attach item listeners, and addClickViews and setClickListeners extend or bind it by hand.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.MyClick;
import com.cynemex.base.MyInject;
import com.cynemex.base.R;
import com.cynemex.base.utils.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class SimpleViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "MySimpleHolder";
    public View rootView;
    /**
     * 所有可点击的控件
     */
    private List<View> clickableViews = new ArrayList<>();
    private boolean injectDisabled;
    protected Context context;

    /**
     * Injection here runs before the subclass's own field initializers, so an initializer on an
     * injected field would overwrite the assigned view.
     */
    public SimpleViewHolder(View view, boolean autoInject) {
        super(view);
        if (autoInject) {
            injectViews(view);
        }
    }

    public List<View> getClickViews() {
        return clickableViews;
    }

    /**
     * 为子类控件进行注入，可以手动注入，也可以自动注入
     *
     * @see MyInject
     */
    public void injectViews(View view) {
        clickableViews.clear();
        //rootView不一定是注解注入进来的，所以手动注入
        rootView = view;
        // Any id the layout gave the root is replaced by R.id.layItem.
        rootView.setId(R.id.layItem);
        clickableViews.add(rootView);
        // With injection disabled, the root stays the only click view.
        if (injectDisabled)
            return;
        Field field = null;
        try {
            // getDeclaredFields covers only the runtime class, so annotated fields declared in an
            // intermediate superclass are not filled.
            Field[] declaredFields = getClass().getDeclaredFields();
            for (Field field1 : declaredFields) {
                field = field1;
                if (field.isAnnotationPresent(MyInject.class)) {
                    int id = field.getAnnotation(MyInject.class).value();
                    if (id > 0) {
                        field.setAccessible(true);
                        View childView = view.findViewById(id);
                        // The field is assigned even when no view has that id, leaving it null and
                        // out of the click list.
                        field.set(this, childView);

                        if (field.isAnnotationPresent(MyClick.class) && childView != null) {
                            clickableViews.add(childView);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An exception ends the scan at the failing field, so later fields stay unset; the
            // variable is kept outside the loop to name that field in the log.
            if (field != null) {
                LogUtils2.error(TAG, "MySimpleHolder ----- " + field.getName() + "安全权限异常！");
            } else {
                LogUtils2.error(TAG, "MySimpleHolder ----- 安全权限异常！");
            }
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            if (field != null) {
                LogUtils2.error(TAG, "MySimpleHolder ----- " + field.getName() + "参数类型异常！");
            } else {
                LogUtils2.error(TAG, "MySimpleHolder ----- 参数类型异常！");
            }
            e.printStackTrace();
        }
    }

    protected void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    protected void invisibleViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
        }
    }

    public void onBindData(int position, Object data, int itemType) {

    }

    /**
     * 构造函数
     *
     * @param autoInject     是否直接自动注入
     * @param disableInject  是否自动注入否决，跟{autoInject}共用，用于纠正子类不需要注入的情况
     */
    public SimpleViewHolder(View view, boolean autoInject, boolean disableInject) {
        super(view);
        // Set before injectViews so that disabling takes effect during this same call.
        this.injectDisabled = disableInject;
        if (autoInject) {
            injectViews(view);
        }
    }

    protected void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }
public void setContext(Context context) {
    this.context = context;
}

    /**
     * 添加可点击叶子节点
     */
    public void addClickViews(View... views) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            // Duplicates are skipped so the adapters' click wiring does not bind a view twice.
            if (!clickableViews.contains(view)) {
                clickableViews.add(view);
            }
        }
    }

    /**
     * @param skipRoot 是否跳过根节点
     */
    public void setClickListeners(View.OnClickListener listener, boolean skipRoot) {
        if (listener == null)
            return;
        // After injectViews, index 0 is rootView, so skipRoot leaves the item root without this
        // listener.
        int startIndex = skipRoot ? 1 : 0;
        for (int i = startIndex; i < clickableViews.size(); i++) {
            clickableViews.get(i).setOnClickListener(listener);
        }
    }
}
