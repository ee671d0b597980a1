package com.evdaren.base.util;

/**
 * 识别引号和括号的表达式/SQL文本查找、替换和扫描。
 * 标志位：1 忽略大小写；2 也在括号内查找；4 只替换第一处；8 全词匹配；16 也在引号内查找。
 */
public class Sentence
{
    private static final int IGNORE_CASE = 1;

    private static final int IGNORE_PARENTHESES = 2;

    private static final int ONLY_FIRST = 4;

    private static final int ONLY_PHRASE = 8;

    private static final int IGNORE_QUOTE = 16;

    /**
     * 从from起查找find，返回位置，找不到返回-1
     */
    public static int indexOf(String src, String find, int from, int flags)
    {
        if (src == null || find == null || find.length() == 0)
            return -1;
        boolean ignoreCase = (flags & IGNORE_CASE) != 0;
        boolean inGroups = (flags & IGNORE_PARENTHESES) != 0;
        boolean wholeWord = (flags & ONLY_PHRASE) != 0;
        boolean inQuotes = (flags & IGNORE_QUOTE) != 0;
        int len = src.length();
        int flen = find.length();
        int i = from < 0 ? 0 : from;
        while (i <= len - flen)
        {
            char c = src.charAt(i);
            int end = -1;
            if (!inQuotes && (c == '"' || c == '\''))
                end = scanQuotation(src, i);
            else if (!inGroups && c == '(')
                end = scanParenthesis(src, i);
            else if (!inGroups && c == '[')
                end = scanBracket(src, i);
            else if (!inGroups && c == '{')
                end = scanBrace(src, i);
            if (end >= 0)
            {
                i = end + 1;
                continue;
            }
            if (src.regionMatches(ignoreCase, i, find, 0, flen))
            {
                if (!wholeWord || (!isWordChar(src, i - 1) && !isWordChar(src, i + flen)))
                    return i;
            }
            i++;
        }
        return -1;
    }

    private static boolean isWordChar(String s, int i)
    {
        if (i < 0 || i >= s.length())
            return false;
        char c = s.charAt(i);
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * 全词查找
     */
    public static int phraseAt(String src, String phrase, int from, int flags)
    {
        return indexOf(src, phrase, from, flags | ONLY_PHRASE);
    }

    public static String replace(String src, String find, String rep, int flags)
    {
        return replace(src, 0, find, rep, flags);
    }

    /**
     * 把from起的find替换为rep
     */
    public static String replace(String src, int from, String find, String rep, int flags)
    {
        if (src == null)
            return null;
        if (rep == null)
            rep = "";
        int pos = indexOf(src, find, from, flags);
        if (pos < 0)
            return src;
        StringBuffer sb = new StringBuffer(src.length());
        int last = 0;
        while (pos >= 0)
        {
            sb.append(src.substring(last, pos)).append(rep);
            last = pos + find.length();
            if ((flags & ONLY_FIRST) != 0)
                break;
            pos = indexOf(src, find, last, flags);
        }
        sb.append(src.substring(last));
        return sb.toString();
    }

    /**
     * i处为引号，返回匹配的引号位置，找不到返回-1
     */
    public static int scanQuotation(String s, int i)
    {
        return scanQuotation(s, i, '\\');
    }

    public static int scanQuotation(String s, int i, char escape)
    {
        char quote = s.charAt(i);
        int len = s.length();
        for (int j = i + 1; j < len; j++)
        {
            char c = s.charAt(j);
            if (c == escape)
                j++;
            else if (c == quote)
                return j;
        }
        return -1;
    }

    public static int scanParenthesis(String s, int i)
    {
        return scanGroup(s, i, '(', ')');
    }

    public static int scanBracket(String s, int i)
    {
        return scanGroup(s, i, '[', ']');
    }

    public static int scanBrace(String s, int i)
    {
        return scanGroup(s, i, '{', '}');
    }

    private static int scanGroup(String s, int i, char open, char close)
    {
        int depth = 0;
        int len = s.length();
        for (int j = i; j < len; j++)
        {
            char c = s.charAt(j);
            if (c == '\\')
            {
                j++;
            }
            else if (c == '"' || c == '\'')
            {
                int end = scanQuotation(s, j);
                if (end >= 0)
                    j = end;
            }
            else if (c == open)
            {
                depth++;
            }
            else if (c == close)
            {
                if (--depth == 0)
                    return j;
            }
        }
        return -1;
    }

    /**
     * 返回从i起的标识符最后一个字符的位置，i处不是标识符字符时返回i-1
     */
    public static int scanIdentifier(String s, int i)
    {
        int len = s.length();
        int j = i;
        while (j < len && Character.isJavaIdentifierPart(s.charAt(j))
               && !Character.isIdentifierIgnorable(s.charAt(j)))
            j++;
        return j - 1;
    }
}
