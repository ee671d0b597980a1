/*
 * Copies the rows of a JDBC ResultSet into a DataSet. Columns are added first, named from the
 * caller's list or from the result-set metadata. The cursor is then placed on the start row, and
 * rows are copied until it runs out or passes the end count. When a non-GBK encoding is
 * configured, strings are re-decoded as GBK.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

public class DataSetTool {
    /**
     * Returns null only when rs is null. When ds is null, a new DataSet is filled. Positioning
     * assumes the cursor sits before the first row.
     */
    public static DataSet populate(DataSet ds, ResultSet rs, int start, int end, String encoding, List colNameList, boolean rsIsForward)
            throws UnsupportedEncodingException, SQLException {
        if (rs == null) {
            return null;
        }
        if (ds == null) {
            ds = new DataSet();
        }

        ResultSetMetaData rsmd = rs.getMetaData();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
            // Names are matched by position. A shorter list names only the leading columns, and
            // the remaining columns keep their metadata names.
            if (colNameList != null && colNameList.size() > i) {
                ds.addColumn((String) colNameList.get(i));
            } else {
                ds.addColumn(rsmd.getColumnName(i + 1));
            }
        }

        boolean more = true;
        // For start > 0, the cursor ends on row number start: start=3 calls next() three times, or
        // absolute(3). A start of 0 or below lands on the first row.
        if (start > 0) {
            if (rsIsForward) {
                for (int i = 0; i < start; i++) more = rs.next();
            } else {
                try {
                    more = rs.absolute(start);
                } catch (SQLException e) {
                    // 不支持定位时逐行前移
                    for (int i = 0; i < start; i++) {
                        more = rs.next();
                    }
                }
            }
        } else {
            more = rs.next();
        }
        // An empty result, or a start past the last row, still returns ds with its columns added.
        if (!more) {
            return ds;
        }


        // rcount counts copied rows from start. With start=1 and end=3, rows 1, 2 and 3 are
        // copied, then rcount is 4 and the loop stops. rs.next() runs before the end test, so the
        // cursor ends one row past the last row copied.
        int rcount = start;
        boolean isGBK = "GBK".equalsIgnoreCase(encoding) || encoding == null;

        try {
            do {
                Row row = ds.addRow();
                for (int i = 1; i <= ds.getColumnCount(); i++) {
                    Object data = rs.getObject(i);
                    if (data != null && data instanceof String && !isGBK) {
                        try {
                            // The string is turned back into bytes with the configured encoding
                            // and those bytes are decoded as GBK. A bad encoding name is reported
                            // as ReportError.
                            data = new String(((String) data).getBytes(encoding), "GBK");
                        } catch (Exception ex1) {
                            throw new ReportError("数据编码：" + encoding + " 不正确，请检查数据源的数据编码配置", ex1);
                        }
                    }

                    row.setData(i, data);
                }
                rcount++;
            } while (rs.next() && (end <= 0 || rcount <= end));
        } catch (Exception ex) {
            // 读取出错时将异常抛给调用方
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new RuntimeException(ex);
        }

        return ds;
    }

    public static DataSet populate(DataSet ds, ResultSet rs, String encoding, List columnNames) throws UnsupportedEncodingException, SQLException {
        return populate(ds, rs, 0, 0, encoding, columnNames, true);
    }

    public static DataSet populate(ResultSet rs, String encoding, List columnNames) throws UnsupportedEncodingException, SQLException {
        return populate(null, rs, 0, 0, encoding, columnNames, true);
    }

    public static DataSet populate(DataSet ds, ResultSet rs, String encoding) throws UnsupportedEncodingException, SQLException {
        return populate(ds, rs, 0, 0, encoding, null, true);
    }

    public static DataSet populate(ResultSet rs, String encoding) throws UnsupportedEncodingException, SQLException {
        return populate(null, rs, 0, 0, encoding, null, true);
    }

}
