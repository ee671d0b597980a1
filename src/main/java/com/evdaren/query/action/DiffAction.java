/*
 * Runs the data set's diff on the chosen columns and returns whatever diff returns rather than the
 * input, so the next action works on that result.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 微分动作
 *
 */

public class DiffAction implements Action
{
    private XDataSet ds = null;
    private String[] selectCol;
    private String[] diffCol;
    private String[] diffColName;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * The arrays are stored as given, not copied, so changes the caller makes before run show up
     * in the diff.
     */
    public DiffAction(String[] selectCol, String[] diffCol, String[] diffColName, String newDSName)
    {
        this.selectCol = selectCol;
        this.diffCol = diffCol;
        this.diffColName = diffColName;
        this.newDSName = newDSName;

    }

    public XDataSet run()
    {
        return ds.diff(selectCol, diffCol, diffColName, newDSName);
    }
}
