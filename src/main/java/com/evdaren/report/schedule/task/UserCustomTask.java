/*
 * Sample task that sleeps about five seconds, then prints the static counter and a completion
 * message.
 */
package com.evdaren.report.schedule.task;

import com.evdaren.report.schedule.sdk.task.Task;

/**
 * 
 * 本类只是一个样例，请用户实现自己定制的任务属性和执行逻辑
 *
 */

public class UserCustomTask implements Task {
	static int thread  = 0;
	
	public void execute() {
		try {
			Thread.sleep(5000);
		} catch (Exception e) {
		}
		System.out.print(thread);
		System.out.println("User custom task executed!");
	}

}
