/*
 * Wraps a Task as a TimerTask that, after each run, asks its ScheduleManager to book the next
 * occurrence and release its timer slot. It carries the time iterator, optional custom condition
 * and enabled flag that the manager reads when scheduling.
 */
package com.evdaren.report.schedule;

import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.task.Task;

import java.util.Date;
import java.util.TimerTask;

public class ScheduleTask extends TimerTask {
    private ScheduleTimeIterator iterator;
    private Task task;
    /**
     * Moves from VIRGIN to SCHEDULED once booked, telling the manager this instance cannot be
     * handed to the Timer again.
     */
    private int state = VIRGIN;
    private boolean enabled = true;
    private CustomCondition customCondition = null;

    private ScheduleManager scheduleManager;

    public ScheduleTask(ScheduleManager scheduleManager) {
        this.scheduleManager = scheduleManager;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Task getTask(){
        return task;
    }

    public void setScheduledFlag() {
        state = SCHEDULED;
    }

    public boolean hasScheduled(){
        return (state != VIRGIN)? true: false;
    }

    public void setTimeIterator(ScheduleTimeIterator timeIterator){
        iterator = timeIterator;
    }

    public ScheduleTimeIterator getTimeIterator(){
        return iterator;
    }

    public final void setCustomCondition(CustomCondition condition){
        this.customCondition = condition;
    }

    public CustomCondition getCustomCondition(){
        return customCondition;
    }


    /**
     * Each call consumes one launch time from the iterator. Copies made by the manager share this
     * iterator and so continue the same sequence.
     */
    public Date getTaskLaunchTime() {
        if(iterator != null){
            return iterator.next();
        }
        return null;
    }


    public void setEnbled(boolean enbled) {
        this.enabled = enbled;
    }

    public boolean enabled() {
        return enabled;
    }


    /**
     * With a condition, the task body runs only when judgeCondition returns true, but rescheduling
     * happens either way. Rescheduling comes before startTaskQueue, so this task still counts
     * against the limit when it books itself again.
     */
    public void run() {
        if (customCondition == null) {
            task.execute();
            scheduleManager.schedule(this);
            scheduleManager.startTaskQueue();
        } else {
            if (customCondition.judgeCondition() == true) {
                task.execute();
            }
            scheduleManager.schedule(this);
            scheduleManager.startTaskQueue();
        }

    }

    public static final int VIRGIN = 1;
    public static final int SCHEDULED = 2;
    public static final int CANCELED = 3;
}
