package com.evdaren.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.evdaren.report.engine.Variant2;

public class ChineseComparatorTest {

    /** 引擎的字符串比较按拼音排序(规则取自rule.txt) */
    @Test
    public void engineSortsStringsByPinyin() {
        String[] s = {"上海", "广州", "ABC", "北京", "abc"};
        Arrays.sort(s, ChineseComparator.getInstance());
        // Lower case sorts before upper case, Latin before Chinese, and Chinese by pinyin:
        // beijing, guangzhou, shanghai.
        assertArrayEquals(new String[] {"abc", "ABC", "北京", "广州", "上海"}, s);
        assertTrue(Variant2.compare("北京", "上海") < 0);
        // zhang sorts after li.
        assertTrue(Variant2.compare("张三", "李四") > 0);
    }
}
