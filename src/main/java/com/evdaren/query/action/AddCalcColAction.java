/*
 * Adds an expression-computed column to the data set it was given and returns that same set, so
 * later steps see the new column.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 添加一个表达式计算列动作
 *
 */

public class AddCalcColAction implements Action
{
    private XDataSet ds = null;
    private String colName;
    private String exp;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public AddCalcColAction(String colName, String exp)
    {
        this.colName = colName;
        this.exp = exp;
    }

    public XDataSet run()
    {
        ds.addCalcCol(colName, exp);
        return ds;
    }
}
