/*
 * One data-set transformation step: set its input, then run it.
 */
package com.evdaren.query.action;

import com.evdaren.query.dataset.XDataSet;

/**
 * f 固件：动作接口
 *
 */

public interface Action
{
    public void setXDataSet(XDataSet data);

    public XDataSet run();
}
