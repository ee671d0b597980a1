package com.evdaren.base.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SentenceTest {

    /** J2: locating SQL parameters, rewriting a validity expression, page-number fields */
    @Test
    public void searchAndReplaceAsCallersUseIt() {
        String sql = "select * from t where a=? and c in (?)";
        // Flag 18 includes bit 2, so the ? inside "(?)" is found as well.
        int first = Sentence.indexOf(sql, "?", 0, 18);
        int second = Sentence.indexOf(sql, "?", first + 1, 18);
        assertEquals(sql.indexOf("=?") + 1, first);
        assertEquals(sql.lastIndexOf('?'), second);
        // Starting past the last hit gives -1.
        assertEquals(-1, Sentence.indexOf(sql, "?", second + 1, 18));

        // The '<>' inside the quoted literal is left untouched.
        String exp = Sentence.replace("(A1<>1) AND b<>'<>'", "<>", "!=", 2);
        // Under flag 3 the lower-case pattern also matches " AND ".
        exp = Sentence.replace(exp, " and ", " && ", 3);
        assertEquals("(A1!=1) && b!='<>'", exp);

        // Under 19 both spellings are replaced, including the one inside double quotes.
        assertEquals("\"page 3\" of 3", Sentence.replace("\"page {currpage}\" of {CURRPAGE}", "{currpage}", "3", 19));
        assertNull(Sentence.replace(null, "a", "b", 19));
    }

    @Test
    public void flagBits() {
        // without bit 2, groups are skipped; bit 4 replaces only the first hit
        assertEquals(6, Sentence.indexOf("f(a,b),c", ",", 0, 4));
        assertEquals("xa-a", Sentence.replace("aa-a", "a", "x", 4));
        assertEquals("aa-x", Sentence.replace("aa-a", 2, "a", "x", 4));
        // whole word, case
        assertEquals(8, Sentence.phraseAt("alias a AS b", "as", 0, 1));
        assertEquals(-1, Sentence.indexOf("alias", "AS", 0, 16));
        // An empty search string is not found.
        assertEquals(-1, Sentence.indexOf("abc", "", 0, 19));
    }

    @Test
    public void scans() {
        // Returns the index of the closing quote. A backslash-escaped quote does not end the
        // string.
        assertEquals(5, Sentence.scanQuotation("'a\\'b' c", 0));
        // An unclosed quote gives -1.
        assertEquals(-1, Sentence.scanQuotation("\"abc", 0));
        // The start index is the opening parenthesis. A nested group and a ')' inside quotes are
        // skipped.
        assertEquals(11, Sentence.scanParenthesis("f(a,(b),\")\")", 1));
        assertEquals(-1, Sentence.scanParenthesis("(a,(b)", 0));
        assertEquals(3, Sentence.scanBracket("[[]]", 0));
        assertEquals(4, Sentence.scanBrace("{a,b}", 0));
        // Returns the index of the identifier's last character. '_' and '$' count as identifier
        // characters.
        assertEquals(6, Sentence.scanIdentifier("x+ab_1$ ", 2));
        assertEquals(4, Sentence.scanIdentifier("a.b.c", 4));
        // -1 when the start is not an identifier character.
        assertEquals(-1, Sentence.scanIdentifier("+a", 0));
    }
}
