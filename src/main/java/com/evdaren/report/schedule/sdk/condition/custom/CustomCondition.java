package com.evdaren.report.schedule.sdk.condition.custom;

/**
 * 用户自定义的任务执行条件，由配置文件中的ConditionClassName指定实现类
 */
public interface CustomCondition {

	/**
	 * 返回true则按设定的时间执行任务，返回false则不执行
	 */
	public boolean judgeCondition();
}
