package com.cynemex.base.utils.singleton;

// BaseUtils 所管理元素的标记接口
public interface Item {
}
