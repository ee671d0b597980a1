/*
 * Inserts an expression-computed column at position col of the given data set and returns that
 * same set.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 插入一个计算列的动作类
 *
 */

public class InsertCalcColAction implements Action
{
    private int col;
    private String colName;
    private String exp;
    private XDataSet ds = null;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public InsertCalcColAction(int col, String colName, String exp)
    {
        this.col = col;
        this.colName = colName;
        this.exp = exp;
    }

    public XDataSet run()
    {
        // col is passed on without a range check here, so XDataSet alone decides which positions
        // are valid.
        ds.insertCalcCol(col, colName, exp);
        return ds;
    }
}
