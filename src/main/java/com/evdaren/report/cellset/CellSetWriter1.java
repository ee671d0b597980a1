/*
 * Writes a CellSet as compressed, line-oriented text to a PrintWriter, with the prefix string at
 * the start of each line. The header row and header column are written in full, while each body
 * cell is compared with its left and upper neighbours through getRefResult. The cell is then
 * stored only as a reference direction, the ids it must not inherit, and its own differing values.
 * Sub-report values are rendered by CellSetWriter into sb_sub and printed inside a sub block at
 * the end of that cell's record.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.Base64;
import com.evdaren.base.util.IntHashtable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 采用压缩方式把当前CellSet的内容转换成text格式。
 * 压缩模式以两个单元格的属性相同程度进行对比，将一个单元格的属性仅写成相似单元格属性的引用及部分变化，来实现压缩内容的目的。
 * 写单元格<i-j>时，以左侧<i-(j-1)>或上方<(i-1)-j>单元格中相关性较强（被引用的属性数较多）的一个为参照。
 * 输出中"1:"后为参照方向（1为左侧，0为上方），"2:"后为不能引用的属性号，"3:"后为自身保留的属性值，"4:"后为属性表达式。
 */
public class CellSetWriter1 {

    private CellSet cs;
    /**
     * Prepended to every output line; sub-reports get this prefix plus two tabs.
     */
    private String prefix;

    /**
     * Holds the sub-report text of the cell being written; write resets it before each body cell,
     * and each writeSubReport call replaces it.
     */
    private StringBuffer sb_sub;

    public CellSetWriter1(CellSet cs)
    {
        this.cs = cs;
        prefix = "";
    }

    public CellSetWriter1(CellSet cs, String prefix)
    {
        this.cs = cs;
        this.prefix = prefix;
    }


    
    
    public void write(PrintWriter pw)
    {
        pw.println(prefix + "version=1.0");
        
        int iRow = cs.getRow();
        int iCol = cs.getColumn();

        // The second line is "rows,columns"; the loops below treat row 0 and column 0 as header
        // cells that are never compressed.
        pw.println(prefix + iRow + "," + iCol);
        //写列属性
        for (int i=0; i<iCol; i++)
        {
            pw.println(prefix + "<0-"+i+">");
            writeCell(0, i, false, pw);
            writeCell(0, i, true, pw);
            pw.println(prefix + "</>");
        }


        int j;
        for (int i=1; i<iRow; i++)//行
        {
            //写行属性
            pw.println(prefix + "<"+i+"-0>");
            writeCell(i, 0, false, pw);
            writeCell(i, 0, true, pw);
            pw.println(prefix + "</>");

            for (j=1; j<iCol; j++)//列
            {
                // Cleared here so a sub-report from the previous cell is not printed again.
                sb_sub = null;

                pw.println(prefix + "<"+i+"-"+j+">");
                // Cell 1-1 has only header cells to its left and above, so it is always written in
                // full.
                if (i==1 && j==1)
                {
                    writeCell(i, j, false, pw);
                }
                else
                {
                    if (i==1)
                    {
                        RefResult rr = getRefResult(i, j-1, i, j);
                        if (rr == null)
                        {
                            writeCell(i, j, false, pw);
                        }
                        else
                        {
                            writeRefResult(rr, 1, pw);
                        }
                    }
                    else if (j==1)
                    {
                        RefResult rr = getRefResult(i-1, j, i, j);
                        if (rr == null)
                        {
                            writeCell(i, j, false, pw);
                        }
                        else
                        {
                            writeRefResult(rr, 0, pw);
                        }
                    }
                    else
                    {
                        RefResult rr1 = getRefResult(i, j-1, i, j);
                        RefResult rr2 = getRefResult(i-1, j, i, j);
                        // A null result means either cell has no property map. On a tie the upper
                        // cell wins, so refCounts of 3 and 3 give direction 0.
                        if (rr1 == null && rr2 == null)
                            writeCell(i, j, false, pw);
                        else if (rr2 == null)
                            writeRefResult(rr1, 1, pw);
                        else if (rr1 == null)
                            writeRefResult(rr2, 0, pw);
                        else if (rr1.refCount > rr2.refCount)
                            writeRefResult(rr1, 1, pw);
                        else
                            writeRefResult(rr2, 0, pw);
                    }                    
                }
                // Expressions are always written in full as a "4:" line; only values are
                // compressed against a neighbour.
                writeCell(i, j, true, pw);
                if (sb_sub != null)
                {
                    pw.println(prefix + "\t<sub>");
                    pw.print(sb_sub.toString());
                    pw.println(prefix + "\t</sub>");
                }
                pw.println(prefix + "</>");
            }
        }        
        pw.flush();
    }

    /**
     * Renders the sub CellSet with CellSetWriter into a string buffer, indented two tabs deeper
     * than this writer's prefix.
     */
    private void writeSubReport(CellSet sub_cs)
    {
        StringWriter sr = new StringWriter();
        CellSetWriter csw = new CellSetWriter(sub_cs);
        csw.write(new PrintWriter(sr), prefix + "\t\t");
        sb_sub = sr.getBuffer();
    }


