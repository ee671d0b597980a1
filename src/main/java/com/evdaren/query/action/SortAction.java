/*
 * Sorts the given data set by a sort expression and returns what sort produces, passing newDSName
 * through unchanged.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 排序动作
 *
 */

public class SortAction implements Action
{
    private String sortExp;
    private XDataSet ds = null;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public SortAction(String sortExp, String newDSName)
    {
        this.sortExp = sortExp;
        this.newDSName = newDSName;
    }

    public XDataSet run()
    {
        return ds.sort(sortExp, newDSName);
    }
}
