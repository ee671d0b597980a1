/*
 * Defines integer ids for parameter data types, maps each id to a Chinese display name and back,
 * and converts a string value into a Java or java.sql object for a given type id. The ids and
 * names sit in two parallel arrays matched by index, and each lookup walks them in order.
 * getProperData turns a value into an Integer, Double, String, Date, Time, Timestamp or Boolean,
 * or into an ArrayList of elements for the array types.
 */
package com.evdaren.base.util;

import com.evdaren.base.tool.Tools;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

public class ArgumentDataType{
    public static final int INTEGER = 17;
    public static final int DOUBLE = 19;
    public static final int STRING = 6;
    public static final int DATE = 2;
    public static final int TIME = 3;
    public static final int TIMESTAMP = 4;
    public static final int BOOLEAN = 5;
    public static final int DEFAULT = 9;

    /**
     * An array type id is its element type id plus 256, e.g. ARR_INTEGER = 256 + 17 = 273.
     */
    public static final int ARR_INTEGER = 256 + INTEGER;
    public static final int ARR_DOUBLE = 256 + DOUBLE;
    public static final int ARR_STRING = 256 + STRING;

    /**
     * types[i] and names[i] must describe the same type, so a new type has to be inserted into
     * both arrays at the same position.
     */
    private static final int types[] = {
            INTEGER, DOUBLE, STRING, DATE, TIME, TIMESTAMP, BOOLEAN,
            ARR_INTEGER, ARR_DOUBLE, ARR_STRING, DEFAULT
    };
    private static final String names[] = {
            "整数", "实数", "字符串", "日期", "时间", "日期时间", "布尔",
            "整数组", "实数组", "字符串组", "默认"
    };

    public static int getTotalType() {
        return types.length;
    }

    public static int[] getTypeIds() {
        return types;
    }

    public static String[] getTypeNames() {
        return names;
    }

    public static String getTypeName(int type) {
        for (int i = 0; i < getTotalType(); i++) {
            if (type == types[i]) {
                return names[i];
            }
        }
        // An id that is not in the table, such as 1, yields an empty string, not null.
        return "";
    }

    /**
     * 根据类型名称得到相应的ID
     * @param typeName 类型名称
     * @return 类型ID，未找到时返回-1
     */
    public static int getTypeId(String typeName) {
        for (int i = 0; i < getTotalType(); i++) {
            // Matching ignores case; a null name matches nothing, so the result is -1.
            if (names[i].equalsIgnoreCase(typeName)) {
                return types[i];
            }
        }
        return -1;
    }

    /**
     * 将字符串转换成sql对应的正确数据类型
     * @param typeId 数据类型
     * @param strValue String格式的值
     * @return 对应的正确类型的值。值为空或类型未知时返回null
     */
    public static Object getProperData(int typeId, String strValue) {
        Object o = null;
        // A value rejected by Tools.isValidString returns null before any parsing.
        if (!Tools.isValidString(strValue)) {
            return o;
        }

        Vector vt;
        ArrayList al;

        switch (typeId) {
            case INTEGER:
                // Scalar parses trim the input and throw the library's runtime exception on bad
                // text, e.g. NumberFormatException for "1.5" as INTEGER, or
                // IllegalArgumentException when a DATE is not in yyyy-mm-dd form.
                o = Integer.valueOf(strValue.trim());
                break;
            case DOUBLE:
                o = Double.valueOf(strValue.trim());
                break;
            case STRING:
                // STRING keeps the value exactly as given, without trimming.
                o = strValue;
                break;
            case DATE:
                o = Date.valueOf(strValue.trim());
                break;
            case TIME:
                o = Time.valueOf(strValue.trim());
                break;
            case TIMESTAMP:
                o = Timestamp.valueOf(strValue.trim());
                break;
            case BOOLEAN:
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // becomes false, not an error.
                o = Boolean.valueOf(strValue.trim());
                break;
            case ARR_INTEGER:
                // Array types split the value at commas with Tools.getVector and parse each
                // element without trimming it here, e.g. "1,2,3" as ARR_INTEGER becomes an
                // ArrayList of 1, 2 and 3.
                vt = Tools.getVector(strValue, ',');
                al = new ArrayList();
                for (int i = 0; i < vt.size(); i++) {
                    al.add(Integer.valueOf((String)vt.get(i)));
                }
                o = al;
                break;
            case ARR_DOUBLE:
                vt = Tools.getVector(strValue, ',');
                al = new ArrayList();
                for (int i = 0; i < vt.size(); i++) {
                    al.add(Double.valueOf((String)vt.get(i)));
                }
                o = al;
                break;
            case ARR_STRING:
                vt = Tools.getVector(strValue, ',');
                al = new ArrayList();
                for (int i = 0; i < vt.size(); i++) {
                    al.add(vt.get(i));
                }
                o = al;
                break;
        }
        // DEFAULT and unknown ids match no case, so o is still null here.
        return o;
    }
}
