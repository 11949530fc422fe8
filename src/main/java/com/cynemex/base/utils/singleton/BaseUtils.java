/*
 * Gives subclasses one lazily created shared object holding a duplicate-free list of Item
 * elements. The single static instance is common to every subclass: whichever class is passed
 * first is instantiated through its no-argument constructor, and later calls return that same
 * object whatever class they pass.
 */
package com.cynemex.base.utils.singleton;

import com.cynemex.base.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

// 抽象 基础工具类，处理类，管理类
public abstract class BaseUtils<T extends Item> {
    private static final String TAG = "MyBaseUtils";
    private static volatile BaseUtils instance;
    // 把同一种类型的数据用容器的形式存起来
    protected List<T> items=new ArrayList<>();

    //这种方式创建的实例，与当前调用的“子类”无直接关系
    protected static BaseUtils getInstance(Class<? extends BaseUtils> cls) {
        // If newInstance throws, the error is logged and null is returned, and the next call tries
        // again.
        try {
            if (instance == null) {
                synchronized (BaseUtils.class) {
                    if (instance == null) {
                        instance=cls.newInstance();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.log(TAG,"MyBaseUtils --- 创建实例出现异常！");
        }
        return instance;
    }

    public void add(T t){
        if(!items.contains(t)){
            items.add(t);
        }
    }
    public void remove(T t){
        if(items.contains(t)){
            items.remove(t);
        }
    }
    public void clear(){
        items.clear();
    }

}
