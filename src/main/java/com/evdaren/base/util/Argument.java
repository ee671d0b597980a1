/*
 * Holds one parameter description (English name, Chinese name, type, maximum width, input format
 * and current value) as public string fields, and converts it to and from one comma-separated text
 * of key=value pairs. toString writes the keys en, ch, tp, w, fmt and val in that order, and the
 * string constructor reads the same prefixes back, so the text form can be stored and rebuilt.
 */
package com.evdaren.base.util;

public class Argument{
    //参数英文名称
    public String enName;

    //参数中文名称
    public String chName;

    //参数类型
    public String type;

    //最大宽度
    public String width;

    //输入格式
    public String fmt;

    public String value;                //参数的当前值

    /**
     *  返回用于参数配置的 Prompting
     */
    public static String getPrompt() {
        // Six comma-separated labels, in the same order as the six fields.
        return "英文名称,中文名称,类型,最大宽度,输入格式,参数值";
    }

    public String toString() {
        StringBuffer ret = new StringBuffer(128);
        ret.append("en=");
        // A null field still writes its key, so the output always has all six keys; e.g. with only
        // enName set it gives en=<escaped name>,ch=,tp=,w=,fmt=,val=.
        if (enName != null) {
            ret.append(Escape.addEscAndQuote(enName));
        }
        ret.append(",ch=");
        if (chName != null) {
            ret.append(Escape.addEscAndQuote(chName));
        }
        ret.append(",tp=");
        if (type != null) {
            // Type and width are written raw, without Escape, and the string constructor also
            // reads them back raw.
            ret.append(type);
        }

        ret.append(",w=");
        if (width != null) {
            ret.append(width);
        }

        ret.append(",fmt=");
        if (fmt != null) {
            ret.append(Escape.addEscAndQuote(fmt));
        }

        ret.append(",val=");
        if (value != null) {
            ret.append(Escape.addEscAndQuote(value));
        }
        return ret.toString();
    }

    /**
     * 构造对象。
     */
    public Argument() {}

    /**
     * 由字符串中构造对象。
     * @param content 以逗号分隔的格式：
     * en=英文名,ch=中文名,tp=类型,w=最大宽度,fmt=输入格式,val=参数值
     * @see Argument#getPrompt
     */
    public Argument(String content) {
        // Tokens are split at commas by ArgumentTokenizer and matched by key prefix. Unknown
        // tokens are skipped, a repeated key overwrites the earlier value, and a missing key
        // leaves its field null.
        ArgumentTokenizer st = new ArgumentTokenizer(content, ',');
        String token;
        while (st.hasNext()) {
            token = st.next();
            if (token.startsWith("en=")) {
                enName = Escape.removeEscAndQuote(token.substring(3));
            }
            else if (token.startsWith("ch=")) {
                chName = Escape.removeEscAndQuote(token.substring(3));
            }
            else if (token.startsWith("tp=")) {
                type = token.substring(3);
            }
            else if (token.startsWith("w=")) {
                width = token.substring(2);
            }
            else if (token.startsWith("fmt=")) {
                fmt = Escape.removeEscAndQuote(token.substring(4));
            }
            else if (token.startsWith("val=")) {
                value = Escape.removeEscAndQuote(token.substring(4));
            }
        }
    }

    /**
     * 构造对象。
     * @param enName 英文名称
     * @param chName 中文名称
     * @param type 数据类型
     * @param width 最大宽度
     * @param fmt 输入格式（如mmdd）
     */
    public Argument(String enName, String chName, String type, String width, String fmt) {
        this.enName = enName;
        this.chName = chName;
        this.type = type;
        this.width = width;
        this.fmt = fmt;
        // value starts as null here; only the six-argument constructor sets it.
        this.value = null;
    }

    /**
     * 构造对象。
     * @param enName 英文名称
     * @param chName 中文名称
     * @param type 数据类型
     * @param width 最大宽度
     * @param fmt 输入格式（如mmdd）
     * @param value 参数的当前值
     */
    public Argument(String enName, String chName, String type, String width, String fmt, String value) {
        this.enName = enName;
        this.chName = chName;
        this.type = type;
        this.width = width;
        this.fmt = fmt;
        this.value = value;
    }
}
