/*
 * Applies the data set's integral to the selected columns and returns the set that integral
 * produces, which need not be the input, so later steps continue from that result.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * 积分动作
 *
 */

public class IntegralAction implements Action
{
    private XDataSet ds = null;
    private String[] selectCol;
    private String[] integralCol;
    private String[] integralColName;
    private String newDSName;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * Arrays are kept by reference, so if the caller changes them before run, the integral uses
     * the new contents.
     */
    public IntegralAction(String[] selectCol, String[] integralCol, String[] integralColName, String newDSName)
    {
        this.selectCol = selectCol;
        this.integralCol = integralCol;
        this.integralColName = integralColName;
        this.newDSName = newDSName;

    }

    public XDataSet run()
    {
        return ds.integral(selectCol, integralCol, integralColName, newDSName);
    }
}
