package com.evdaren.base.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArgumentTokenizerTest {

    /**
     * Wraps each token in <> so that empty tokens and leading spaces show.
     */
    private static String split(ArgumentTokenizer at) {
        StringBuffer sb = new StringBuffer();
        while (at.hasMoreTokens()) {
            sb.append('<').append(at.nextToken()).append('>');
        }
        return sb.toString();
    }

    /** J1: a report's argument list, split on ';' then ',', with a quoted value holding both */
    @Test
    public void argumentsFromDefinition() {
        // Three entries, but the last one has no en, so only two arguments are kept.
        Arguments args = new Arguments("en=a,ch=\"x;y,z\",tp=6;en=b,tp=1;ch=no name");
        assertEquals(2, args.size());
        assertEquals("a", args.get(0).enName);
        assertEquals("x;y,z", args.get(0).chName);
        assertEquals("b", args.get(1).enName);
    }

    @Test
    public void quotesGroupsAndEscapesHideDelimiters() {
        // Tokens keep their leading spaces, quotes and brackets. A quoted ")" inside parentheses
        // does not close the group.
        assertEquals("<a>< f(c,d)>< 'x,y'>< \"p\\\",q\">< [1,2]>< {3,4}>< g(\")\",h)>",
                split(new ArgumentTokenizer("a, f(c,d), 'x,y', \"p\\\",q\", [1,2], {3,4}, g(\")\",h)", ',')));
        // An escaped delimiter does not split, and the backslash stays in the token.
        assertEquals("<a\\,b><c>", split(new ArgumentTokenizer("a\\,b,c", ',')));
        // unclosed quote or bracket is an ordinary character
        assertEquals("<f(a><b>", split(new ArgumentTokenizer("f(a,b", ',')));
        assertEquals("<'a><b>", split(new ArgumentTokenizer("'a,b", ',')));
        // all grouping off: plain split
        assertEquals("<(a><b)><'c>", split(new ArgumentTokenizer("(a\nb)\n'c", '\n', true, true, true)));
    }

    @Test
    public void emptyTokensAndEnd() {
        assertEquals(0, new ArgumentTokenizer(null, ',').countTokens());
        assertEquals(0, new ArgumentTokenizer("", ',').countTokens());
        // The one-argument form splits on ','. A trailing delimiter gives a final empty token.
        assertEquals("<a><><b><>", split(new ArgumentTokenizer("a,,b,")));
        ArgumentTokenizer at = new ArgumentTokenizer("code", ',');
        assertEquals(1, at.countTokens());
        assertEquals("code", at.nextToken());
        // Past the end, nextToken returns null instead of throwing.
        assertNull(at.nextToken());
        assertFalse(at.hasMoreElements());
    }
}
