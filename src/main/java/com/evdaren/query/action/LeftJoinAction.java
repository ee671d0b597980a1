/*
 * Left-joins the set given through setXDataSet with a second set fixed at construction, using an
 * expression and column arrays, and returns the set that leftJoin produces.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 左链接动作
 *
 */

public class LeftJoinAction implements Action
{
    private XDataSet ds = null;
    private XDataSet ds1;
    private String exp;
    private String newDSName;
    private String[] sourceCol;
    private String[] desCol;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * otherDs is held by reference until run, so changes made to it before then affect the join.
     */
    public LeftJoinAction(XDataSet otherDs, String exp, String[] sourceCol, String[] desCol, String newDSName)
    {
        ds1 = otherDs;
        this.exp = exp;
        this.sourceCol = sourceCol;
        this.desCol = desCol;
        this.newDSName = newDSName;
    }

    public XDataSet run()
    {
        return ds.leftJoin(ds1, exp, sourceCol, desCol, newDSName);
    }
}
