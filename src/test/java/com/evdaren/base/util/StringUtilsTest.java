package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    /** like运算与like2函数：*任意串，?单个字符，\转义，整串匹配 */
    @Test
    public void wildcardMatching() {
        assertTrue(StringUtils.matches("北京市海淀区", "北京*", false));
        assertTrue(StringUtils.matches("a1c", "a?c", false));
        // The pattern must cover the whole string, so the extra trailing d makes it fail.
        assertFalse(StringUtils.matches("abcd", "a?c", false));
        // true ignores case, and '*' may span characters that include c.
        assertTrue(StringUtils.matches("ABCxyzC", "a*c", true));
        assertFalse(StringUtils.matches("ABC", "a*c", false));
        // The escaped '*' is a literal asterisk, so only "50%*" matches. '%' is no wildcard here.
        assertTrue(StringUtils.matches("50%*", "50%\\*", false));
        assertFalse(StringUtils.matches("50%x", "50%\\*", false));
        // '*' also matches the empty string.
        assertTrue(StringUtils.matches("", "*", false));
    }

    /** 页码的中文数字 */
    @Test
    public void chineseNumerals() {
        // true drops the 一 before a leading 十: 12 gives 十二 rather than 一十二.
        assertEquals("十二", StringUtils.toChinese(12, true, false));
        assertEquals("一十二", StringUtils.toChinese(12, false, false));
        assertEquals("一百零五", StringUtils.toChinese(105, true, false));
        assertEquals("一千零一十", StringUtils.toChinese(1010, true, false));
        // A run of zero digits is read as a single 零.
        assertEquals("十万零三", StringUtils.toChinese(100003, true, false));
        assertEquals("一亿零一", StringUtils.toChinese(100000001, true, false));
        // The third argument switches to the formal digits.
        assertEquals("壹仟零壹万", StringUtils.toChinese(10010000, false, true));
        assertEquals("零", StringUtils.toChinese(0, true, false));
    }

    @Test
    public void hexColourAndReplace() {
        StringBuffer sb = new StringBuffer("#");
        // Only the low 3 bytes are written, as two upper-case hex digits each, so the ff byte is
        // dropped.
        StringUtils.appendHexString(sb, 0xff0a0b0c, 3);
        assertEquals("#0A0B0C", sb.toString());
        assertEquals("2004-01-01", StringUtils.replace("2004/01/01", "/", "-"));
        assertEquals(null, StringUtils.replace(null, "/", "-"));
    }
}
