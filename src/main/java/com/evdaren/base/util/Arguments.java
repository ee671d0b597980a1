/*
 * Keeps an ordered, growable list of Argument objects and converts the whole list to and from text
 * in which each argument's comma form ends with a semicolon. An entry is accepted only when both
 * enName and type contain a non-whitespace character. count marks how many leading slots are in
 * use, and lookup by index or by name looks only within that range.
 */
package com.evdaren.base.util;

public class Arguments {
    Argument args[] = new Argument[8];
    int count = 0;

    private boolean isValid(String s) {
        if (s == null) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public Arguments() {
        count = 0;
    }

    public int size() {
        return count;
    }

    /**
     * Grows the array to minSize plus 8 slots and keeps the first count entries; e.g. from length
     * 8, expandTo(20) gives length 28.
     */
    void expandTo(int minSize) {
        if (minSize > args.length) {
            Argument[] a = args;
            args = new Argument[minSize + 8];
            if (a != null) {
                System.arraycopy(a, 0, args, 0, count);
            }
        }
    }

    public Arguments(String content) {
        // A null content throws NullPointerException at trim. Tokens whose enName or type is blank
        // are dropped, so i and count both equal the number of entries kept.
        ArgumentTokenizer st = new ArgumentTokenizer(content.trim(), ';');
        String token;
        int i = 0;
        Argument a;
        while (st.hasNext()) {
            token = st.next();
            a = new Argument(token);
            if (isValid(a.enName) && isValid(a.type)) {
                expandTo(i + 1);
                args[i] = a;
                i++;
                count++;
            }
        }
    }

    public Argument get(int index) {
        if ((index >= 0) && (index < count)) {
            return (args[index]);
        }
        throw (new ArrayIndexOutOfBoundsException(new StringBuffer("index").append(index).append(" out of arguments' number").toString()));
    }

    public Argument get(String enName) {
        if (enName == null) {
            return null;
        }
        for (int i = 0; i < count; i++) {
            // The name match is exact and case-sensitive, and the first match wins.
            if (enName.equals(args[i].enName)) {
                return args[i];
            }
        }
        return null;
    }

    public void set(int index, Argument argument) {
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(new StringBuffer("index").append(index).append(" out of arguments' number").toString());
        }
        // Capacity grows even when the argument is then rejected. An index past count leaves the
        // skipped slots null and moves count to index + 1.
        if (index >= count) {
            expandTo(index + 1);
        }
        if (argument == null) {
            return;
        }
        if (!isValid(argument.enName) || !isValid(argument.type)) {
            return;
        }
        args[index] = argument;
        if (index >= count) {
            count = index + 1;
        }
    }

    public void add(Argument argument) {
        set(count, argument);
    }

    public String[] getArgumentNames() {
        String[] ret = new String[count];
        for (int i = 0; i < count; i++) {
            ret[i] = args[i].enName;
        }
        return ret;
    }

    public String toString() {
        StringBuffer s = new StringBuffer(128 * count);
        for (int i = 0; i < count; i++) {
            // Null slots left by set are skipped. Each kept entry ends with ';', the separator the
            // string constructor splits on.
            if (args[i] != null) {
                s.append(args[i].toString()).append(';');
            }
        }
        return s.toString();
    }
}
