/*
 * Counts whole days from its first date argument to its second, each given as a Date or a
 * parseable string; a null in either yields null, and arguments past the second are ignored.
 */
package com.evdaren.query.exp.function.datetime;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;
import com.evdaren.query.exp.Variant2;

import java.util.Date;
import java.util.TimeZone;

public class DaysAfter extends Function {
	public Object calculate() {
		if (paramList.size() < 2) {
			throw new ReportError("days_after函数参数数目应为2");
		}
		Expression param1 = (Expression) paramList.get(0);
		Expression param2 = (Expression) paramList.get(1);

		Object value1 = Variant2.getValue(param1.calculate());
		Object value2 = Variant2.getValue(param2.calculate());
		if (value1 == null || value2 == null) {
			return null;
		}

		if (value1 instanceof String) {
			value1 = Variant2.parseDate((String) value1);
		}

		if (value2 instanceof String) {
			value2 = Variant2.parseDate((String) value2);
		}

		if (value1 instanceof Date && value2 instanceof Date) {
			// Shifting each instant by its own default-zone offset keeps a daylight-saving change
			// between the two from skewing the count.
			long time1 = ((Date) value1).getTime() + TimeZone.getDefault().getOffset(((Date) value1).getTime());
			final long DAY_MILS = 24 * 60 * 60 * 1000;
			long time2 = ((Date) value2).getTime() + TimeZone.getDefault().getOffset(((Date) value2).getTime());

			// Division truncates toward zero: 36 hours later gives 1, 36 hours earlier gives -1.
			return ObjectCache.getInteger((int) ((time2 - time1) / DAY_MILS));
		} else {
			throw new ReportError("days_after函数参数类型不正确");
		}
	}
}
