/*
 * Groups the given data set by the listed expressions, computes the collect expressions for each
 * group, and returns the data set that group produces rather than the input.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * group动作
 *
 */

public class GroupAction implements Action
{
    private XDataSet ds = null;
    private String[] groupbyList;
    private String[] groupbyColName;
    private String[] collectExp;
    private String[] collectColName;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * Fields are assigned in a different order than the parameters, but each array reaches group
     * in the same position it was passed. The arrays are kept by reference, not copied.
     */
    public GroupAction(String[] groupbyList, String[] groupbyColName, String[] collectExp, String[] collectColName,
                       String newDSName)
    {
        this.groupbyList = groupbyList;
        this.collectExp = collectExp;
        this.groupbyColName = groupbyColName;
        this.collectColName = collectColName;
        this.newDSName = newDSName;

    }

    public XDataSet run()
    {
        return ds.group(groupbyList, groupbyColName, collectExp, collectColName,
                newDSName);
    }
}
