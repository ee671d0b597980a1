package com.evdaren.base.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * 宏解析。宏写作${...}。
 * 静态方法按宏表替换串中的宏；实例方法逐个取出串中的宏，设值后得到以值替换宏(不含${ })的串。
 */
public class MacroResolver {
    private String src;
    /** 各宏的起点(即$的位置) */
    private ArrayList starts = new ArrayList();
    /** 各宏的终点(即}的位置) */
    private ArrayList ends = new ArrayList();
    private String[] values;
    private int current = -1;

    public MacroResolver(String s) {
        src = s;
        if (s != null) {
            int i = 0;
            while ((i = find(s, i)) >= 0) {
                int e = Sentence.scanBrace(s, i + 1);
                if (e < 0) {
                    break;
                }
                starts.add(new Integer(i));
                ends.add(new Integer(e));
                i = e + 1;
            }
        }
        values = new String[starts.size()];
    }

    private static int find(String s, int from) {
        return s.indexOf("${", from);
    }

    private int start(int i) {
        return ((Integer) starts.get(i)).intValue();
    }

    private int end(int i) {
        return ((Integer) ends.get(i)).intValue();
    }

    public boolean hasNext() {
        return current + 1 < starts.size();
    }

    /**
     * 返回下一个宏${}内的内容
     */
    public String next() {
        current++;
        return src.substring(start(current) + 2, end(current));
    }

    /**
     * 设置当前宏的值
     */
    public void setValue(String value) {
        values[current] = value;
    }

    /**
     * 返回以值替换各已设值宏后的串，未设值的宏保持原样
     */
    public String getResolvedStr() {
        if (src == null || values.length == 0) {
            return src;
        }
        StringBuffer sb = new StringBuffer(src.length());
        int pos = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                continue;
            }
            sb.append(src.substring(pos, start(i))).append(values[i]);
            pos = end(i) + 1;
        }
        sb.append(src.substring(pos));
        return sb.toString();
    }

    /**
     * 把串中名称在宏表中的${名称}替换为宏的值，其它${}保持原样
     * @param s 串
     * @param macros 宏表(名称到值)
     */
    public static String replaceMacros(String s, Map macros) {
        if (s == null || macros == null || macros.isEmpty()) {
            return s;
        }
        MacroResolver r = new MacroResolver(s);
        while (r.hasNext()) {
            String name = r.next();
            if (macros.containsKey(name)) {
                Object v = macros.get(name);
                r.setValue(v == null ? "" : v.toString());
            }
        }
        return r.getResolvedStr();
    }

    /**
     * 去掉串中所有的宏${...}
     */
    public static String onlyRemoveBrace(String s) {
        if (s == null) {
            return null;
        }
        MacroResolver r = new MacroResolver(s);
        while (r.hasNext()) {
            r.next();
            r.setValue("");
        }
        return r.getResolvedStr();
    }

    /**
     * 不计宏时串的显示宽度，汉字等非ASCII字符计为2
     */
    public static int getLengthExceptMacros(String s) {
        String t = onlyRemoveBrace(s);
        if (t == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < t.length(); i++) {
            len += t.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }
}