    /**
     * Emits one "3:" (values) or "4:" (expressions) line of id=value pairs joined by ";", such as
     * "3:5=1;7=0" for two Boolean properties. Null values are skipped and CellSet values go to
     * writeSubReport. An empty or missing property map emits nothing.
     */
    private void writeCell(int iRow, int iCol, boolean bExpression, PrintWriter pw)
    {
        StringBuffer sbValue = new StringBuffer();


        IntHashtable pros = cs.getPropertyMap(iRow, iCol);
        if (pros == null)
            return;

        for (IntHashtable.Enumerator e=pros.keys(); e.hasMoreElements();)
        {
            int id = e.nextElement();
            CellProperty cp = (CellProperty)pros.get(id);

            Object propValue = null;
            if (bExpression)
                propValue = cp.getPropertyExpression();
            else
                propValue = cp.getPropertyValue();

            if (null == propValue)
                continue;

            if (propValue instanceof CellSet)
            {
                writeSubReport((CellSet)propValue);
                continue;
            }

            if (sbValue.length()>0)
                sbValue.append(";");

            String str = transPropertyValue(propValue);
            if (str != null)
                sbValue.append(id).append("=").append(str);
        }


        if (sbValue.length()>0)
            pw.println(prefix + "\t" + (bExpression?4:3) + ":" + sbValue.toString());
    }



    /**
     * Boolean becomes "1" or "0", and a byte array becomes "__64__" followed by Base64. Everything
     * else goes through CellSetWriter.addTilde on its toString. The argument must not be null.
     */
    private String transPropertyValue(Object propValue)
    {
        if (propValue instanceof Boolean)
        {
            Boolean bBoolean = (Boolean)propValue;
            return bBoolean.booleanValue() ? "1" : "0";
        }
        else if (propValue instanceof byte[])
        {
            return "__64__" + Base64.byteArrayToBase64((byte[])propValue);
        }
        else
        {
            return CellSetWriter.addTilde(propValue.toString());
        }
    }

    /**
     * refCount is the number of properties whose values match the reference cell. selfKept is the
     * ";" list of id=value pairs the cell writes itself, and cannotRef is the "," list of ids the
     * cell must not inherit.
     */
    private class RefResult
    {
        public int refCount;
        public String selfKept;
        public String cannotRef;
    }

    /**
     * Compares the target cell's properties against a reference cell. For example, a target
     * {1=true, 2=true} against a reference {1=true, 2=false, 9=true} gives refCount 1, selfKept
     * "2=1" and cannotRef "9".
     */
    private RefResult getRefResult(int iRefRow, int iRefCol, int iRow, int iCol)
    {
        IntHashtable originalPropertiesNeedToRef = cs.getPropertyMap(iRow, iCol);//原始数据
        IntHashtable propertiesReferenced = cs.getPropertyMap(iRefRow, iRefCol);//被参照数据
        if (originalPropertiesNeedToRef == null || propertiesReferenced == null)
            return null;

        // Matched ids are removed from a clone, so the CellSet's own map is left unchanged, and
        // only unmatched reference ids remain for the final loop.
        IntHashtable propertiesReferencedClone = (IntHashtable)propertiesReferenced.clone();
        int nRef = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer sb0 = new StringBuffer();

        IntHashtable.Enumerator pre = originalPropertiesNeedToRef.keys();
        while (pre.hasMoreElements())
        {
            int propertyID = pre.nextElement();
            CellProperty cp = (CellProperty)originalPropertiesNeedToRef.get(propertyID);
            Object o = cp.getPropertyValue();
            CellProperty cp1 = (CellProperty)propertiesReferencedClone.get(propertyID);

            // A property with a null value in the target is not written, but if the reference has
            // that id, it is added to cannotRef so it is not inherited.
            if (o == null)
            {
                if (cp1 != null)
                {
                    add2Buffer(sb0, String.valueOf(propertyID), ",");
                    propertiesReferencedClone.remove(propertyID);
                }
                continue;
            }

            if (cp1 == null)//原始有，被参照没有
            {
                if (o instanceof CellSet)
                    writeSubReport((CellSet)o);
                else
                    add2Buffer(sb, propertyID+"="+transPropertyValue(o), ";");
                continue;
            }

            Object o1 = cp1.getPropertyValue();
            // Property 4102 is never counted as referenced, so it is always written as the cell's
            // own value, or as a sub-report if it is a CellSet.
            if (propertyID != 4102 && isPropertyValueEqual(o, o1))
                nRef++;
            else
            {
                if (o instanceof CellSet)
                    writeSubReport((CellSet)o);
                else
                    add2Buffer(sb, propertyID+"="+transPropertyValue(o), ";");
            }
            propertiesReferencedClone.remove(propertyID);
        }
        // Ids left in the clone exist only in the reference cell, so the target must exclude them.
        for (IntHashtable.Enumerator i=propertiesReferencedClone.keys(); i.hasMoreElements(); )
            add2Buffer(sb0, String.valueOf(i.nextElement()), ",");

        RefResult rr = new RefResult();
        rr.refCount = nRef;
        rr.selfKept = sb.toString();
        rr.cannotRef = sb0.toString();
        return rr;
    }

    private void add2Buffer(StringBuffer sb, String str, String split)
    {
        if (sb.length()>0)
            sb.append(split);
        sb.append(str);
    }


    /**
     * Compares the text forms from transPropertyValue, so byte arrays match by content rather than
     * identity.
     */
    private boolean isPropertyValueEqual(Object o1, Object o2)
    {
        if (o2 == null)
            return false;
        return transPropertyValue(o1).equals(transPropertyValue(o2));
    }

    /**
     * i is the direction, 1 for left and 0 for up. When no property matched, both the direction
     * line and the cannotRef line are omitted, leaving only the "3:" line.
     */
    private void writeRefResult(RefResult rr, int i, PrintWriter pw)
    {
        if (rr.refCount > 0)
        {
            pw.println(prefix + "\t" + 1 + ":" + i);
            if (rr.cannotRef.length() > 0)
                pw.println(prefix + "\t" + 2 + ":" + rr.cannotRef);

        }
        if (rr.selfKept.length() > 0)
            pw.println(prefix + "\t" + 3 + ":" + rr.selfKept);
    }

}
