/*
 * Unions the incoming data set with one fixed at construction: the set given through setXDataSet
 * is the receiver, and the other is the argument.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * union动作
 *
 */

public class UnionAction implements Action
{
    private XDataSet ds = null;
    private XDataSet ds1;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public UnionAction(XDataSet otherDs, String newDSName)
    {
        ds1 = otherDs;
        this.newDSName = newDSName;
    }

    public XDataSet run()
    {
        return ds.union(ds1, newDSName);
    }
}
