/*
 * Filters the given data set by an expression and hands the set that filter returns to the next
 * step.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 过滤器动作
 *
 */

public class FilterAction implements Action
{
    private XDataSet ds = null;
    private String exp;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * This form stores a null name, and filter receives that null as the name for its result.
     */
    public FilterAction(String exp)
    {
        this(exp, null);
    }

    public FilterAction(String exp, String newDSName)
    {
        this.exp = exp;
        this.newDSName = newDSName;
    }

    public XDataSet run()
    {
        return ds.filter(exp, newDSName);
    }
}
