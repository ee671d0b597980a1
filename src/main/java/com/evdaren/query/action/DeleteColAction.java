/*
 * Removes the named column from the data set it receives and passes that same set on to the next
 * step.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 删除一列的动作
 *
 */

public class DeleteColAction implements Action
{
    private XDataSet ds = null;
    private String colName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public DeleteColAction(String colName)
    {
        this.colName = colName;
    }

    public XDataSet run()
    {
        ds.deleteCol(colName);
        return ds;
    }
}
