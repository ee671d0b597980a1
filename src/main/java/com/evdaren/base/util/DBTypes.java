package com.evdaren.base.util;

import java.sql.Types;

/**
 * 数据库类型。类型表同com.evdaren.base.module.DBTypeEx(本类的子类)。
 */
public class DBTypes {
    private static final int UNKNOWN = 0;
    private static final int ORACLE = 1;
    private static final int ACCESS = 7;
    private static final int DB2 = 9;
    /** Essbase OLAP服务器 */
    private static final int ESSBASE = 101;

    /**
     * The index equals the type number, for example names[9] is "DB2". ESSBASE (101) lies outside
     * the array and is handled separately.
     */
    private static final String[] names = {
            "UNKNOW", "ORACLE", "SQLSVR", "SYBASE", "SQLANY", "INFMIX",
            "FOXPRO", "ACCESS", "FOXBAS", "DB2", "MYSQL"
    };

    /**
     * 由数据库类型名(不分大小写)或类型编号串取类型，null或未知时返回0
     */
    public static int getDBType(String dbType) {
        if (dbType == null) {
            return UNKNOWN;
        }
        String s = dbType.trim();
        // The loop starts at 1, so index 0 is never matched by name. Names are tried before
        // numbers, and "db2" and " 9 " both give 9.
        for (int i = 1; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(s)) {
                return i;
            }
        }
        if ("ESSBASE".equalsIgnoreCase(s)) {
            return ESSBASE;
        }
        try {
            int t = Integer.parseInt(s);
            // Numbers outside 1..names.length-1, other than 101, give UNKNOWN.
            if ((t > 0 && t < names.length) || t == ESSBASE) {
                return t;
            }
        }
        catch (NumberFormatException e) {
        }
        return UNKNOWN;
    }

    /**
     * 取数据库类型名
     */
    public static String getDBTypeName(int dbType) {
        if (dbType > 0 && dbType < names.length) {
            return names[dbType];
        }
        if (dbType == ESSBASE) {
            return "ESSBASE";
        }
        return names[UNKNOWN];
    }

    /**
     * 把值转为指定数据库中的SQL常量
     * @param dbType 数据库类型
     * @param value 值
     * @param sqlType 列的java.sql.Types类型
     */
    public static String getDBConst(int dbType, String value, int sqlType) {
        if (value == null) {
            // Null gives the SQL keyword, unquoted.
            return "null";
        }
        switch (sqlType) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                // Blank numbers become null, otherwise the value is emitted as given, unquoted and
                // untrimmed.
                if (value.trim().length() == 0) {
                    return "null";
                }
                return value;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                if (value.trim().length() == 0) {
                    return "null";
                }
                // The value is trimmed and its quotes are doubled before it is wrapped in the
                // vendor's date syntax.
                String v = StringUtils.replace(value.trim(), "'", "''");
                switch (dbType) {
                    case ORACLE:
                        if (sqlType == Types.DATE) {
                            return "to_date('" + v + "','yyyy-mm-dd')";
                        }
                        return "to_date('" + v + "','yyyy-mm-dd hh24:mi:ss')";
                    case DB2:
                        if (sqlType == Types.DATE) {
                            return "DATE('" + v + "')";
                        }
                        if (sqlType == Types.TIME) {
                            return "TIME('" + v + "')";
                        }
                        return "TIMESTAMP('" + v + "')";
                    case ACCESS:
                        return "#" + v + "#";
                    default:
                        return "'" + v + "'";
                }
            default:
                // Everything else becomes a quoted string with its single quotes doubled, so it's
                // becomes 'it''s'. The value is not trimmed, and a blank value stays a quoted
                // blank string.
                return "'" + StringUtils.replace(value, "'", "''") + "'";
        }
    }
}
