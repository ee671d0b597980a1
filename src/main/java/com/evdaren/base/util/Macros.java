package com.evdaren.base.util;

/**
 * 报表的宏定义表。
 * 串格式：各宏以分号分隔，每个宏为 名称,中文名,定义 三项，每项加引号和转义(Escape.addEscAndQuote)。
 */
public class Macros {
    String names[] = new String[8];
    String titles[] = new String[8];
    String values[] = new String[8];
    int count = 0;

    public Macros() {
        count = 0;
    }

    public Macros(String content) {
        if (content == null) {
            return;
        }
        ArgumentTokenizer st = new ArgumentTokenizer(content.trim(), ';');
        while (st.hasNext()) {
            String token = st.next();
            if (token.trim().length() == 0) {
                continue;
            }
            ArgumentTokenizer at = new ArgumentTokenizer(token, ',');
            String name = unquote(at.next());
            String title = unquote(at.next());
            String value = unquote(at.next());
            if (name == null || name.length() == 0) {
                continue;
            }
            add(name, title, value);
        }
    }

    private static String unquote(String s) {
        if (s == null) {
            return null;
        }
        return Escape.removeEscAndQuote(s.trim());
    }

    private static String quote(String s) {
        if (s == null) {
            return "\"\"";
        }
        return Escape.addEscAndQuote(s);
    }

    public int size() {
        return count;
    }

    void expandTo(int minSize) {
        if (minSize > names.length) {
            String[] n = names, t = titles, v = values;
            names = new String[minSize + 8];
            titles = new String[minSize + 8];
            values = new String[minSize + 8];
            System.arraycopy(n, 0, names, 0, count);
            System.arraycopy(t, 0, titles, 0, count);
            System.arraycopy(v, 0, values, 0, count);
        }
    }

    private int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            if (name.equalsIgnoreCase(names[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置宏，同名(不分大小写)的宏被替换，否则追加
     */
    public void set(String name, String title, String value) {
        int i = indexOf(name);
        if (i < 0) {
            add(name, title, value);
            return;
        }
        titles[i] = title;
        values[i] = value;
    }

    /**
     * 追加宏
     */
    public void add(String name, String title, String value) {
        expandTo(count + 1);
        names[count] = name;
        titles[count] = title;
        values[count] = value;
        count++;
    }

    public String getName(int index) {
        check(index);
        return names[index];
    }

    public String getTitle(int index) {
        check(index);
        return titles[index];
    }

    public String getValue(int index) {
        check(index);
        return values[index];
    }

    /**
     * 取指定名称(不分大小写)的宏定义，没有时返回null
     */
    public String getValue(String name) {
        int i = indexOf(name);
        return i < 0 ? null : values[i];
    }

    private void check(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException(new StringBuffer("index").append(index).append(" out of macros' number").toString());
        }
    }

    public String toString() {
        StringBuffer s = new StringBuffer(64 * count);
        for (int i = 0; i < count; i++) {
            s.append(quote(names[i])).append(',').append(quote(titles[i])).append(',')
                    .append(quote(values[i])).append(';');
        }
        return s.toString();
    }
}
