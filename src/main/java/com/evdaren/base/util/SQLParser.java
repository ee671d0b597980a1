package com.evdaren.base.util;

/**
 * SQL语句的子句分析与修改。
 * 子句编号：0 SELECT，1 FROM，2 WHERE，3 GROUP BY，4 HAVING，5 ORDER BY。
 * 关键字不分大小写，只在括号外、引号外查找(同SQLUtil的扫描方式)。
 */
public class SQLParser {
    private static final int GROUP = 3;
    private static final int ORDER = 5;

    private static final String[] KEYS = {"SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER"};
    private static final String[] KEYWORDS = {"SELECT", "FROM", "WHERE", "GROUP BY", "HAVING", "ORDER BY"};

    /**
     * 找出各子句关键字的位置。返回[0][n]为关键字起点，[1][n]为关键字终点，没有该子句时起点为-1
     */
    private static int[][] scan(String sql) {
        int[][] pos = new int[2][KEYS.length];
        for (int k = 0; k < KEYS.length; k++) {
            pos[0][k] = -1;
        }
        int len = sql.length();
        int depth = 0;
        int i = 0;
        while (i < len) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int j = i + 1;
                while (j < len) {
                    if (sql.charAt(j) == c) {
                        if (j + 1 < len && sql.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                i = j + 1;
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (depth == 0 && Character.isLetter(c)
                    && (i == 0 || !isWordChar(sql.charAt(i - 1)))) {
                int e = wordEnd(sql, i);
                String word = sql.substring(i, e);
                for (int k = 0; k < KEYS.length; k++) {
                    if (pos[0][k] < 0 && KEYS[k].equalsIgnoreCase(word)) {
                        int end = e;
                        if (k == GROUP || k == ORDER) {
                            int b = e;
                            while (b < len && Character.isWhitespace(sql.charAt(b))) {
                                b++;
                            }
                            int be = wordEnd(sql, b);
                            if (!"BY".equalsIgnoreCase(sql.substring(b, be))) {
                                break;
                            }
                            end = be;
                        }
                        pos[0][k] = i;
                        pos[1][k] = end;
                        e = end;
                        break;
                    }
                }
                i = e;
                continue;
            }
            i++;
        }
        return pos;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.';
    }

    private static int wordEnd(String s, int i) {
        int len = s.length();
        while (i < len && isWordChar(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** 子句n之后的下一个子句的起点，没有时为串长 */
    private static int nextStart(int[][] pos, int n, int len) {
        int next = len;
        for (int k = 0; k < KEYS.length; k++) {
            if (pos[0][k] > pos[0][n] && pos[0][k] < next) {
                next = pos[0][k];
            }
        }
        return next;
    }

    /**
     * 取SQL语句的子句(不含关键字)
     * @param sql SQL语句
     * @param n 子句编号
     * @return 子句内容，没有该子句时返回""
     */
    public static String getClause(String sql, int n) {
        if (sql == null || n < 0 || n >= KEYS.length) {
            return "";
        }
        int[][] pos = scan(sql);
        if (pos[0][n] < 0) {
            return "";
        }
        return sql.substring(pos[1][n], nextStart(pos, n, sql.length())).trim();
    }

    /**
     * 修改SQL语句的子句。子句不存在时插入到应在的位置，新内容为空时删除该子句
     * @param sql SQL语句
     * @param n 子句编号
     * @param body 子句的新内容(不含关键字)
     * @return 修改后的SQL语句
     */
    public static String modify(String sql, int n, String body) {
        if (sql == null) {
            sql = "";
        }
        if (n < 0 || n >= KEYS.length) {
            return sql;
        }
        boolean empty = body == null || body.trim().length() == 0;
        int len = sql.length();
        int[][] pos = scan(sql);
        if (pos[0][n] >= 0) {
            int end = nextStart(pos, n, len);
            if (empty) {
                String before = rtrim(sql.substring(0, pos[0][n]));
                String after = sql.substring(end);
                if (before.length() > 0 && after.length() > 0) {
                    return before + " " + after;
                }
                return before + after;
            }
            String old = sql.substring(pos[1][n], end);
            String lead = old.substring(0, old.length() - ltrim(old).length());
            String trail = old.substring(rtrim(old).length());
            if (lead.length() == 0) {
                lead = " ";
            }
            if (trail.length() == 0 && end < len) {
                trail = " ";
            }
            return sql.substring(0, pos[1][n]) + lead + body.trim() + trail + sql.substring(end);
        }
        if (empty) {
            return sql;
        }
        int at = len;
        for (int k = n + 1; k < KEYS.length; k++) {
            if (pos[0][k] >= 0 && pos[0][k] < at) {
                at = pos[0][k];
            }
        }
        String before = sql.substring(0, at);
        String after = sql.substring(at);
        StringBuffer sb = new StringBuffer(len + body.length() + 16);
        sb.append(before);
        if (before.length() > 0 && !Character.isWhitespace(before.charAt(before.length() - 1))) {
            sb.append(' ');
        }
        sb.append(KEYWORDS[n]).append(' ').append(body.trim());
        if (after.length() > 0) {
            sb.append(' ').append(after);
        }
        return sb.toString();
    }

    private static String rtrim(String s) {
        int e = s.length();
        while (e > 0 && Character.isWhitespace(s.charAt(e - 1))) {
            e--;
        }
        return s.substring(0, e);
    }

    private static String ltrim(String s) {
        int b = 0;
        while (b < s.length() && Character.isWhitespace(s.charAt(b))) {
            b++;
        }
        return s.substring(b);
    }
}
