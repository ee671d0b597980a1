package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

import java.util.ArrayList;

/**
 * 更新设置(单元格属性4801): 一个或多个更新, 每个更新把若干单元格写回一个表
 * 格式: 更新之间用;分隔, 每个更新为,分隔的SegmentSet, 如
 * name="Update1",ds="",table="T",keyCol="ID",keyValue=(A2),updateCol="NAME,AMT",updateValue=(B2,C2)
 * 单元格列表不加引号只加括号, 以便插删行列时单元格引用能随之变化
 */
public class UpdateProp {
    private ArrayList updates = new ArrayList();

    public UpdateProp(String s) {
        if (s == null || s.trim().length() == 0)
            return;
        ArgumentTokenizer at = new ArgumentTokenizer(s, ';');
        while (at.hasMoreTokens()) {
            String item = at.nextToken();
            if (item == null || item.trim().length() == 0)
                continue;
            updates.add(new Update(item));
        }
    }

    public int getUpdateCount() {
        return updates.size();
    }

    public int appendUpdate() {
        updates.add(new Update(null));
        return updates.size() - 1;
    }

    public void removeUpdate(int i) {
        updates.remove(i);
    }

    public Object getUpdate(int i) {
        return updates.get(i);
    }

    private Update get(int i) {
        return (Update) updates.get(i);
    }

    public String getName(int i) {
        return get(i).name;
    }

    public void setName(int i, String s) {
        get(i).name = s;
    }

    public String getDataSource(int i) {
        return get(i).dataSource;
    }

    public void setDataSource(int i, String s) {
        get(i).dataSource = s;
    }

    public String getTableName(int i) {
        return get(i).tableName;
    }

    public void setTableName(int i, String s) {
        get(i).tableName = s;
    }

    public String getKeyCol(int i) {
        return get(i).keyCol;
    }

    public void setKeyCol(int i, String s) {
        get(i).keyCol = s;
    }

    public String getKeyValue(int i) {
        return get(i).keyValue;
    }

    public void setKeyValue(int i, String s) {
        get(i).keyValue = s;
    }

    public String getUpdateCol(int i) {
        return get(i).updateCol;
    }

    public void setUpdateCol(int i, String s) {
        get(i).updateCol = s;
    }

    public String getUpdateValue(int i) {
        return get(i).updateValue;
    }

    public void setUpdateValue(int i, String s) {
        get(i).updateValue = s;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < updates.size(); i++) {
            if (i > 0)
                sb.append(';');
            sb.append(updates.get(i).toString());
        }
        return sb.toString();
    }

    static class Update {
        String name = "", dataSource = "", tableName = "";
        String keyCol = "", keyValue = "", updateCol = "", updateValue = "";

        Update(String s) {
            if (s == null)
                return;
            SegmentSet ss = new SegmentSet(s, ',');
            name = text(ss.get("name"));
            dataSource = text(ss.get("ds"));
            tableName = text(ss.get("table"));
            keyCol = text(ss.get("keyCol"));
            keyValue = cells(ss.get("keyValue"));
            updateCol = text(ss.get("updateCol"));
            updateValue = cells(ss.get("updateValue"));
        }

        private static String text(String v) {
            if (v == null)
                return "";
            return Escape.removeEscAndQuote(v.trim());
        }

        private static String cells(String v) {
            if (v == null)
                return "";
            v = v.trim();
            if (v.startsWith("(") && v.endsWith(")"))
                v = v.substring(1, v.length() - 1);
            return v.trim();
        }

        private static String quote(String v) {
            return Escape.addEscAndQuote(v == null ? "" : v);
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("name=").append(quote(name));
            sb.append(",ds=").append(quote(dataSource));
            sb.append(",table=").append(quote(tableName));
            sb.append(",keyCol=").append(quote(keyCol));
            sb.append(",keyValue=(").append(keyValue == null ? "" : keyValue).append(')');
            sb.append(",updateCol=").append(quote(updateCol));
            sb.append(",updateValue=(").append(updateValue == null ? "" : updateValue).append(')');
            return sb.toString();
        }
    }
}
