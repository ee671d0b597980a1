/*
 * Loads INI-style text into a map of section names to key/value maps, offers typed getters and
 * setters over it, and writes it back out. Each constructor that takes a file or stream parses it
 * through read(InputStream), which replaces the whole table only after the input has been fully
 * consumed. The caseSensitive flag picks HashMap or NStringMap for both the section table and
 * every section map. Writers only touch sections that already exist, so addSection must come first
 * for new ones. save needs a target file, set either by the constructor or by setFile/setFileName.
 */
package com.evdaren.base.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IniFile
{
    /**
     * Section name to section Map, whose entries are key String to value String. It stays null
     * until read runs, so a no-arg or boolean-only instance must read before any getter, writer or
     * toString is called.
     */
    private volatile Map ht = null;
    /**
     * Sum of the lengths of the non-blank logical lines from the last read. toString uses it only
     * as the initial StringBuffer capacity.
     */
    private int fileLen = 0;
    /**
     * Static, so one encoding is shared by every instance for both reading and saving.
     */
    private static String charset = "GB2312";
    File file = null;
    private boolean caseSensitive = false;

    /**
     * Counts the backslashes at the end of the line; an odd count means the last one escapes the
     * line break. For example, a line ending in three backslashes continues onto the next line,
     * and one ending in two does not.
     */
    private boolean continueLine(String line)
     {
         int slashCount = 0;
         int index = line.length() - 1;
         while((index >= 0) &&(line.charAt(index--) == '\\'))
             slashCount++;
         if(slashCount % 2 == 1)
             return true;
         else
             return false;
     }

    /**
     * Removes each backslash and keeps the character after it, turning t, r, n and f into tab, CR,
     * LF and form feed. For example, "a\=b" becomes "a=b" and "x\ty" gets a real tab.
     */
    private String loadConvert(String theString)
    {
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int x = 0;
        
        while(x < len)
        {
            char aChar = theString.charAt(x++);
            if(aChar == '\\')
            {
                aChar = theString.charAt(x++);
                if(aChar == 't')
                    aChar = '\t';
                else if(aChar == 'r')
                    aChar = '\r';
                else if(aChar == 'n')
                    aChar = '\n';
                else if(aChar == 'f')
                    aChar = '\f';
                outBuffer.append(aChar);
            } else
            {
                outBuffer.append(aChar);
            }
        }
        try
        {
            theString = outBuffer.toString();
            return theString;
        }
        catch(Exception e)
        {
            return outBuffer.toString();
        }
    }

    public IniFile()
    {
    }

    public IniFile(boolean cs)
    {
        this.caseSensitive = cs;
    }

    public IniFile(String filename)
            throws IOException,FileNotFoundException
    {
        this(filename,false);
    }

    public IniFile(String filename,boolean cs)
            throws IOException,FileNotFoundException
    {
        this.caseSensitive = cs;
        file = new File(filename);
        read(file);
    }

    public IniFile(File parent,String child)
            throws IOException,FileNotFoundException
    {
        this(parent,child,false);
    }

    public IniFile(File parent,String child,boolean cs)
            throws IOException,FileNotFoundException
    {
        this.caseSensitive = cs;
        file = new File(parent,child);
        read(file);
    }

    public IniFile(File file)
            throws IOException,FileNotFoundException
    {
        this(file,false);
    }

    public IniFile(File file,boolean cs)
            throws IOException,FileNotFoundException
    {
        this.caseSensitive = cs;
        this.file = file;
        read(file);
    }

    public IniFile(InputStream in)
            throws IOException,FileNotFoundException
    {
        this(in,false);
    }

    public IniFile(InputStream in,boolean cs)
            throws IOException,FileNotFoundException
    {
        this.caseSensitive = cs;
        read(in);
    }

    public void read(File file)
            throws IOException,FileNotFoundException
    {
        FileInputStream is = new FileInputStream(file);
        read(is);
    }

    public void read(InputStream in)
            throws IOException,FileNotFoundException
    {

        // Comment detection and continuation both work on raw lines, so only a '#' or '!' in the
        // very first column makes a comment line.
        BufferedReader isr = new BufferedReader(new InputStreamReader(in,charset));
        String key = null;
        String value = null;
        String section = null;
        Map sec = null;

        // Parsing fills this local table and assigns it to ht at the end. If an IOException is
        // thrown midway, the previously loaded table is left untouched.
        Object ht_tmp;
        if(caseSensitive)
            ht_tmp = new HashMap();
        else
            ht_tmp = new NStringMap();
        int offset = 0;
        do
        {
            String oldline;
            String newline;
            String loppedLine;
            if((newline = isr.readLine()) == null)
                break;
            if(newline.length() <= 0)
                continue;
            oldline = newline;
            if(oldline.charAt(0) == '#')
                continue;
            if(oldline.charAt(0) == '!')
                continue;
            // join lines ending with an odd number of backslashes with the following line
            for(; continueLine(oldline); oldline = new String(loppedLine + newline))
            {
                newline = isr.readLine();
                if(newline == null)
                    newline = new String("");
                loppedLine = oldline.substring(0,oldline.length() - 1);
                int startIndex = 0;
                for(startIndex = 0; startIndex < newline.length(); startIndex++)
                    if(" \t\r\n\f".indexOf(newline.charAt(startIndex)) == -1)
                        break;

                newline = newline.substring(startIndex,newline.length());
            }

            // buttom is the full logical length, trailing whitespace included. top skips leading
            // whitespace, and a line that is only whitespace is ignored.
            int buttom = oldline.length();
            int top = 0;
            while(top < buttom && " \t\r\n\f".indexOf(oldline.charAt(top)) != -1)
                top++;
            if(top == buttom)
                continue;
            offset += buttom;
            // Walks back to the last non-whitespace character, so a header like "  [db]  " is
            // still recognised by its outermost brackets.
            int nameend = buttom - 1;
            do
            {
                if(nameend < 0)
                    break;
                if(" \t\r\n\f".indexOf(oldline.charAt(nameend)) == -1)
                    break;
                nameend--;
            } while(true);
                
            if(oldline.charAt(top) == '[' && oldline.charAt(nameend) == ']')
            {
                section = oldline.substring(top + 1,nameend);
                section = loadConvert(section);
                // Looking up the existing map means a section header that appears twice merges its
                // keys into the same section instead of starting over.
                sec = (Map)((Map)ht_tmp).get(section);
                if(sec == null)
                {
                    if(caseSensitive)
                        sec = new HashMap();
                    else
                        sec = new NStringMap();
                }
                ((Map)ht_tmp).put(section,sec);
            } else
            if(section != null)
            {
                int index;
                // Scans from column 0, not top, for the first '=' that is not escaped. A backslash
                // skips the following character, so "a\=b=c" splits at the second '='. With no '='
                // at all, index reaches buttom, the whole line is the key and the value is empty.
                for(index = 0; index < buttom; index++)
                {
                    char c = oldline.charAt(index);
                    if(c == '\\')
                    {
                        index++;
                        continue;
                    }
                    if(c == '=')
                        break;
                }

                key = oldline.substring(0,index);
                // A '=' in the last column gives an empty value. The value is never trimmed, so
                // "name = Tom " stores the key "name" and the value " Tom ", keeping both
                // surrounding spaces.
                if(index < buttom - 1)
                    value = oldline.substring(index + 1,buttom);
                else
                    value = "";
                key = loadConvert(key);
                key = key.trim();
                value = loadConvert(value);
                // Re-fetches the current section's map from the table, the same map the header put
                // there. Duplicate keys overwrite earlier ones.
                sec = (Map)((Map)ht_tmp).get(section);
                sec.put(key,value);
            }
        } while(true);
        ht = (Map)ht_tmp;
        // Only after the loop ends are the new table and length published.
        fileLen = offset;
    }


    public boolean sectionExists(String section)
    {
        return ht.containsKey(section);
    }

    public boolean keyExists(String section,String key)
    {
        Object sec = ht.get(section);
        if(sec == null)
            return false;
        else
            return ((Map)sec).containsKey(key);
    }


    /**
     * Returns the live key set of the table, not a copy, so removing from it removes sections.
     */
    public Set readSectionNames()
    {
        return ht.keySet();
    }


    /**
     * Hands back the stored map itself, so changes made through it show up in later reads and in
     * save. Returns null for an unknown section.
     */
    public Map readSection(String section)
    {
        Object sec = ht.get(section);
        if(sec == null)
            return null;
        else
            return (Map)sec;
    }


    public Iterator readKeyNames(String section)
    {
        Object sec = ht.get(section);
        if(sec == null)
            return null;
        else
            return ((Map)sec).keySet().iterator();
    }


    public String readString(String section,String key)
    {
        Map sec = readSection(section);
        if(sec == null)
            return null;
        else
            return (String)sec.get(key);
    }


    /**
     * A missing key or text that fails to parse after trimming yields defaultValue. For example, "
     * 42 " gives 42 and "4x" gives the default.
     */
    public int readInt(String section,String key,int defaultValue)
    {
        String int_str = readString(section,key);
        if(int_str == null)
        {
            return defaultValue;
        } else
        {
            try
            {
                return Integer.parseInt(int_str.trim());
            }
            catch(NumberFormatException e)
            {
                return defaultValue;
            }

        }
    }


    public double readDouble(String section,String key,double defaultValue)
    {
        String double_str = readString(section,key);
        if(double_str == null)
        {
            return defaultValue;
        } else
        {
            try
            {
                return Double.parseDouble(double_str.trim());
            }
            catch(NumberFormatException e)
            {
                return defaultValue;
            }

        }
    }


    /**
     * Only "true" or "yes", in any letter case and with no padding, give true. Any other present
     * value, including "1" or " true", gives false, and defaultValue is used only when the key is
     * absent.
     */
    public boolean readBoolean(String section,String key,boolean defaultValue)
    {
        String bool_str = readString(section,key);
        if(bool_str == null)
            return defaultValue;
        if(bool_str.equalsIgnoreCase("true") || bool_str.equalsIgnoreCase("yes"))
            return true;
        else
            return false;
    }


    /**
     * A missing key passes null straight to DateTool; ParseException propagates to the caller. The
     * same holds for readTime and readDateTime.
     */
    public Date readDate(String section,String key)
            throws ParseException
    {
        String text = readString(section,key);
        return DateTool.parseDate(text);
    }


    public Date readTime(String section,String key)
            throws ParseException
    {
        String text = readString(section,key);
        return DateTool.parseTime(text);
    }


    public Date readDateTime(String section,String key)
            throws ParseException
    {
        String text = readString(section,key);
        return DateTool.parseTimestamp(text);
    }


    /**
     * Refuses duplicates with an unchecked exception. The new section's map type follows
     * caseSensitive, like those created during read.
     */
    public void addSection(String section)
    {
        if(ht.containsKey(section))
            throw new RuntimeException("section " + section + " already exists");
        Object sec = null;
        if(caseSensitive)
            sec = new HashMap();
        else
            sec = new NStringMap();
        ht.put(section,sec);
    }


    /**
     * An unknown section makes this and the other write methods return without storing anything or
     * signalling an error.
     */
    public void writeString(String section,String key,String value)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,value);
            return;
        }
    }


    public void writeInt(String section,String key,int value)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,Integer.toString(value));
            return;
        }
    }


    public void writeDouble(String section,String key,double d_value)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,Double.toString(d_value));
            return;
        }
    }


    public void writeDate(String section,String key,Date date)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,DateTool.formatDate(date));
            return;
        }
    }


    public void writeTime(String section,String key,Date date)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,DateTool.formatTime(date));
            return;
        }
    }


    public void writeDateTime(String section,String key,Date date)
    {
        Map sec = readSection(section);
        if(sec == null)
        {
            return;
        } else
        {
            sec.put(key,DateTool.formatTimestamp(date));
            return;
        }
    }


    public void setFileName(String filename)
    {
        file = new File(filename);
    }


    public void setFile(File file)
    {
        this.file = file;
    }


    /**
     * Fails if file was never set, as happens with the stream and no-arg constructors. Comment
     * lines skipped during read are not written back, and sections come out in the table's
     * iteration order.
     */
    public void save()
            throws IOException
    {
        FileOutputStream os = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(os,charset);
        String text = toString(true);
        osw.write(text,0,text.length());
        osw.close();
    }


    public String toString()
    {
        return toString(false);
    }

    /**
     * When saving, keys and values go through Escape.add but section names are written as they
     * are. The plain toString output applies no escaping.
     */
    private String toString(boolean isSaving)
    {
        StringBuffer sb = new StringBuffer(fileLen);
        String section = null;
        Iterator sections = ht.keySet().iterator();
        String line_sep = System.getProperty("line.separator");

        while(sections.hasNext())
        {

            section = (String)sections.next();

            sb.append('[');
            sb.append(section);
            sb.append(']');
            sb.append(line_sep);

            Map sec = (Map)ht.get(section);
            Iterator secs = sec.keySet().iterator();

            String key = null;
            String value = null;
            while(secs.hasNext())
            {
                key = (String)secs.next();
                value = (String)sec.get(key);
                if(isSaving)
                {
                    key = Escape.add(key);
                    value = Escape.add(value);
                }

                sb.append(key);

                sb.append('=');

                sb.append(value);

                sb.append(line_sep);
            }
        }

        return sb.toString();
    }

    /**
     * Runs a load, date reads, a section add, two writes, and a save under a new file name. The
     * "DB" versus "db" lookups find the same section only when case sensitivity is off.
     */
    public static void main(String args[])
        throws Exception
    {
        IniFile ini = new IniFile("e:\\src\\ht\\bin\\config.ini");
        System.out.println(ini.readDate("DB","date"));
        System.out.println(ini.readTime("db","time"));
        System.out.println(ini.readDateTime("db","datetime"));

        ini.addSection("sample");
        ini.writeDate("sample","date",new Date());
        ini.writeString("sample","dir","c:\\winnt\\system");
        ini.setFileName("d:\\sample.ini");
        ini.save();
        System.out.println(ini);
    }
}
