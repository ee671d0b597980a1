package com.evdaren.report.schedule;

import static org.junit.Assert.*;

import com.evdaren.report.schedule.sdk.ReportTaskInfo;
import com.evdaren.report.schedule.sdk.TaskManager;
import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.processor.MailProcessor;
import com.evdaren.report.schedule.sdk.task.Task;
import com.evdaren.report.schedule.ui.UIManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScheduleManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static CountDownLatch runs;
    static AtomicInteger count = new AtomicInteger();

    public static class CountingTask implements Task {
        public void execute() {
            count.incrementAndGet();
            runs.countDown();
        }
    }

    public static class Never implements CustomCondition {
        public boolean judgeCondition() {
            return false;
        }
    }

    @BeforeClass
    public static void logToTemp() {
        Log.setLogFileName(new File(System.getProperty("java.io.tmpdir"), "schedule-test-log.txt").getPath());
    }

    /** a custom task run once, a second from now */
    private static String task(String enabled, String condition) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, 1);
        return "<Task><TaskInfoClassName>com.evdaren.report.schedule.sdk.CustomTaskInfo</TaskInfoClassName>"
                + "<Enabled>" + enabled + "</Enabled><TimeCondition><ConditionClassName>"
                + "com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator</ConditionClassName>"
                + "<TimeConditionInfo><Frequency>Once</Frequency><Year>" + c.get(Calendar.YEAR) + "</Year><Month>"
                + (c.get(Calendar.MONTH) + 1) + "</Month><Day>" + c.get(Calendar.DAY_OF_MONTH) + "</Day><Hour>"
                + c.get(Calendar.HOUR_OF_DAY) + "</Hour><Minute>" + c.get(Calendar.MINUTE) + "</Minute><Second>"
                + c.get(Calendar.SECOND) + "</Second></TimeConditionInfo></TimeCondition>"
                + "<CustomCondition><ConditionClassName>" + condition + "</ConditionClassName></CustomCondition>"
                + "<CustomTaskClassName>" + CountingTask.class.getName() + "</CustomTaskClassName></Task>";
    }

    private File config(String tasks) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), ("<Tasks>" + tasks + "</Tasks>").getBytes("UTF-8"));
        return f;
    }

    /** job 6: the scheduler runs the enabled tasks of its config file whose condition holds */
    @Test
    public void launchScheduleRunsTasksOfConfigFile() throws Exception {
        runs = new CountDownLatch(2);
        count.set(0);
        String yes = "com.evdaren.report.schedule.condition.UserCustomCondition";
        File f = config(task("1", yes) + task("0", yes) + task("1", Never.class.getName()) + task("1", yes));
        new ScheduleManager().launchSchedule(f.getPath());
        assertTrue(runs.await(10, TimeUnit.SECONDS));
        Thread.sleep(1500);
        assertEquals(2, count.get());
    }

    /** a task whose custom condition fails at one of its times runs again at the next, still under its condition */
    @Test
    public void customConditionSkipsOnlyItsOwnTime() throws Exception {
        runs = new CountDownLatch(2);
        count.set(0);
        ScheduleManager manager = new ScheduleManager();
        ScheduleTask task = new ScheduleTask(manager);
        task.setTask(new CountingTask());
        task.setTimeIterator(new ScheduleTimeIterator() {
            int left = 4;
            public Date next() {
                return left-- > 0 ? new Date(System.currentTimeMillis() + 100) : null;
            }
        });
        task.setCustomCondition(new CustomCondition() {
            boolean holds = true;
            public boolean judgeCondition() {
                return holds = !holds;
            }
        });
        manager.schedule(task);
        assertTrue(runs.await(10, TimeUnit.SECONDS));
        Thread.sleep(500);
        assertEquals(2, count.get());
    }

    /** the scheduler takes its thread count from the MaxThread of its config file */
    @Test
    public void launchScheduleTakesMaxThreadOfConfigFile() throws Exception {
        ScheduleManager manager = new ScheduleManager();
        manager.launchSchedule(config("<MaxThread>3</MaxThread>").getPath());
        assertEquals(3, manager.getMaxThread());
    }

    /** a config file exported with no tasks is read back */
    @Test
    public void importsConfigFileWithoutTasks() throws Exception {
        TaskManager tm = TaskManager.createTaskManager();
        tm.importTasks(config("").getPath());
        assertEquals(0, tm.getTaskInfoList().size());
    }

    /** job 7: tasks loaded, started, paused and deleted through UIManager, then exported */
    @Test
    public void uiManagerStartsPausesDeletesAndExports() throws Exception {
        runs = new CountDownLatch(1);
        count.set(0);
        String yes = "com.evdaren.report.schedule.condition.UserCustomCondition";
        UIManager.importConfiguration(config(task("1", yes) + task("1", yes)).getPath());
        String list = UIManager.printTaskList();
        assertTrue(list, list.contains("task_information.jsp?id=2\""));
        UIManager.startTask(0);
        UIManager.startTask(1);
        UIManager.pauseTask(1);
        assertTrue(runs.await(10, TimeUnit.SECONDS));
        Thread.sleep(1500);
        assertEquals(1, count.get());
        UIManager.deleteTask(1);
        File out = tmp.newFile();
        UIManager.exportConfiguration(out.getPath());
        TaskManager.createTaskManager().importTasks(out.getPath());
        assertEquals(1, TaskManager.createTaskManager().getTaskInfoList().size());
    }

    /** the task XML round trip: all settings come back; characters outside ISO-8859-1 as references */
    @Test
    public void taskXmlRoundTrip() throws Exception {
        TaskManager tm = TaskManager.createTaskManager();
        tm.importTasks(getClass().getResource("tasks.xml").getPath());
        File a = tmp.newFile(), b = tmp.newFile();
        tm.exportTasks(a.getPath());
        tm.importTasks(a.getPath());
        tm.exportTasks(b.getPath());
        String first = new String(Files.readAllBytes(a.toPath()), "ISO-8859-1");
        assertEquals(first, new String(Files.readAllBytes(b.toPath()), "ISO-8859-1"));
        assertTrue(first, first.contains("<Subject>&#26376;&#25253; &amp; &quot;A&quot;</Subject>"));
        assertTrue(first, first.contains("<Frequency>Monthly</Frequency>"));
        assertTrue(first, first.contains("<SQL>select AREA from AREAS</SQL>"));
        assertEquals(2, tm.getTaskInfoList().size());
        MailProcessor mail = (MailProcessor) ((ReportTaskInfo) tm.getTaskInfo(0)).getReportProcessor(0);
        assertEquals("月报 & \"A\"", mail.getSubject());
        assertEquals("b@localhost", mail.getMailAddress(1));
    }
}
