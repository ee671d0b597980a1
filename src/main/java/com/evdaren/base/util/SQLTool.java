package com.evdaren.base.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * SQL参数的设置与结果值的读取
 */
public class SQLTool {

    /**
     * 设置SQL语句的参数
     * @param ps 语句
     * @param index 参数序号(从1开始)
     * @param value 参数值
     * @param type 参数类型(ArgumentDataType中的类型，数组类型取其元素类型)，其它值按值的类别设置
     */
    public static void setObject(PreparedStatement ps, int index, Object value, int type) throws SQLException {
        switch (type & 0xFF) {
            case ArgumentDataType.INTEGER:
                if (value == null) {
                    ps.setNull(index, Types.INTEGER);
                } else if (value instanceof Number) {
                    ps.setInt(index, ((Number) value).intValue());
                } else {
                    ps.setInt(index, Integer.parseInt(value.toString().trim()));
                }
                break;
            case ArgumentDataType.DOUBLE:
                if (value == null) {
                    ps.setNull(index, Types.DOUBLE);
                } else if (value instanceof BigDecimal) {
                    ps.setBigDecimal(index, (BigDecimal) value);
                } else if (value instanceof Number) {
                    ps.setDouble(index, ((Number) value).doubleValue());
                } else {
                    ps.setDouble(index, Double.parseDouble(value.toString().trim()));
                }
                break;
            case ArgumentDataType.STRING:
                if (value == null) {
                    ps.setNull(index, Types.VARCHAR);
                } else if (value instanceof java.util.Date) {
                    ps.setString(index, DateTool.formatTimestamp((java.util.Date) value));
                } else {
                    ps.setString(index, value.toString());
                }
                break;
            case ArgumentDataType.DATE:
                if (value == null) {
                    ps.setNull(index, Types.DATE);
                } else {
                    ps.setDate(index, new java.sql.Date(toDate(value, ArgumentDataType.DATE).getTime()));
                }
                break;
            case ArgumentDataType.TIME:
                if (value == null) {
                    ps.setNull(index, Types.TIME);
                } else {
                    ps.setTime(index, new java.sql.Time(toDate(value, ArgumentDataType.TIME).getTime()));
                }
                break;
            case ArgumentDataType.TIMESTAMP:
                if (value == null) {
                    ps.setNull(index, Types.TIMESTAMP);
                } else {
                    java.util.Date d = toDate(value, ArgumentDataType.TIMESTAMP);
                    if (d instanceof java.sql.Timestamp) {
                        ps.setTimestamp(index, (java.sql.Timestamp) d);
                    } else {
                        ps.setTimestamp(index, new java.sql.Timestamp(d.getTime()));
                    }
                }
                break;
            case ArgumentDataType.BOOLEAN:
                if (value == null) {
                    ps.setNull(index, Types.BOOLEAN);
                } else if (value instanceof Boolean) {
                    ps.setBoolean(index, ((Boolean) value).booleanValue());
                } else {
                    ps.setBoolean(index, Boolean.valueOf(value.toString().trim()).booleanValue());
                }
                break;
            default:
                if (value == null) {
                    ps.setNull(index, Types.VARCHAR);
                } else if (value instanceof java.sql.Timestamp) {
                    ps.setTimestamp(index, (java.sql.Timestamp) value);
                } else if (value instanceof java.sql.Date) {
                    ps.setDate(index, (java.sql.Date) value);
                } else if (value instanceof java.sql.Time) {
                    ps.setTime(index, (java.sql.Time) value);
                } else if (value instanceof java.util.Date) {
                    ps.setTimestamp(index, new java.sql.Timestamp(((java.util.Date) value).getTime()));
                } else {
                    ps.setObject(index, value);
                }
        }
    }

    private static java.util.Date toDate(Object value, int type) throws SQLException {
        if (value instanceof java.util.Date) {
            return (java.util.Date) value;
        }
        if (value instanceof Number) {
            return new java.util.Date(((Number) value).longValue());
        }
        String s = value.toString();
        try {
            switch (type) {
                case ArgumentDataType.DATE:
                    return DateTool.parseDate(s);
                case ArgumentDataType.TIME:
                    return DateTool.parseTime(s);
                default:
                    try {
                        return DateTool.parseTimestamp(s);
                    } catch (java.text.ParseException e) {
                        return DateTool.parseDate(s);
                    }
            }
        } catch (java.text.ParseException e) {
            throw new SQLException("无法转换为日期时间的参数值：" + s);
        }
    }

    /**
     * 读取结果集的值，字符串按数据库字符集转换为GBK
     * @param rs 结果集
     * @param col 列号(从1开始)
     * @param charset 数据库字符集，为null、GBK或GB2312时不转换
     */
    public static Object getObject(ResultSet rs, int col, String charset)
            throws SQLException, UnsupportedEncodingException {
        Object data = rs.getObject(col);
        if (data instanceof String && charset != null && !"GBK".equalsIgnoreCase(charset)
                && !"GB2312".equalsIgnoreCase(charset)) {
            data = new String(((String) data).getBytes(charset), "GBK");
        }
        return data;
    }
}
