package com.evdaren.base.tool;

import com.evdaren.base.util.ArgumentTokenizer;

import java.util.Vector;

/**
 * 有序的字符串列表，写成 a,b,c 的形式。
 * 缺省去掉空项和重复项；keepDuplicates为true时保留每一项。
 */
public class Section
{
    public Vector sections = new Vector();

    private boolean keepDuplicates = false;

    public Section()
    {
    }

    public Section(String s)
    {
        this(s, false);
    }

    public Section(String s, boolean keepDuplicates)
    {
        this.keepDuplicates = keepDuplicates;
        unionSection(s);
    }

    public Section(Object[] items)
    {
        this(items, false);
    }

    public Section(Object[] items, boolean keepDuplicates)
    {
        this.keepDuplicates = keepDuplicates;
        for (int i = 0; items != null && i < items.length; i++)
            addSection(items[i] == null ? "" : items[i].toString().trim());
    }

    public int size()
    {
        return sections.size();
    }

    public int countSection()
    {
        return sections.size();
    }

    /**
     * 取第i项，越界时返回null
     */
    public String get(int i)
    {
        if (i < 0 || i >= sections.size())
            return null;
        return (String) sections.get(i);
    }

    public String getSection(int i)
    {
        return get(i);
    }

    public int indexOf(String s)
    {
        return sections.indexOf(s);
    }

    /**
     * 添加一项，已有时不添加（保留重复项时照样添加）
     */
    public void addSection(String s)
    {
        if (s == null)
            return;
        if (!keepDuplicates && (s.length() == 0 || sections.contains(s)))
            return;
        sections.add(s);
    }

    /**
     * 把以逗号隔开的list中尚未有的项加在后面，项中的\,读作逗号
     */
    public void unionSection(String list)
    {
        ArgumentTokenizer st = new ArgumentTokenizer(list, ',');
        while (st.hasMoreTokens())
            addSection(st.nextToken().trim().replace("\\,", ","));
    }

    public void removeSection(String s)
    {
        sections.remove(s);
    }

    public void clear()
    {
        sections.clear();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sections.size(); i++)
        {
            if (i > 0)
                sb.append(',');
            sb.append(sections.get(i));
        }
        return sb.toString();
    }

    /**
     * 同toString，但括号和引号外有逗号的项（如分组表达式 列,分法.层次）
     * 其逗号写成\,，使new Section(s)读回的项与原项相同
     */
    public String toSectionString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sections.size(); i++)
        {
            String s = (String) sections.get(i);
            if (new ArgumentTokenizer(s, ',').countTokens() > 1)
                s = s.replace(",", "\\,");
            sb.append(i > 0 ? "," : "").append(s);
        }
        return sb.toString();
    }

    public Vector toVector()
    {
        return new Vector(sections);
    }

    public String[] toStringArray()
    {
        return (String[]) sections.toArray(new String[sections.size()]);
    }
}
