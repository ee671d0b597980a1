package com.evdaren.base.util;

/**
 * 许可对象。
 * 本项目中没有许可，也没有许可格式：这是一个总是拒绝的替代品，get()总是返回null，
 * 各处的许可检查(报表计算、PDF和Excel输出、打印预览标题)照旧生效。
 */
public class LLObject {

    private LLObject() {
    }

    /**
     * 取进程的许可对象。没有有效许可时返回null；本替代品总是返回null
     */
    public static LLObject get() {
        return null;
    }

    /**
     * 许可是否仍在有效期内
     */
    public boolean checkExpiration() {
        return false;
    }

    /**
     * 许可级别，小于等于0为试用
     */
    public int check() {
        return 0;
    }

    /**
     * 被许可人
     */
    public String getCustName() {
        return null;
    }
}
