/*
 * Binds a Dimensions object to one named column of the given data set and returns that same set
 * rather than a new one.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.dimension.Dimensions;

/**
 * 绑定维度动作
 *
 */

public class BindDimensionAction implements Action
{
    private XDataSet ds = null;
    private Dimensions dim;
    private String colName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    public BindDimensionAction(String colName, Dimensions dimensions)
    {
        this.colName = colName;
        this.dim = dimensions;
    }

    public XDataSet run()
    {
        // setXDataSet must come first: ds starts null, so calling run without it throws
        // NullPointerException.
        ds.bind(colName, dim);
        return ds;
    }
}
