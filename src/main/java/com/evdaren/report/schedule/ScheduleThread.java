/*
 * A Runnable that starts a ScheduleManager from a fixed config path and prints any exception it
 * throws.
 */
package com.evdaren.report.schedule;

public class ScheduleThread implements Runnable {
	public ScheduleThread(){
		
	}

	public void run() {
		try {
			ScheduleManager scheduleManager = new ScheduleManager();		
			// The relative path is resolved against the process working directory.
			scheduleManager.launchSchedule("Tomcat/config/config.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
