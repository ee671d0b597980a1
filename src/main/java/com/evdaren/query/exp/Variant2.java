/*
 * Static helpers that treat loosely typed values as operands: they describe, format, convert,
 * compare, do arithmetic on and parse numbers, strings, booleans and dates. Each binary operation
 * first unwraps a List to its first element with getSingleValue and then handles null operands.
 * For two numbers it picks the wider of their ranks (INTEGER < LONG < DOUBLE < BIGDECIMAL) and
 * computes in that type. Operand types that no branch accepts raise ReportError, with messages
 * built from getDataType labels. divideScale and divideRound are public mutable statics that every
 * call to divide reads.
 */
package com.evdaren.query.exp;

import com.evdaren.base.util.ChineseComparator;
import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Variant2 {

	/**
	 * Ranks for numeric widening. Their numeric order matters because getMaxNumberType takes the
	 * larger value as the result type.
	 */
	protected final static int INTEGER = 1;
	protected final static int LONG = 2;
	protected final static int DOUBLE = 3;
	protected final static int BIGDECIMAL = 4;

	// 精确的小数除法运算的默认精确度。
	public static int divideScale = 20;

	// 精确的小数除法运算的默认舍入方式。
	public static int divideRound = BigDecimal.ROUND_HALF_UP;

	private Variant2() {
	}

	/**
	 * Gives a Chinese label for common value types and falls back to the class name; the label is
	 * only used to build error messages.
	 */
	public static String getDataType(Object data) {
		if( data == null ) {
			return "空对象";
		} else if( data instanceof String ) {
			return "字符串";
		} else if( data instanceof Double ) {
			return "双精度浮点数";
		} else if( data instanceof Integer ) {
			return "整数";
		} else if( data instanceof Long ) {
			return "长整数";
		} else if( data instanceof Boolean ) {
			return "布尔型";
		} else if( data instanceof BigDecimal ) {
			return "长小数";
		} else if( data instanceof Short ) {
			return "短整数";
		} else if( data instanceof java.util.Date ) {
			return "日期";
		} else if( data instanceof Byte ) {
			return "字节";
		} else {
			return data.getClass().getName();
		}
	}

	/**
	 * 该 Object 为数值类型返回 true，其他类型返回 false
	 * 
	 * @param obj
	 *            指定的 Object
	 */
	public static boolean isNumber(Object obj) {
		return obj instanceof Number;
	}

	/**
	 * @param obj
	 *            指定的 Object
	 * @return 原样返回指定的 Object
	 */
	public static final Object getValue(Object obj) {
		return obj;
	}

	/**
	 * An empty List becomes null and a non-empty one yields its first element. Only one level is
	 * unwrapped, and any non-List value is returned unchanged.
	 */
	public static Object getSingleValue(Object obj) {
		if( obj instanceof List ) {
			List ca = (List) obj;
			if (ca.size() == 0)
				obj = null;
			else
				obj = ca.get(0);
		}
		return obj;
	}

	public static String toString(Object obj) {
		if( obj == null ) {
			return "";
		} else if( obj instanceof List ) {
			List ca = (List) obj;
			int len = ca.size();
			// Capacity assumes roughly ten characters per element. Recursion flattens nested
			// lists, so [1,[2,3]] becomes "1,2,3", and null elements contribute "".
			StringBuffer sb = new StringBuffer(len * 10);
			for( int i = 0; i < len; i++ ) {
				if( i > 0 )
					sb.append( ',' );
				sb.append( toString( ca.get( i))); // 防止有多重数组的情况
			}
			return sb.toString();
		} else if( obj instanceof Date ) {
			return DateTool.formatTimestamp((Date) obj);
		} else {
			return obj.toString();
		}
	}

	/**
	 * Builds a new formatter on every call. Dates use a SimpleDateFormat pattern, numbers use a
	 * DecimalFormat pattern, and anything else, including null, goes through toString.
	 */
	public static String format(Object obj, String strformat) {
		if( obj instanceof Date ) {
			SimpleDateFormat dtfmt = new SimpleDateFormat(strformat);
			return dtfmt.format(obj);
		} else if (isNumber(obj)) {
			DecimalFormat decfmt = new DecimalFormat(strformat);
			return decfmt.format(obj);
		} else {
			return toString(obj);
		}
	}

	/**
	 * Truncates toward zero, so Double 3.9 gives 3. Null and non-numbers throw, and null is
	 * reported as "空对象".
	 */
	public static int intValue(Object obj) {
		if( obj instanceof Number ) {
			return ((Number) obj).intValue();
		}
		throw new RuntimeException(getDataType(obj) + "不能取整数");
	}

	public static long longValue(Object obj) {
		if( obj instanceof Number ) {
			return ((Number) obj).longValue();
		}
		throw new RuntimeException(getDataType(obj) + "不能取长整数");
	}

	public static double doubleValue(Object obj) {
		if( obj instanceof Number ) {
			return ((Number) obj).doubleValue();
		}
		throw new RuntimeException(getDataType(obj) + "不能取双精度浮点数");
	}

	/**
	 * Numbers other than BigDecimal and BigInteger pass through double first. BigDecimal.valueOf
	 * uses the double's shortest decimal text, so 0.1 stays 0.1.
	 */
	public static BigDecimal toBigDecimal(Object obj) {
		if( obj instanceof BigDecimal ) {
			return (BigDecimal) obj;
		} else if( obj instanceof BigInteger ) {
			return new BigDecimal((BigInteger) obj);
		} else {
			return BigDecimal.valueOf(doubleValue(obj));
		}
	}

	protected static int compare(int v1, int v2) {
		if( v1 > v2 ) {
			return 1;
		} else if( v1 < v2 ) {
			return -1;
		} else {
			return 0;
		}
	}

	protected static int compare(long v1, long v2) {
		if( v1 > v2 ) {
			return 1;
		} else if( v1 < v2 ) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Because the middle test is >=, a NaN on either side fails both tests and yields -1.
	 */
	protected static int compare(double v1, double v2) {
		if( v1 > v2 ) {
			return 1;
		} else if( v1 >= v2 ) {
			return 0;
		} else {
			return -1;
		}
	}

	protected static int compare(boolean v1, boolean v2) {
		if( v1 ) {
			return v2 ? 0 : 1;
		} else {
			return v2 ? -1 : 0;
		}
	}

	/**
	 * Nulls sort before everything, and two nulls are equal. Booleans order false before true,
	 * dates compare by time, and strings use ChineseComparator; any other pairing throws
	 * ReportError. Example: Integer 2 against Double 2.5 ranks DOUBLE, giving -1.
	 */
	public static int compare(Object v1, Object v2) {
		v1 = getSingleValue(v1);
		v2 = getSingleValue(v2);

		if( v1 == null ) {
			return v2 == null ? 0 : -1;
		} else if( v2 == null ) {
			return 1;
		} else {
			// A number paired with a non-number skips this block, matches none of the same-type
			// checks below and ends in ReportError.
			if( isNumber(v1) && isNumber(v2)) {
				int t = getMaxNumberType(v1, v2);
				switch( t ) {
				case INTEGER:
					return compare(intValue(v1), intValue(v2));
				case LONG:
					return compare(longValue(v1), longValue(v2));
				case DOUBLE:
					return compare(doubleValue(v1), doubleValue(v2));
				case BIGDECIMAL:
					return toBigDecimal(v1).compareTo(toBigDecimal(v2));
				}
			}
		}

		// 非数值类型只有同类型之间才能比较
		if( v1 instanceof Boolean && v2 instanceof Boolean ) {
			return compare(((Boolean) v1).booleanValue(), ((Boolean) v2).booleanValue());
		}

		if( v1 instanceof java.util.Date && v2 instanceof java.util.Date ) {
			return ((java.util.Date) v1).compareTo((java.util.Date) v2);
		}

		if( v1 instanceof String && v2 instanceof String ) {
			return ChineseComparator.getInstance().compare((String) v1, (String) v2);
		}
		throw new ReportError(getDataType(v1) + "与" + getDataType(v2) + "不能比较");
	}

	/**
	 * 比较两个 Object 是否相等
	 * 
	 * @param obj1
	 *            如果该对象为 List 则取其第一个元素
	 * @param obj2
	 *            如果该对象为 List 则取其第一个元素
	 * @return boolean 如果两个 Object 相等则返回 true，否则返回 false
	 */
	public static boolean equals(Object obj1, Object obj2) {
		// Objects of the same class use equals(). BigDecimal is excluded so that 1.0 and 1.00,
		// which differ in scale, still match through compareTo. Mixed classes go through compare,
		// so Integer 1 equals Long 1, while a String against an Integer throws instead of
		// returning false.
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		if( (obj1 == null) && (obj2 == null)) {
			return true;
		} else if( (obj1 == null) || (obj2 == null)) {
			return false;
		} else if( obj1.getClass().equals(obj2.getClass()) && !(obj1 instanceof BigDecimal)) {
			return obj1.equals(obj2);
		} else {
			if( compare(obj1, obj2) == 0 ) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Byte and Short map to INTEGER, Float maps to DOUBLE and BigInteger maps to BIGDECIMAL. Any
	 * other Number subclass throws a RuntimeException with no message.
	 */
	protected static int getNumberType(Object obj) {
		if( obj instanceof Integer )
			return INTEGER;

		if( obj instanceof Long )
			return LONG;

		if( obj instanceof Double )
			return DOUBLE;

		if( obj instanceof BigDecimal )
			return BIGDECIMAL;

		if( obj instanceof BigInteger )
			return BIGDECIMAL;

		if( obj instanceof Byte )
			return INTEGER;

		if( obj instanceof Short )
			return INTEGER;

		if( obj instanceof Float )
			return DOUBLE;

		throw new RuntimeException();
	}

	/**
	 * Example: Integer with Long gives LONG, and Long with Float gives DOUBLE.
	 */
	protected static int getMaxNumberType(Object obj1, Object obj2) {
		int t1 = getNumberType(obj1);
		int t2 = getNumberType(obj2);

		return t1 < t2 ? t2 : t1;
	}

	/**
	 * A null operand acts as an identity, so the other operand is returned unchanged, and two
	 * nulls give null. String joined with a number concatenates in operand order, so "a" plus 1
	 * gives "a1".
	 */
	public static Object add(Object obj1, Object obj2) {
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		if( obj1 == null ) {
			return obj2;
		} else if( obj2 == null ) {
			return obj1;
		} else {
			if( isNumber(obj1) && isNumber(obj2)) {
				int t = getMaxNumberType(obj1, obj2);
				switch( t ) {
				case INTEGER:
					// Uses int arithmetic, so Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE
					// rather than widening to Long.
					return new Integer(intValue(obj1) + intValue(obj2));
				case LONG:
					return new Long(longValue(obj1) + longValue(obj2));
				case DOUBLE:
					return new Double(doubleValue(obj1) + doubleValue(obj2));
				case BIGDECIMAL:
					return toBigDecimal(obj1).add(toBigDecimal(obj2));
				}
			} else if( obj1 instanceof String && obj2 instanceof String ) {
				return (String) obj1 + (String) obj2;
			} else if( obj1 instanceof String && isNumber(obj2) || isNumber(obj1) && obj2 instanceof String ) {
				return obj1.toString() + obj2;
			}
		}
		throw new ReportError(getDataType(obj1) + "与" + getDataType(obj2) + "不能相加");
	}

	/**
	 * Null minus x returns the negation of x, and x minus null returns x; non-numbers cannot be
	 * subtracted.
	 */
	public static Object subtract(Object obj1, Object obj2) {
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		if( obj1 == null ) {
			return negate(obj2);
		} else if( obj2 == null ) {
			return obj1;
		} else {
			if( isNumber(obj1) && isNumber(obj2)) {
				int t = getMaxNumberType(obj1, obj2);
				switch( t ) {
				case INTEGER:
					return new Integer(intValue(obj1) - intValue(obj2));
				case LONG:
					return new Long(longValue(obj1) - longValue(obj2));
				case DOUBLE:
					return new Double(doubleValue(obj1) - doubleValue(obj2));
				case BIGDECIMAL:
					return toBigDecimal(obj1).subtract(toBigDecimal(obj2));
				}
			}
		}
		throw new ReportError(getDataType(obj1) + "与" + getDataType(obj2) + "不能相减");
	}

	public static Object multiply(Object obj1, Object obj2) {
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		// Unlike add and subtract, a single null operand makes the product null.
		if( obj1 == null || obj2 == null ) {
			return null;
		} else {
			if( isNumber(obj1) && isNumber(obj2)) {
				int t = getMaxNumberType(obj1, obj2);
				switch( t ) {
				case INTEGER:
					return new Integer(intValue(obj1) * intValue(obj2));
				case LONG:
					return new Long(longValue(obj1) * longValue(obj2));
				case DOUBLE:
					return new Double(doubleValue(obj1) * doubleValue(obj2));
				case BIGDECIMAL:
					return toBigDecimal(obj1).multiply(toBigDecimal(obj2));
				}
			}
		}
		throw new ReportError(getDataType(obj1) + "与" + getDataType(obj2) + "不能相乘");
	}

	/**
	 * INTEGER and LONG operands are divided as doubles, so 7 / 2 gives 3.5 and 1 / 0 gives
	 * Infinity without an exception. Only the BIGDECIMAL branch can throw ArithmeticException, for
	 * example on a zero divisor, and that is rethrown as ReportError with the same message.
	 */
	public static Object divide(Object obj1, Object obj2) {
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		if( obj1 == null || obj2 == null ) {
			return null;
		} else {
			if( isNumber(obj1) && isNumber(obj2)) {
				// 注意Integer和Long相除的结果应为小数，所以应转成Double
				int t = getMaxNumberType(obj1, obj2);
				try {
					switch( t ) {
					case INTEGER:
					case LONG:
					case DOUBLE:
						return new Double(doubleValue(obj1) / doubleValue(obj2));
					case BIGDECIMAL:
						return toBigDecimal(obj1).divide(toBigDecimal(obj2), divideScale, divideRound);
					}
				} catch( ArithmeticException ae ) {
					throw new ReportError(ae.getMessage());
				}
			}
		}
		throw new ReportError(getDataType(obj1) + "与" + getDataType(obj2) + "不能相除");
	}

	/**
	 * Null gives null. Integer.MIN_VALUE negates to itself because of int overflow.
	 */
	public static Object negate(Object obj) {
		obj = getSingleValue(obj);
		if( obj != null ) {
			if( isNumber(obj)) {
				int t = getNumberType(obj);
				switch( t ) {
				case INTEGER:
					return new Integer(-intValue(obj));
				case LONG:
					return new Long(-longValue(obj));
				case DOUBLE:
					return new Double(-doubleValue(obj));
				case BIGDECIMAL:
					return toBigDecimal(obj).negate();
				}
			}
		} else {
			return obj;
		}
		throw new ReportError(getDataType(obj) + "不能求负");
	}

	/**
	 * The sign of the result follows the dividend, so -7 % 3 gives -1. BIGDECIMAL operands are
	 * reduced in double precision. An int or long divisor of zero raises Java's
	 * ArithmeticException directly.
	 */
	public static Object mod(Object obj1, Object obj2) {
		obj1 = getSingleValue(obj1);
		obj2 = getSingleValue(obj2);

		if( obj1 == null || obj2 == null ) {
			return null;
		} else {
			if( isNumber(obj1) && isNumber(obj2)) {
				int t = getMaxNumberType(obj1, obj2);
				switch( t ) {
				case INTEGER:
					return new Integer(intValue(obj1) % intValue(obj2));
				case LONG:
					return new Long(longValue(obj1) % longValue(obj2));
				case DOUBLE:
				case BIGDECIMAL:
					return new Double(doubleValue(obj1) % doubleValue(obj2));
				}
			}
		}
		throw new ReportError(getDataType(obj1) + "与" + getDataType(obj2) + "不能求余");
	}

	/**
	 * Keeps the operand's own numeric type. Math.abs(Integer.MIN_VALUE) returns the same negative
	 * value.
	 */
	public static Object abs(Object obj) {
		obj = getSingleValue(obj);
		if( obj != null ) {
			if( isNumber(obj)) {
				int t = getNumberType(obj);
				switch( t ) {
				case INTEGER:
					return new Integer(Math.abs(intValue(obj)));
				case LONG:
					return new Long(Math.abs(longValue(obj)));
				case DOUBLE:
					return new Double(Math.abs(doubleValue(obj)));
				case BIGDECIMAL:
					return toBigDecimal(obj).abs();
				}
			}
		} else {
			return null;
		}
		throw new ReportError(getDataType(obj) + "不能求绝对值");
	}

	/**
	 * Turns literal text into a value. Checks run in order: blank, quoted string, null, true,
	 * false (case-insensitive), hex, then int, long and double; the first success wins and
	 * unparsable text gives null. Examples: "5" gives an Integer, "3000000000" gives a Long, "1.5"
	 * gives a Double. A null argument fails at trim.
	 */
	public static Object parse(String str) {
		str = str.trim();
		if( str.length() == 0 ) {
			return null;
		} else if( str.length() > 0 && str.charAt(0) == '\"' ) {
			return Escape.removeEscAndQuote(str);
		} else if( str.equalsIgnoreCase("null") ) {
			return null;
		} else if( str.equalsIgnoreCase("true") ) {
			return Boolean.TRUE;
		} else if( str.equalsIgnoreCase("false") ) {
			return Boolean.FALSE;
		} else if( str.length() > 2 && str.charAt(0) == '0' && (str.charAt(1) == 'X' || str.charAt(1) == 'x') ) {
			try {
				// A hex literal always becomes a Long, so "0x10" gives Long 16. Malformed hex
				// falls through to the decimal attempts below.
				return ObjectCache.getLong(Long.parseLong(str.substring(2), 16));
			} catch( NumberFormatException e ) {
			}
		}

		try {
			return ObjectCache.getInteger(Integer.parseInt(str));
		} catch( NumberFormatException e ) {
			try {
				return new Long(Long.parseLong(str));
			} catch( NumberFormatException e2 ) {
				try {
					return new Double(str);
				} catch( NumberFormatException e3 ) {
				}
			}
		}

		// 无法解析，返回null
		return null;
	}

	/**
	 * Tries the date, time and timestamp formats of DateTool in that order and returns the first
	 * successful parse, or null if all three fail.
	 */
	public static Object parseDate(String str) {
		try {
			return DateTool.parseDate(str);
		} catch( ParseException e ) {
		}

		try {
			return DateTool.parseTime(str);
		} catch( ParseException e ) {
		}

		try {
			return DateTool.parseTimestamp(str);
		} catch( ParseException e ) {
		}

		// 无法解析，返回null
		return null;
	}

	/**
	 * Produces expression text for a value: strings are escaped and quoted, and other values use
	 * toString. Null gives Java null, not the text "null".
	 */
	public static String getExp(Object v) {
		if( v == null ) {
			return null;
		} else if( v instanceof String ) {
			return Escape.addEscAndQuote((String) v);
		} else {
			return v.toString();
		}
	}
}
