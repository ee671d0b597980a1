/*
 * Builds a RuleBasedCollator once from the UTF-8 rule text in the classpath resource
 * com/evdaren/base/util/rule.txt and hands the same cached instance to every later caller.
 * getInstance resolves this class through loadClass and reads the resource through that class's
 * loader. It wraps any failure in ReportError.
 */
package com.evdaren.base.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.RuleBasedCollator;
import java.util.Arrays;
import java.util.Comparator;

public class ChineseComparator {
    static Comparator cc = null;
    static int BUFFER_SIZE = 8096;
    static Class comparatorClass;

    public static Comparator getInstance() {
        if (cc == null) {
            // The whole rule text is gathered before the collator is built; 100k is only the
            // starting capacity and grows for larger files.
            StringBuffer rule = new StringBuffer(100 * 1024); //100k
            int c = BUFFER_SIZE;
            char[] buf = new char[BUFFER_SIZE];
            Class tmp = (comparatorClass == null) ? (comparatorClass = loadClass("com.evdaren.base.util.ChineseComparator")) : comparatorClass;
            ClassLoader cl = tmp.getClassLoader();
            try {
                InputStream in = cl.getResourceAsStream("com/evdaren/base/util/rule.txt");
                if (in == null) {
                    // This exception is caught by the catch below, so callers see it wrapped in
                    // ReportError like any other load failure.
                    throw new RuntimeException("未发现资源文件com/evdaren/base/util/rule.txt");
                }
                InputStreamReader r = new InputStreamReader(in, "UTF-8");
                // Reads BUFFER_SIZE-char chunks until read returns -1.
                while (c >= 0) {
                    c = r.read(buf, 0, BUFFER_SIZE);
                    if (c < 0) {
                        break;
                    }
                    rule.append(buf, 0, c);
                }
                cc = new RuleBasedCollator(rule.toString());
            }
            catch (Exception e) {
                throw new ReportError("装载资源文件com/evdaren/base/util/rule.txt时出错", e);
            }
        }
        return cc;
    }

    /**
     * Sorts mixed Chinese, Latin and space-containing samples with the collator and prints them in
     * the resulting order.
     */
    public static void main(String[] args) {
        String[] sort = {"北   京", "上海", "广州", "abc", "北 京","bd","ABC","AB C","BD"};
        Arrays.sort(sort, getInstance());
        for (int i = 0; i < sort.length; i++) {
            System.out.println(sort[i]);
        }
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so getInstance needs no
     * checked handling for it.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException nfe) {
            throw new NoClassDefFoundError(nfe.getMessage());
        }
    }
}
