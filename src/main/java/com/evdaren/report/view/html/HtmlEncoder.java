/*
 * Escapes text for HTML display: markup characters become entities, spaces become non-breaking
 * spaces and each line break becomes a br tag.
 */
package com.evdaren.report.view.html;

/**
 * Html标签编码器
 *
 */

public class HtmlEncoder {

    public static String encode(String text) {
        // Null input is returned as null, not as an empty string.
        if (text == null) {
            return null;
        }

        int len = text.length();
        StringBuffer buf = new StringBuffer(len+50);

        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);

            switch (c) {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");

                    break;
                case '"':
                    buf.append("&quot;");

                    break;
                case ' ':
                    // Spaces become non-breaking so runs of them keep their width in the browser.
                    buf.append("&nbsp;");

                    break;
                case '\n':
                	buf.append("<br>");
                	break;
                case '\r':
                	// A CR LF pair gives a single br by skipping the LF; a lone CR also gives a
                	// br.
                	if (i + 1 < len && text.charAt(i + 1) == '\n') {
                		buf.append("<br>");
                		i ++;
                	} else {
                		buf.append("<br>");
                	}
                	break;
                default:
                	buf.append(c);
                	break;
            }
        }

        return buf.toString();
    }
}
