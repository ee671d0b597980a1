package com.evdaren.report.schedule.sdk.condition.time;

import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.TagNames;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;

/**
 * 任务的执行时间：按TimeConditionInfo中的Frequency(Once|Daily|Weekly|Monthly)
 * 及Year、Month、Weekday(1为星期一，7为星期日)、Day、Hour、Minute、Second依次给出执行时间
 */
public class ScheduleTimeIterator implements XmlSerializable {
	private String frequency;
	private String year;
	private String month;
	private String weekday;
	private String day;
	private String hour;
	private String minute;
	private String second;

	//上一次给出的执行时间
	private Date last = null;
	private boolean finished = false;

	/**
	 * 返回下一次执行时间，没有则返回null
	 */
	public Date next() {
		if (finished) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		if (last != null) {
			c.setTime(last);
			if (!step(c)) {
				finished = true;
				return null;
			}
		} else {
			Date now = c.getTime();
			c.set(Calendar.HOUR_OF_DAY, toInt(hour));
			c.set(Calendar.MINUTE, toInt(minute));
			c.set(Calendar.SECOND, toInt(second));
			c.set(Calendar.MILLISECOND, 0);
			if (is(TagNames.WEEKLY)) {
				//Calendar中星期日为1，星期一为2
				int target = toInt(weekday) % 7 + 1;
				c.add(Calendar.DAY_OF_MONTH, (target - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
			} else if (is(TagNames.MONTHLY)) {
				setDay(c);
			} else if (!is(TagNames.DAILY)) {
				c.set(toInt(year), toInt(month) - 1, 1);
				setDay(c);
				if (!c.getTime().after(now)) {
					finished = true;
					return null;
				}
			}
			while (!c.getTime().after(now)) {
				step(c);
			}
		}
		last = c.getTime();
		return last;
	}

	//移到下一次执行时间，Once则没有下一次
	private boolean step(Calendar c) {
		if (is(TagNames.DAILY)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		} else if (is(TagNames.WEEKLY)) {
			c.add(Calendar.DAY_OF_MONTH, 7);
		} else if (is(TagNames.MONTHLY)) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, 1);
			setDay(c);
		} else {
			return false;
		}
		return true;
	}

	//日期超过当月天数时取当月最后一天
	private void setDay(Calendar c) {
		c.set(Calendar.DAY_OF_MONTH, Math.min(toInt(day), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private boolean is(String value) {
		return frequency != null && frequency.trim().equalsIgnoreCase(value);
	}

	private static int toInt(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		return Integer.parseInt(value.trim());
	}

	public Node createNode() {
		Node root = ScheduleXmlParser.createTextNode(TagNames.TIME_CONDITION_INFO);
		root.appendChild(ScheduleXmlParser.createNode(TagNames.FREQUENCY, frequency));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.YEAR, year));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.MONTH, month));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.WEEKDAY, weekday));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.DAY, day));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.HOUR, hour));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.MINUTE, minute));
		root.appendChild(ScheduleXmlParser.createNode(TagNames.SECOND, second));
		return root;
	}

	/**
	 * @param taskNode 任务节点<Task>，从其中的<TimeConditionInfo>读取
	 */
	public void parse(Node taskNode) throws Exception {
		Node node = ScheduleXmlParser.getNodeByName(taskNode, TagNames.TIME_CONDITION_INFO);
		frequency = ScheduleXmlParser.getNodeValue(node, TagNames.FREQUENCY);
		year = ScheduleXmlParser.getNodeValue(node, TagNames.YEAR);
		month = ScheduleXmlParser.getNodeValue(node, TagNames.MONTH);
		weekday = ScheduleXmlParser.getNodeValue(node, TagNames.WEEKDAY);
		day = ScheduleXmlParser.getNodeValue(node, TagNames.DAY);
		hour = ScheduleXmlParser.getNodeValue(node, TagNames.HOUR);
		minute = ScheduleXmlParser.getNodeValue(node, TagNames.MINUTE);
		second = ScheduleXmlParser.getNodeValue(node, TagNames.SECOND);
		last = null;
		finished = false;
	}
}
