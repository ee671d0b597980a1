/*
 * Maps a date, given as a Date or a date string, to its Chinese weekday name; the environment's
 * date factory supplies the weekday number and getDayName turns it into text.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;

public class DayName extends Function {
	public static final String SUNDAY = "星期日";
	public static final String MONDAY = "星期一";
	public static final String TUESDAY = "星期二";
	public static final String WEDNESDAY = "星期三";
	public static final String THURSDAY = "星期四";
	public static final String FRIDAY = "星期五";
	public static final String SATURDAY = "星期六";

	/**
	 * Numbering runs from 1 for Sunday to 7 for Saturday, as in java.util.Calendar's DAY_OF_WEEK,
	 * so 4 gives WEDNESDAY; any value outside 1 to 7 throws RuntimeException.
	 */
	public static String getDayName(int week) {
		switch (week) {
		case 1:
			return SUNDAY;
		case 2:
			return MONDAY;
		case 3:
			return TUESDAY;
		case 4:
			return WEDNESDAY;
		case 5:
			return THURSDAY;
		case 6:
			return FRIDAY;
		case 7:
			return SATURDAY;
		}
		throw new RuntimeException();
	}

	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("day_name函数参数列表为空");
		}

		Expression param = (Expression) paramList.get(0);
		Object value = Variant2.getValue(param.calculate());
		if (value == null) {
			return null;
		}

		if (value instanceof String) {
			value = Variant2.parseDate((String) value);
		}

		if (value instanceof Date) {
			// The factory's week number must lie in 1 to 7, or getDayName throws.
			int week = env.getDateFactory().week((Date) value);
			return getDayName(week);
		} else {
			throw new ReportError("day_name函数参数类型不正确，应为日期型或字符型");
		}
	}
}
