package com.evdaren.base.util;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final char[] LOWER_DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static final char[] UPPER_DIGITS = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
    private static final String[] LOWER_UNITS = {"", "十", "百", "千"};
    private static final String[] UPPER_UNITS = {"", "拾", "佰", "仟"};
    private static final String[] GROUP_UNITS = {"", "万", "亿", "万亿", "亿亿"};
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 串为null或去掉首尾空白后为空串时返回true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 串为null或只由空白字符组成时返回true
     */
    public static boolean isSpaceString(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把src中所有的find替换为rep(按字面值)
     */
    public static String replace(String src, String find, String rep) {
        if (src == null || find == null || find.length() == 0) {
            return src;
        }
        if (rep == null) {
            rep = "";
        }
        int pos = src.indexOf(find);
        if (pos < 0) {
            return src;
        }
        StringBuffer sb = new StringBuffer(src.length() + 16);
        int start = 0;
        while (pos >= 0) {
            sb.append(src.substring(start, pos)).append(rep);
            start = pos + find.length();
            pos = src.indexOf(find, start);
        }
        sb.append(src.substring(start));
        return sb.toString();
    }

    /**
     * 判断整个串是否与格式串匹配。格式串中*匹配任意个字符，?匹配一个字符，\使其后字符按字面值匹配
     * @param s 要判断的串
     * @param pattern 格式串
     * @param ignoreCase 是否忽略大小写
     */
    public static boolean matches(String s, String pattern, boolean ignoreCase) {
        if (s == null || pattern == null) {
            return false;
        }
        int plen = pattern.length();
        char[] pc = new char[plen];
        // 0:普通字符 1:* 2:?
        byte[] pk = new byte[plen];
        int n = 0;
        for (int i = 0; i < plen; i++) {
            char c = pattern.charAt(i);
            if (c == '\\' && i + 1 < plen) {
                pc[n++] = pattern.charAt(++i);
            } else if (c == '*') {
                pk[n++] = 1;
            } else if (c == '?') {
                pk[n++] = 2;
            } else {
                pc[n++] = c;
            }
        }

        int si = 0, pi = 0, starP = -1, starS = 0;
        int slen = s.length();
        while (si < slen) {
            if (pi < n && (pk[pi] == 2 || (pk[pi] == 0 && same(s.charAt(si), pc[pi], ignoreCase)))) {
                si++;
                pi++;
            } else if (pi < n && pk[pi] == 1) {
                starP = pi++;
                starS = si;
            } else if (starP >= 0) {
                pi = starP + 1;
                si = ++starS;
            } else {
                return false;
            }
        }
        while (pi < n && pk[pi] == 1) {
            pi++;
        }
        return pi == n;
    }

    private static boolean same(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        return ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                || Character.toLowerCase(a) == Character.toLowerCase(b));
    }

    /**
     * 把整数转为中文数字，如105为一百零五
     * @param n 整数
     * @param abbreviate 是否简写，为true时10至19写作十…而不是一十…
     * @param upper 是否用大写数字(壹贰叁)
     */
    public static String toChinese(long n, boolean abbreviate, boolean upper) {
        char[] digits = upper ? UPPER_DIGITS : LOWER_DIGITS;
        if (n == 0) {
            return String.valueOf(digits[0]);
        }
        StringBuffer sb = new StringBuffer(32);
        if (n < 0) {
            sb.append('负');
        }
        int begin = sb.length();

        int[] groups = new int[GROUP_UNITS.length];
        int count = 0;
        long v = n;
        while (v != 0) {
            groups[count++] = (int) Math.abs(v % 10000);
            v /= 10000;
        }

        boolean needZero = false;
        for (int i = count - 1; i >= 0; i--) {
            int g = groups[i];
            if (g == 0) {
                needZero = true;
                continue;
            }
            if (sb.length() > begin && (needZero || g < 1000)) {
                sb.append(digits[0]);
            }
            appendGroup(sb, g, digits, upper ? UPPER_UNITS : LOWER_UNITS);
            sb.append(GROUP_UNITS[i]);
            needZero = false;
        }

        if (abbreviate && sb.length() >= begin + 2 && sb.charAt(begin) == digits[1]
                && sb.charAt(begin + 1) == (upper ? UPPER_UNITS : LOWER_UNITS)[1].charAt(0)) {
            sb.deleteCharAt(begin);
        }
        return sb.toString();
    }

    private static void appendGroup(StringBuffer sb, int g, char[] digits, String[] units) {
        boolean started = false;
        boolean zero = false;
        for (int p = 3; p >= 0; p--) {
            int d = (g / POW10[p]) % 10;
            if (d == 0) {
                if (started) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append(digits[0]);
                    zero = false;
                }
                sb.append(digits[d]).append(units[p]);
                started = true;
            }
        }
    }

    private static final int[] POW10 = {1, 10, 100, 1000};

    /**
     * 把value的低bytes个字节以十六进制追加到buf，每字节两位，高位在前
     */
    public static void appendHexString(StringBuffer buf, int value, int bytes) {
        for (int i = bytes * 2 - 1; i >= 0; i--) {
            buf.append(HEX[(value >> (i * 4)) & 0xf]);
        }
    }
}
