/*
 * Holds what one database tree node carries: a display name, which toString returns and a JTree
 * shows for the node, plus a base property string and a type code from the constants below. It
 * also keeps a flag for whether the node has been read from the database and an extra string map
 * keyed by name. The name can be extended and later reset to the property, so the property keeps
 * the base value while the name shows additions.
 */
package com.evdaren.report.dbexplorer;

import java.util.Hashtable;

public class TreeNodeObjectEx {
    private String m_strName = "";
    private String m_strProperty = "";
    /**
     * Hashtable rejects null keys and values, so putProperty with either one null throws
     * NullPointerException; this map is separate from the single property string that the
     * no-argument getProperty returns.
     */
    private Hashtable m_jHashtableProperty = new Hashtable();
    /**
     * A node created without a type is a root label.
     */
    private int m_iType = ROOTLABEL;
    private boolean m_isReadFromDataBase = false;
    /**
     * Type codes run from 0 to 43 and the tree listener compares them with ==; they are public
     * static but not final, so every node and the listener read whatever value each field
     * currently holds.
     */
    public static int ROOTLABEL = 0;
    public static int DATASOURCE = 1;
    public static int CATALOG = 2;
    public static int SCHEMA = 3;
    public static int USERTABLELABEL = 4;
    public static int USERTABLE = 5;
    public static int USERTABLECOLUMNLABEL = 6;
    public static int USERTABLECOLUMN = 7;
    public static int USERTABLEINDEXLABEL = 8;
    public static int USERTABLEINDEX = 9;
    public static int USERTABLECONSTRAINTLABEL = 10;
    public static int USERTABLECONSTRAINT = 11;
    public static int USERTABLECROSSREFERENCELABEL = 12;
    public static int USERTABLECROSSREFERENCE = 13;
    public static int USERTABLETRIGGERLABEL = 14;
    public static int USERTABLETRIGGER = 15;
    public static int SYSTEMTABLELABEL = 16;
    public static int SYSTEMTABLE = 17;
    public static int SYSTEMTABLECOLUMNLABEL = 18;
    public static int SYSTEMTABLECOLUMN = 19;
    public static int SYSTEMTABLEINDEXLABEL = 20;
    public static int SYSTEMTABLEINDEX = 21;
    public static int SYSTEMTABLECONSTRAINTLABEL = 22;
    public static int SYSTEMTABLECONSTRAINT = 23;
    public static int SYSTEMTABLECROSSREFERENCELABEL = 24;
    public static int SYSTEMTABLECROSSREFERENCE = 25;
    public static int SYSTEMTABLETRIGGERLABEL = 26;
    public static int SYSTEMTABLETRIGGER = 27;
    public static int VIEWLABEL = 28;
    public static int VIEW = 29;
    public static int VIEWCOLUMNLABEL = 30;
    public static int VIEWCOLUMN = 31;
    public static int VIEWCROSSREFERENCELABEL = 32;
    public static int VIEWCROSSREFERENCE = 33;
    public static int PROCEDURELABEL = 34;
    public static int PROCEDURE = 35;
    public static int PROCEDUREPARAMETERLABEL = 36;
    public static int PROCEDUREPARAMETER = 37;
    public static int PROCEDURECROSSREFERENCELABEL = 38;
    public static int PROCEDURECROSSREFERENCE = 39;
    public static int USERDEFINEDDATATYPELABEL = 40;
    public static int USERDEFINEDDATATYPE = 41;
    public static int PUBLICOBJECTLABEL = 42;
    public static int TEMPORARY = 43;

    public TreeNodeObjectEx()
    {
    }

    /**
     * Name and property start equal, so resetName and resetProperty change nothing until one of
     * them is modified.
     */
    public TreeNodeObjectEx(String name)
    {
        m_strName = name;
        m_strProperty = name;
    }

    public TreeNodeObjectEx(String name, String property)
    {
        m_strName = name;
        m_strProperty = property;
    }

    public TreeNodeObjectEx(String name, int type)
    {
        m_strName = name;
        m_strProperty = name;
        m_iType = type;
    }

    public TreeNodeObjectEx(String name, String property, int type)
    {
        m_strName = name;
        m_strProperty = property;
        m_iType = type;
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String putProperty(String key, String property)
    {
        return (String) m_jHashtableProperty.put(key, property);
    }

    public String getProperty(String key)
    {
        return (String) m_jHashtableProperty.get(key);
    }

    public String removeProperty(String key)
    {
        return (String) m_jHashtableProperty.remove(key);
    }

    public void setType(int type)
    {
        m_iType = type;
    }

    public int getType()
    {
        return m_iType;
    }

    public void setName(String name)
    {
        m_strName = name;
    }

    /**
     * Appends to the current name: e.g. name "ORDERS" plus " (12)" gives "ORDERS (12)", and
     * resetName then restores "ORDERS" as long as the property still holds that value.
     */
    public void addName(String name)
    {
        m_strName = m_strName + name;
    }

    public void resetName()
    {
        m_strName = m_strProperty;
    }

    public String getName()
    {
        return m_strName;
    }

    public void setProperty(String property)
    {
        m_strProperty = property;
    }

    public void resetProperty()
    {
        m_strProperty = m_strName;
    }

    public String getProperty()
    {
        return m_strProperty;
    }

    public void setIsReadFromDatabase()
    {
        m_isReadFromDataBase = true;
    }

    public boolean isReadFromDatabase()
    {
        return m_isReadFromDataBase;
    }

    public void setIsNotReadFromDatabase()
    {
        m_isReadFromDataBase = false;
    }

    public String toString()
    {
        return m_strName;
    }
}
