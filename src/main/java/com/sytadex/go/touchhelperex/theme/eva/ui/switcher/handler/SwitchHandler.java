package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

/**
 * 定义一个接口用于对各个不同按钮的点击进行处理
 * 
 */
public interface SwitchHandler {

    /**
     * 响应控件点击事件
     */
    public abstract void toggle();

    /**
     * 广播控件状态
     */
    public abstract void broadcastState();

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 返回控件的类型
     * 
     * @return 控件类型
     */
    public abstract int getType();
}
