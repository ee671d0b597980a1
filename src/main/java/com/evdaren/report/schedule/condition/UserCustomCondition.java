/*
 * A condition that always approves, so ScheduleTask runs and reschedules its task every time the
 * timer fires.
 */
package com.evdaren.report.schedule.condition;

import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;

public class UserCustomCondition implements CustomCondition{
    /* Note: 在本类中，用户可根据自己的需求进行定制，判断任务在指定的时间是否执行
     * 根据该类的判断条件，返回值决定了是否最终执行任务
     */
    public boolean judgeCondition(){
    	/**
    	 * 若返回值为false则调度管理器将不执行相应的任务
    	 * 若返回值为true则调度管理器将会按设定的时间执行任务
    	 */
        return true;
    }
}
