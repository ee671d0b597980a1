package com.evdaren.base.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对象的二维网格（单元格集中每格放一个属性表）
 */
public class Matrix implements Serializable
{
    /** 行的列表，每行是长为cols的Object[] */
    private ArrayList rows = new ArrayList();

    private int cols = 0;

    public Matrix()
    {
    }

    public Matrix(int rows, int cols)
    {
        setSize(rows, cols);
    }

    public int getRow()
    {
        return rows.size();
    }

    public int getColumn()
    {
        return cols;
    }

    /**
     * 取(r,c)处的对象，在网格外时返回null
     */
    public Object get(int r, int c)
    {
        if (r < 0 || r >= rows.size() || c < 0 || c >= cols)
            return null;
        return ((Object[]) rows.get(r))[c];
    }

    /**
     * 设置(r,c)处的对象，网格不够大时扩大，返回原来的对象
     */
    public Object set(int r, int c, Object o)
    {
        if (r >= rows.size() || c >= cols)
            setSize(Math.max(r + 1, rows.size()), Math.max(c + 1, cols));
        Object[] row = (Object[]) rows.get(r);
        Object old = row[c];
        row[c] = o;
        return old;
    }

    /**
     * 改变尺寸，保留原有内容，多出的格为null
     */
    public void setSize(int rowCount, int colCount)
    {
        if (colCount != cols)
        {
            for (int i = 0; i < rows.size(); i++)
            {
                Object[] old = (Object[]) rows.get(i);
                Object[] row = new Object[colCount];
                System.arraycopy(old, 0, row, 0, Math.min(cols, colCount));
                rows.set(i, row);
            }
            cols = colCount;
        }
        while (rows.size() > rowCount)
            rows.remove(rows.size() - 1);
        while (rows.size() < rowCount)
            rows.add(new Object[cols]);
    }

    /**
     * 在r前插入一个空行，r等于行数时加在最后
     */
    public void insertRow(int r)
    {
        rows.add(r, new Object[cols]);
    }

    /**
     * 在c前插入一个空列，c等于列数时加在最后
     */
    public void insertColumn(int c)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] old = (Object[]) rows.get(i);
            Object[] row = new Object[cols + 1];
            System.arraycopy(old, 0, row, 0, c);
            System.arraycopy(old, c, row, c + 1, cols - c);
            rows.set(i, row);
        }
        cols++;
    }

    public void removeRow(int r)
    {
        rows.remove(r);
    }

    public void removeColumn(int c)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] old = (Object[]) rows.get(i);
            Object[] row = new Object[cols - 1];
            System.arraycopy(old, 0, row, 0, c);
            System.arraycopy(old, c + 1, row, c, cols - c - 1);
            rows.set(i, row);
        }
        cols--;
    }
}
