/*
 * Provides the value operations of a report expression engine. It resolves expression results to
 * plain values, converts them to text, compares them, tests equality, does arithmetic on mixed
 * numeric types, and parses literal text back into typed values. Most operations first pass their
 * arguments through getSingleValue, which resolves Variable objects and reduces a list to its
 * first element, and then dispatch on the runtime classes. Numeric operations rank each operand
 * with getNumberType, take the wider rank through getMaxNumberType, and compute in int, long,
 * double or BigDecimal to match. The division settings and the cached Env live in static fields
 * shared by every caller.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ChineseComparator;
import com.evdaren.base.util.DateTool;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.usermodel.Env;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

  public class Variant2 {

    /**
     * Held softly so the garbage collector may reclaim the Env under memory pressure; getEnv
     * rebuilds it when that happens.
     */
    private static SoftReference env = null;
    /**
     * Numeric ranks whose ascending order matters, because getMaxNumberType picks the larger rank
     * as the type to compute in; for example INTEGER with DOUBLE gives DOUBLE.
     */
    protected static final int INTEGER = 1;
    protected static final int LONG = 2;
    protected static final int DOUBLE = 3;
    protected static final int BIGDECIMAL = 4;
    /**
     * Shared by every BigDecimal division in divide, so changing it affects all callers; with 20,
     * one divided by three as BigDecimal yields 0.33333333333333333333.
     */
    public static int divideScale = 20;	//除时保留位数
  	/**
  	 * Legacy int rounding constant passed to BigDecimal.divide; with half-up rounding, two divided
  	 * by three ends in ...667 at the twentieth digit.
  	 */
  	public static int divideRound = BigDecimal.ROUND_HALF_UP;
    /**
     * A single shared instance that divide returns for every zero divisor.
     */
    public static Double INFINITY = new Double(Double.POSITIVE_INFINITY);

    static {
      env = new SoftReference(new Env());
    }

    /**
     * Only static members are used, so instances are never created.
     */
    private Variant2() {
    }

    /**
     * Reads the cached Env and, if the soft reference was cleared, builds a fresh one and caches
     * it; state held on a collected Env does not carry over to the new one.
     */
    public static Env getEnv() {
      Env env2 = (Env) env.get();
      if (env2 == null) {
        env2 = new Env();
        env = new SoftReference(env2);
      }
      return env2;
    }

    /**
     * Gives a readable type name for error messages. Null has its own name, and types without a
     * case here, such as Float or BigInteger, fall back to the class name.
     */
    public static String getDataType(Object value) {
      if (value == null) {
        return "空对象";
      }
      if (value instanceof String) {
        return "字符串";
      } else if (value instanceof Double) {
        return "双精度浮点数";
      } else if (value instanceof Integer) {
        return "整数";
      } else if (value instanceof Long) {
        return "长整数";
      } else if (value instanceof Boolean) {
        return "布尔型";
      } else if (value instanceof BigDecimal) {
        return "长小数";
      } else if (value instanceof Short) {
        return "短整数";
      } else if (value instanceof java.util.Date) {
        return "日期";
      } else if (value instanceof Byte) {
        return "字节";
      } else {
        return value.getClass().getName();
      }
    }

    /**
     * True for any Number subclass, including ones that getNumberType rejects with a
     * RuntimeException.
     */
    public static boolean isNumber(Object value) {
      return value instanceof Number;
    }

    public static Object getValue(Object exp) {
      return getValue(exp, false);
    }

    /**
     * Variables are resolved through their own getValue. A List is resolved element by element in
     * place, so the caller's list itself is changed and returned. Its elements, nested lists
     * included, are resolved as non-left values whatever isLeftValue is.
     */
    public static Object getValue(Object exp, boolean isLeftValue) {
      if (exp instanceof Variable) {
        return ((Variable) exp).getValue(isLeftValue);
      } else if (exp instanceof List) {
        List result = (List) exp;
        for (int i = 0; i < result.size(); i++) {
          result.set(i, getValue(result.get(i)));
        }
        return result;
      } else {
        return exp;
      }
    }

    public static Object getSingleValue(Object exp) {
      return getSingleValue(exp, false);
    }

    /**
     * Reduces a resolved list to its first element, or to null when the list is empty, so the
     * operators below see one scalar; for example, a list [5, 7] acts as 5.
     */
    public static Object getSingleValue(Object exp, boolean isLeftValue) {
      exp = getValue(exp, isLeftValue);
      if (exp instanceof List) {
        List list = (List) exp;
        if (list.size() == 0) {
          exp = null;
        } else {
          exp = list.get(0);
        }
      }
      return exp;
    }

    /**
     * Null becomes an empty string, and lists are joined with commas recursively, so [1, null,
     * "a"] prints as 1,,a. Dates use DateTool's timestamp form rather than Date.toString.
     */
    public static String toString(Object value) {
      value = getValue(value);
      if (value == null) {
        return "";
      }
      if (value instanceof List) {
        List list = (List) value;
        int len = list.size();
        StringBuffer str = new StringBuffer(len * 10);
        for (int i = 0; i < len; i++) {
          if (i > 0) {
            str.append(',');
          }
          str.append(toString(list.get(i)));
        }
        return str.toString();
      } else if (value instanceof Date) {
        return DateTool.formatTimestamp((Date) value);
      } else {
        return value.toString();
      }
    }

    /**
     * Format objects come from ObjectCache by pattern string. Each list element is formatted with
     * the same pattern and the results are joined with commas; any other value falls back to
     * toString.
     */
    public static String format(Object value, String format) {
      if (value instanceof Date) {
        DateFormat dateFormat = ObjectCache.getDateFormat(format);
        return dateFormat.format(value);
      } else if (isNumber(value)) {
        NumberFormat numberFormat = ObjectCache.getNumberFormat(format);
        return numberFormat.format(value);
      } else if (value instanceof List) {
        List list = (List) value;
        StringBuffer str = new StringBuffer();
        int len = list.size();
        for (int i = 0; i < len; i++) {
          if (i > 0) {
            str.append(',');
          }
          str.append(format(list.get(i), format));
        }
        return str.toString();
      } else {
        return toString(value);
      }
    }

    /**
     * Narrowing follows Number.intValue, so a Double 2.9 gives 2; null and non-numbers raise a
     * RuntimeException naming the type.
     */
    public static int intValue(Object value) {
      if (value instanceof Number) {
        return ((Number) value).intValue();
      } else {
        throw new RuntimeException(getDataType(value) + "不能取整数");
      }
    }

    public static long longValue(Object value) {
      if (value instanceof Number) {
        return ((Number) value).longValue();
      } else {
        throw new RuntimeException(getDataType(value) + "不能取长整数");
      }
    }

    public static double doubleValue(Object value) {
      if (value instanceof Number) {
        return ((Number) value).doubleValue();
      } else {
        throw new RuntimeException(getDataType(value) + "不能取双精度浮点数");
      }
    }

    /**
     * A BigDecimal is returned as is and a BigInteger is converted exactly. Every other value goes
     * through its double, so BigDecimal.valueOf gives 0.1 for a Double 0.1 rather than its binary
     * expansion; non-numbers throw from doubleValue.
     */
    public static BigDecimal toBigDecimal(Object value) {
      if (value instanceof BigDecimal) {
        return (BigDecimal) value;
      } else if (value instanceof BigInteger) {
        return new BigDecimal((BigInteger) value);
      } else {
        return BigDecimal.valueOf(doubleValue(value));
      }
    }

    /**
     * Returns 1, 0 or -1; the second test can only succeed on equality.
     */
    protected static int compare(int v1, int v2) {
      if (v1 > v2) {
        return 1;
      } else if (v1 >= v2) {
        return 0;
      } else {
        return -1;
      }
    }

    protected static int compare(long v1, long v2) {
      if (v1 > v2) {
        return 1;
      } else if (v1 >= v2) {
        return 0;
      } else {
        return -1;
      }
    }

    /**
     * If either value is NaN, both comparisons are false and -1 is returned.
     */
    protected static int compare(double v1, double v2) {
      if (v1 > v2) {
        return 1;
      } else if (v1 >= v2) {
        return 0;
      } else {
        return -1;
      }
    }

    /**
     * Orders false before true.
     */
    protected static int compare(boolean v1, boolean v2) {
      if (v1) {
        if (!v2) {
          return 1;
        } else {
          return 0;
        }
      } else {
        if (!v2) {
          return 0;
        } else {
          return -1;
        }
      }
    }

    /**
     * Reduces both sides to single values before comparing, so a list compares by its first
     * element.
     */
    public static int compare(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      return compare2(v1, v2);
    }

    /**
     * Null sorts before every non-null value. Two numbers are compared in the wider of their
     * types; for example, Integer 3 against Double 2.5 compares as doubles and gives 1. Booleans,
     * dates and strings compare only with their own kind, strings through ChineseComparator. Any
     * other pairing, such as a string against a number, raises ReportError.
     */
    public static int compare2(Object v1, Object v2) {
      if (v1 == null) {
        if (v2 != null) {
          return -1;
        } else {
          return 0;
        }
      } else if (v2 == null) {
        return 1;
      } else if (isNumber(v1) && isNumber(v2)) {
        // getNumberType only yields the four ranks or throws, so one case always returns.
        int type = getMaxNumberType(v1, v2);
        switch (type) {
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
      if (v1 instanceof Boolean && v2 instanceof Boolean) {
        return compare(((Boolean) v1).booleanValue(),
            ((Boolean) v2).booleanValue());
      } else if (v1 instanceof java.util.Date && v2 instanceof java.util.Date) {
        return ((java.util.Date) v1).compareTo((java.util.Date) v2);
      } else if (v1 instanceof String && v2 instanceof String) {
        return ChineseComparator.getInstance().compare((String) v1, (String) v2);
      }
      throw new ReportError(getDataType(v1).concat("与").concat(getDataType(v2)).
          concat("不能比较"));
    }

    /**
     * Null equals only null.
     */
    public static boolean equals(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null && v2 == null) {
        return true;
      }
      if (v1 == null || v2 == null) {
        return false;
      }
      // Same-class values use equals, except BigDecimal, whose equals also checks scale; 1.0 and
      // 1.00 therefore go on to compare and count as equal.
      if (v1.getClass().equals(v2.getClass()) && !(v1 instanceof BigDecimal)) { //同类
        return v1.equals(v2);
      }
      // Mixed classes fall through to compare, so Integer 1 equals Long 1. An incomparable pair,
      // such as a string and a number, raises ReportError instead of returning false.
      if (compare(v1, v2) == 0) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Byte and Short rank as INTEGER, Float as DOUBLE and BigInteger as BIGDECIMAL; any other
     * Number subclass throws a RuntimeException with no message.
     */
    protected static int getNumberType(Object v1) {
      if (v1 instanceof Integer) {
        return INTEGER;
      } else if (v1 instanceof Long) {
        return LONG;
      } else if (v1 instanceof Double) {
        return DOUBLE;
      } else if (v1 instanceof BigInteger) {
        return BIGDECIMAL;
      } else if (v1 instanceof BigDecimal) {
        return BIGDECIMAL;
      } else if (v1 instanceof Byte) {
        return INTEGER;
      } else if (v1 instanceof Short) {
        return INTEGER;
      } else if (v1 instanceof Float) {
        return DOUBLE;
      } else {
        throw new RuntimeException();
      }
    }

    protected static int getMaxNumberType(Object v1, Object v2) {
      int n1 = getNumberType(v1);
      int n2 = getNumberType(v2);
      if (n1 < n2) {
        return n2;
      } else {
        return n1;
      }
    }

    /**
     * A null operand is skipped, so the other operand is returned unchanged. Numbers add in the
     * wider type, so Short plus Short yields an Integer and Float plus Integer yields a Double.
     * Two strings concatenate, and a string with a number concatenates in operand order: "a" with
     * 1 gives a1, and 1 with "a" gives 1a.
     */
    public static Object add(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null) {
        return v2;
      }
      if (v2 == null) {
        return v1;
      }
      if (isNumber(v1) && isNumber(v2)) {
        int type = getMaxNumberType(v1, v2);
        switch (type) {
          case INTEGER:
            // Int and long sums follow Java overflow rules and wrap rather than widen.
            return new Integer(intValue(v1) + intValue(v2));
          case LONG:
            return new Long(longValue(v1) + longValue(v2));
          case DOUBLE:
            return new Double(doubleValue(v1) + doubleValue(v2));
          case BIGDECIMAL:
            return toBigDecimal(v1).add(toBigDecimal(v2));
        }
      }
      if (v1 instanceof String && v2 instanceof String) {
        return (String) v1 + (String) v2;
      }
      if ((v1 instanceof String && isNumber(v2)) ||
          (isNumber(v1) && v2 instanceof String)) {
        return v1.toString() + v2;
      }
      throw new ReportError(getDataType(v1)
          .concat("与").concat(getDataType(v2))
          .concat("不能相加"));
    }

    /**
     * Null minus x is the negation of x, so null minus null is null, and a non-numeric x raises
     * ReportError from negate; x minus null is x.
     */
    public static Object subtract(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null) {
        return negate(v2);
      }
      if (v2 == null) {
        return v1;
      }
      if (isNumber(v1) && isNumber(v2)) {
        int type = getMaxNumberType(v1, v2);
        switch (type) {
          case INTEGER:
            return new Integer(intValue(v1) - intValue(v2));
          case LONG:
            return new Long(longValue(v1) - longValue(v2));
          case DOUBLE:
            return new Double(doubleValue(v1) - doubleValue(v2));
          case BIGDECIMAL:
            return toBigDecimal(v1).subtract(toBigDecimal(v2));
        }
      }
      throw new ReportError(getDataType(v1)
          .concat("与").concat(getDataType(v2))
          .concat("不能相减"));
    }

    /**
     * Unlike add, a null on either side makes the whole product null.
     */
    public static Object multiply(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null || v2 == null) {
        return null;
      }
      if (isNumber(v1) && isNumber(v2)) {
        int type = getMaxNumberType(v1, v2);
        switch (type) {
          case INTEGER:
            return new Integer(intValue(v1) * intValue(v2));
          case LONG:
            return new Long(longValue(v1) * longValue(v2));
          case DOUBLE:
            return new Double(doubleValue(v1) * doubleValue(v2));
          case BIGDECIMAL:
            return toBigDecimal(v1).multiply(toBigDecimal(v2));
        }
      }
      throw new ReportError(getDataType(v1)
          .concat("与").concat(getDataType(v2))
          .concat("不能相乘"));
    }

    /**
     * Any divisor whose double value is zero returns the shared positive INFINITY, even when the
     * dividend is zero or negative.
     */
    public static Object divide(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null || v2 == null) {
        return null;
      }
      if (isNumber(v1) && isNumber(v2)) {
        if (((Number) v2).doubleValue() == 0) {
          return INFINITY;
        }
        int type = getMaxNumberType(v1, v2);
        try {
          switch (type) {
            // Integer and long operands are divided as doubles, so 7 divided by 2 gives 3.5, not
            // 3.
            case INTEGER:
            case LONG:
            case DOUBLE:
              return new Double(doubleValue(v1) / doubleValue(v2));
            case BIGDECIMAL:
              // Uses the shared divideScale and divideRound; any ArithmeticException is rethrown
              // as a ReportError carrying its message.
              return toBigDecimal(v1).divide(toBigDecimal(v2),
                  divideScale, divideRound);
          }
        } catch (ArithmeticException e) {
          throw new ReportError(e.getMessage());
        }
      }
      throw new ReportError(getDataType(v1)
          .concat("与").concat(getDataType(v2))
          .concat("不能相除"));
    }

    /**
     * The result keeps the operand's rank, so a Short becomes an Integer and a BigInteger becomes
     * a BigDecimal.
     */
    public static Object negate(Object v) {
      v = getSingleValue(v);
      if (v == null) {
        return null;
      }
      if (isNumber(v)) {
        int type = getNumberType(v);
        switch (type) {
          case INTEGER:
            return new Integer(-intValue(v));
          case LONG:
            return new Long(-longValue(v));
          case DOUBLE:
            return new Double(-doubleValue(v));
          case BIGDECIMAL:
            return toBigDecimal(v).negate();
        }
      }
      throw new ReportError(getDataType(v).concat("不能求负"));
    }

    /**
     * Integer and long remainders take the dividend's sign, so -7 mod 3 gives -1, and a zero
     * divisor there throws ArithmeticException. BigDecimal operands are computed as doubles.
     */
    public static Object mod(Object v1, Object v2) {
      v1 = getSingleValue(v1);
      v2 = getSingleValue(v2);
      if (v1 == null || v2 == null) {
        return null;
      }
      if (isNumber(v1) && isNumber(v2)) {
        int type = getMaxNumberType(v1, v2);
        switch (type) {
          case INTEGER:
            return new Integer(intValue(v1) % intValue(v2));
          case LONG:
            return new Long(longValue(v1) % longValue(v2));
          case DOUBLE:
          case BIGDECIMAL:
            return new Double(doubleValue(v1) % doubleValue(v2));
        }
      }
      throw new ReportError(getDataType(v1)
          .concat("与").concat(getDataType(v2))
          .concat("不能求余"));
    }

    /**
     * Rank handling matches negate: a Short comes back as an Integer and a BigInteger as a
     * BigDecimal.
     */
    public static Object abs(Object v) {
      v = getSingleValue(v);
      if (v == null) {
        return null;
      }
      if (isNumber(v)) {
        int type = getNumberType(v);
        switch (type) {
          case INTEGER:
            return new Integer(Math.abs(intValue(v)));
          case LONG:
            return new Long(Math.abs(longValue(v)));
          case DOUBLE:
            return new Double(Math.abs(doubleValue(v)));
          case BIGDECIMAL:
            return toBigDecimal(v).abs();
        }
      }
      throw new ReportError(getDataType(v).concat("不能求绝对值"));
    }

    public static Object parse(String str) {
      return parse(str, true);
    }

    /**
     * Empty input gives null, while all-blank input is returned as given. Text starting with a
     * quote is a string, unescaped when hasEscape is set. Next, null, true and false are matched
     * case-insensitively, and a 0x prefix is read as hexadecimal into a Long. Plain numbers are
     * tried as int, then long, then double, so 3000000000 becomes a Long and 1e3 a Double.
     * Anything left is handed untrimmed to parseDate.
     */
    public static Object parse(String str, boolean hasEscape) {
      if (str.length() == 0) {
        return null;
      }
      String text = str.trim();
      int len = text.length();
      if (len == 0) {
        return str;
      }
      char ch = text.charAt(0);
      if (ch == '"' || ch == '\'') {
        if (hasEscape) {
          // The untrimmed original is passed, so surrounding blanks reach Escape.
          return Escape.removeEscAndQuote(str);
        } else {
          return str;
        }
      }
      if (text.equalsIgnoreCase("null")) {
        return null;
      }
      if (text.equalsIgnoreCase("true")) {
        return Boolean.TRUE;
      }
      if (text.equalsIgnoreCase("false")) {
        return Boolean.FALSE;
      }
      if (len > 2 &&
          ch == '0' && (text.charAt(1) == 'X' || text.charAt(1) == 'x')) {
        try {
          // Hex text too large for a long or with invalid digits falls through to the decimal
          // attempts.
          return ObjectCache.getLong(Long.parseLong(text.substring(2), 16));
        } catch (NumberFormatException e) {}
      }
      try {
        return ObjectCache.getInteger(Integer.parseInt(text));
      } catch (NumberFormatException e0) {}
      try {
        return new Long(Long.parseLong(text));
      } catch (NumberFormatException e1) {}
      try {
        return new Double(text);
      } catch (NumberFormatException e2) {}
      return parseDate(str);
    }

    /**
     * Tries the date, time and timestamp forms in that order, and the first that parses wins; if
     * none does, the original string is returned as a plain string value.
     */
    public static Object parseDate(String str) {
      try {
        return DateTool.parseDate(str);
      } catch (ParseException e) {}
      try {
        return DateTool.parseTime(str);
      } catch (ParseException e) {}
      try {
        return DateTool.parseTimestamp(str);
      } catch (ParseException e) {
        return str;
      }
    }

    /**
     * Writes a value as expression text: null stays null, an ExtCell becomes the result of its
     * getId, strings go through Escape.addEscAndQuote, and other values use toString. parse reads
     * text that starts with a quote back as a string.
     */
    public static String getExp(Object value) {
      if (value == null) {
        return null;
      } else if (value instanceof ExtCell) {
        return ((ExtCell) value).getId();
      } else if (value instanceof String) {
        return Escape.addEscAndQuote((String) value);
      } else {
        return value.toString();
      }
    }
}
