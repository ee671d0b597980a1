/*
 * Holds the definition of one data set (query text, an optional count query, a source type code,
 * positional arguments with type codes for the main and the count query, row bounds, an interface
 * class name, a data-source name, field text and index settings) and converts it to and from a
 * comma-separated key=value string. The String constructor passes that string to parseDSConfig,
 * which fills the fields, and toString writes the same keys back, quoting sql, countSql, param,
 * countParam and indexCols through Escape. Argument values and their types live in two pairs of
 * ArrayLists that the add, remove and clear methods change together. Types are stored as decimal
 * strings and turned back into ints only by getArgumentTypes and getArgumentTypesCount.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.Section;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;

import java.util.ArrayList;
import java.util.List;

public class DataSetConfig {

    private String       sql;
    private String       countSql;              // 在复杂SQL中取得最大记录数的SQL
    /**
     * Holds one of the TYPE_ constants, but stays 0 after the no-argument constructor until
     * setSQLType runs; toString and getSqlTypeName both treat 0 as normal.
     */
    private int          sqlType;
    private String       beginRow;
    private String       endRow;

    // 通过接口返回数据
    private String       className;

    /**
     * Argument values by position; typeList holds the matching type code as a decimal string at
     * the same index, so both lists must grow and shrink together.
     */
    private ArrayList    argList  = new ArrayList(5);
    private ArrayList    typeList = new ArrayList(5);

    /**
     * Count-query counterparts of argList and typeList; unlike those they are not created at their
     * declarations, so each constructor must create them before use.
     */
    private ArrayList    countArgList;
    private ArrayList    countTypeList;

    /**
     * Field text entries in order; getFieldTextList returns this same list, so callers can change
     * it in place.
     */
    private ArrayList    fieldText    = new ArrayList(5);

    private String       dsName;                           // ds表示datasetconfig
    private String       dsn;
    private boolean      cached;

    private ArrayList    indexCols    = new ArrayList(5);  // Index定义
    private boolean      indexSorted;                      // 返回结果集已排序
    private boolean      indexIsUnique;                    // 索引的列值不能有重复

    //------------------------------sqlType------------------------------
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_COMPLEX = 2;
    public static final int TYPE_PROC = 3;                           // 存储过程
    public static final int TYPE_PAGE = 4;
    public static final int TYPE_TEXT = 5;                            // 读取TEXT文件 
    public static final int TYPE_XML = 6;                            // 读取XML文件
    public static final int TYPE_SELF = 7;                           // 自定义类型
    public static final int TYPE_BUILDIN = 8;                        // 内建数据集
    public static final int TYPE_OLAP = 9;                           // OLAP数据集

    /**
     * Maps a type code to its display name; any code outside 1 to 9, including 0, gets the
     * normal-SQL name, so getSqlType on the result gives TYPE_NORMAL.
     */
    public static String getSqlTypeName(int _type) {
        switch (_type) {
            case TYPE_NORMAL:
                return "常规SQL";
            case TYPE_COMPLEX:
                return "复杂SQL";
            case TYPE_PROC:
                return "存储过程";
            case TYPE_PAGE:
                return "分页报表";
            case TYPE_TEXT:
                return "TEXT文件";
            case TYPE_XML:
                return "XML文件";
            case TYPE_SELF:
                return "自定义";
            case TYPE_BUILDIN:
                return "内建数据集";
            case TYPE_OLAP:
                return "OLAP数据集";
            default:
                return "常规SQL";
        }
    }

    /**
     * Inverse of getSqlTypeName: each returned literal equals the TYPE_ constant of the matching
     * name, and a null or unknown name gives 1 (TYPE_NORMAL), since equalsIgnoreCase is false for
     * null.
     */
    public static int getSqlType(String _name) {
        if ("复杂SQL".equalsIgnoreCase(_name)) {
            return 2;
        } else if ("存储过程".equalsIgnoreCase(_name)) {
            return 3;
        } else if ("分页报表".equalsIgnoreCase(_name)) {
            return 4;
        } else if ("TEXT文件".equalsIgnoreCase(_name)) {
            return 5;
        } else if ("XML文件".equalsIgnoreCase(_name)) {
            return 6;
        } else if ("自定义".equalsIgnoreCase(_name)) {
            return 7;
        } else if ("内建数据集".equalsIgnoreCase(_name)) {
            return 8;
        } else if ("OLAP数据集".equalsIgnoreCase(_name)) {
            return 9;
        } else {
            return 1;
        }
    }

    /**
     * Builds an empty configuration: count lists created, sqlType 0, flags false and all strings
     * null.
     */
    public DataSetConfig() {  // constructor
        this.countArgList = new ArrayList(5);
        this.countTypeList = new ArrayList(5);
    }

    public void setDataSourceName(final String _dsn) {
        dsn = _dsn;
    }

    public String getDataSourceName() {
        return dsn;
    }

    public void setName(final String _dsName) {
        dsName = _dsName;
    }  // dsName表示DataSetConfig的名称，写成setDataSetName()更好

    public String getName() {
        return dsName;
    }

    public void setSQL(final String _sql) {
        sql = _sql;
    }

    public void setCountSql(final String _sql) {
        countSql = _sql;
    }

    public String getCountSql() {
        return countSql;
    }

    /**
     * Clears values and types together so they stay aligned; the count-query lists are left
     * untouched.
     */
    public void clearArguments() {
        argList.clear();
        typeList.clear();
    }

    public void clearCountArguments() {
        countArgList.clear(); // this arglist is declared @ DataSetConfig constructor
        countTypeList.clear();
    }

    public String getSQL() {
        return sql;
    }

    public boolean ifNeedCached() {
        return cached;
    }

    public void setNeedCached(final boolean _flag) {
        cached = _flag;
    }

    public void setSQLType(final int _typeOfSql) {
        sqlType = _typeOfSql;
    }

    public int getSQLType() {
        return sqlType;
    }

    public void setBeginRow(final String _value) {
        beginRow = _value;
    }

    public String getBeginRow() {
        return beginRow;
    }

    public String getEndRow() {
        return endRow;
    }

    public void setEndRow(final String _value) {
        endRow = _value;
    }

    public void setClassName(final String _value) {
        className = _value;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Inserts at position _i in both lists and shifts later entries right; an _i above the current
     * size makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void addSQLArgument(int _i, String _arg, int _type) {
        argList.add(_i, _arg);
        typeList.add(_i, String.valueOf(_type));
    }

    /**
     * Callers should pass arrays of equal length, since each array alone decides the size of its
     * own list.
     */
    public void setSQLArguments(final String[] _allArguments, final int[] _allTypes) {
        setSQLArguments(_allArguments);
        setArgumentTypes(_allTypes);
    }

    /**
     * Replaces only the values and leaves typeList as it was, so call setArgumentTypes too when
     * the count changes; a null array throws NullPointerException.
     */
    public void setSQLArguments(final String[] _allArguments) {
        argList.clear();
        for (int i = 0; i < _allArguments.length; i++) {
            argList.add(_allArguments[i]);
        }
    }

    public void setArgumentTypes(final int[] _argTypes) {
        typeList.clear();
        for (int i = 0; i < _argTypes.length; i++) {
            typeList.add(String.valueOf(_argTypes[i]));
        }
    }

    public void addSQLArgument(final String _arg, final int _type) {
        argList.add(_arg);
        typeList.add(String.valueOf(_type));
    }

    /**
     * Removes the value and its type at _pos and shifts later entries left; an out-of-range _pos
     * throws IndexOutOfBoundsException.
     */
    public void removeSQLArgument(final int _pos) {
        argList.remove(_pos);
        typeList.remove(_pos);
    }

    /**
     * Returns a new array holding the values, with null entries turned into empty strings; with no
     * arguments the array is empty.
     */
    public String[] getSqlArguments() {
        Object[] objs = argList.toArray();
        if (objs == null) {
            return null;
        } else {
            String _prmArgs[] = new String[objs.length];
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] != null) {
                    _prmArgs[i] = objs[i].toString();
                } else {
                    _prmArgs[i] = "";
                }
            }
            return _prmArgs;
        }
    }

    /**
     * Does the same aligned insert as addSQLArgument, but on the count-query lists.
     */
    public void addSQLArgumentCount(int _i, String _arg, int _type) {
        countArgList.add(_i, _arg);
        countTypeList.add(_i, String.valueOf(_type));
    }

    public void setSQLArgumentsCount(final String[] _allArguments, final int[] _allTypes) {
        setSQLArgumentsCount(_allArguments);
        setArgumentTypesCount(_allTypes);
    }

    public void setSQLArgumentsCount(final String[] _allArguments) {
        countArgList.clear();
        for (int i = 0; i < _allArguments.length; i++) {
            countArgList.add(_allArguments[i]);
        }
    }

    public void setArgumentTypesCount(final int[] _argTypes) {
        countTypeList.clear();
        for (int i = 0; i < _argTypes.length; i++) {
            countTypeList.add(String.valueOf(_argTypes[i]));
        }
    }

    public void addSQLArgumentCount(final String _arg, final int _type) {
        countArgList.add(_arg);
        countTypeList.add(String.valueOf(_type));
    }

    public void removeSQLArgumentCount(final int _pos) {
        countArgList.remove(_pos);
        countTypeList.remove(_pos);
    }

    /**
     * Works like getSqlArguments, but reads the count-query values.
     */
    public String[] getSqlArgumentsCount() {
        Object[] objs = countArgList.toArray();
        if (objs == null) {
            return null;
        } else {
            String _prmArgs[] = new String[objs.length];
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] != null) {
                    _prmArgs[i] = objs[i].toString();
                } else {
                    _prmArgs[i] = "";
                }
            }
            return _prmArgs;
        }
    }

    public String[] getIndexCols() {
        Object[] objs = indexCols.toArray();
        if (objs == null) {
            return null;
        } else {
            String _arr[] = new String[objs.length];
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] != null) {
                    _arr[i] = objs[i].toString();
                } else {
                    _arr[i] = "";
                }
            }
            return _arr;
        }
    }

    /**
     * Replaces all index columns with the array's entries in order; a null entry is kept and read
     * back as an empty string by getIndexCols.
     */
    public void setIndexCols(final String[] _arr) {
        indexCols.clear();
        for (int i = 0; i < _arr.length; i++) {
            indexCols.add(_arr[i]);
        }
    }

    public boolean getIndexSorted() {
        return indexSorted;
    }

    public void setIndexSorted(final boolean _flag) {
        indexSorted = _flag;
    }

    public boolean getIndexIsUnique() {
        return indexIsUnique;
    }

    public void setIndexIsUnique(final boolean _flag) {
        indexIsUnique = _flag;
    }

    // 未设置类型时默认为6
    public int[] getArgumentTypes() {
        Object[] objs = typeList.toArray();
        if (objs == null) {
            return null;
        } else {
            int[] _argTypes = new int[objs.length];
            for (int i = 0; i < objs.length; i++) {
                // Null or blank entries fall back to 6, the same type parseDSConfig gives a
                // parameter written without one. Blankness is tested on trimmed text, but the
                // untrimmed text is parsed, so " 4" or "x" makes parseInt throw
                // NumberFormatException. Example: ["12", "", "4"] gives [12, 6, 4].
                if (objs[i] != null && ((String) objs[i]).trim().length() > 0) {
                    _argTypes[i] = Integer.parseInt((String) objs[i]);
                } else {
                    _argTypes[i] = 6;
                }
            }
            return _argTypes;
        }
    }

    // 未设置类型时默认为6
    public int[] getArgumentTypesCount() {
        Object[] objs = countTypeList.toArray();
        if (objs == null) {
            return null;
        } else {
            int[] _argTypes = new int[objs.length];
            for (int i = 0; i < objs.length; i++) {
                // Uses the same fallback to 6 and the same parsing as getArgumentTypes, applied to
                // the count-query types.
                if (objs[i] != null && ((String) objs[i]).trim().length() > 0) {
                    _argTypes[i] = Integer.parseInt((String) objs[i]);
                } else {
                    _argTypes[i] = 6;
                }
            }
            return _argTypes;
        }
    }

    public ArrayList getFieldTextList() {
        return fieldText;
    }

    /**
     * Stores a copy of _list, so later changes to the caller's list do not reach this config; a
     * null _list throws NullPointerException.
     */
    public void setFieldTextList(final List _list) {
        fieldText = new ArrayList(_list);
    }

    /**
     * True only for a String with at least one non-whitespace character; null or any other object
     * type gives false, so toString skips unset or blank keys.
     */
    public static boolean isValid(Object _a) {
        if (_a == null) {
            return false;
        }
        if (!(_a instanceof String)) {
            return false;
        }
        String _str = (String) _a;
        if (_str.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes keys in the order name, sql, countSql, type, param, countParam, beginrow, endrow,
     * classname, dsn, cached, fieldText, indexCols, indexSorted, indexIsUnique, which are the keys
     * parseDSConfig reads. sql, countSql, both parameter lists and indexCols go through
     * Escape.addEscAndQuote, while name, dsn, row bounds, classname and field text are written
     * raw.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(100);

        if (isValid(dsName)) {
            sb.append("name=").append(dsName).append(',');
        }

        if (isValid(sql)) {
            sb.append("sql=").append(Escape.addEscAndQuote(sql)).append(',');
        }

        if (isValid(countSql)) {
            sb.append("countSql=").append(Escape.addEscAndQuote(countSql)).append(',');
        }

        // The type key is always written; a code of 0 or any unknown code is written as normal,
        // which parseDSConfig reads back as TYPE_NORMAL.
        sb.append("type=");
        String typeStr = "normal";
        switch (sqlType) {
            case TYPE_NORMAL:
                typeStr = "normal";
                break;
            case TYPE_COMPLEX:
                typeStr = "complex";
                break;
            case TYPE_PROC:
                typeStr = "proc";
                break;
            case TYPE_PAGE:
                typeStr = "page";
                break;
            case TYPE_TEXT:
                typeStr = "text";
                break;
            case TYPE_XML:
                typeStr = "xml";
                break;
            case TYPE_SELF:
                typeStr = "self";
                break;
            case TYPE_BUILDIN:
                typeStr = "buildin";
                break;
            case TYPE_OLAP:
                typeStr = "olap";
                break;
            default:
                typeStr = "normal";
                break;
        }
        sb.append(typeStr);

        // param and countParam are written only when their lists are non-empty, and each starts
        // with its own comma because the type value comes just before them.
        if (argList.size() > 0) {
            sb.append(",param=");
            sb.append(getParamString());
        }
        
        if (countArgList.size() > 0) {
            sb.append(",countParam=");
            sb.append(getParamStringCount());
        }

        sb.append(",");

        if (isValid(beginRow)) {
            sb.append("beginrow=").append(beginRow).append(",");
        }

        if (isValid(endRow)) {
            sb.append("endrow=").append(endRow).append(",");
        }

        if (isValid(className)) {
            sb.append("classname=").append(className).append(",");
        }

        if (isValid(dsn)) {
            sb.append("dsn=").append(dsn).append(",");
        }

        if (cached) {
            sb.append("cached=1,");
        } else {
            sb.append("cached=0,");
        }

        // Entries are joined with ':' and the trailing ':' is removed, so [A, B] becomes
        // fieldText=A:B. No comma is written before this key because cached already ends with one.
        if (fieldText.size() > 0) {
            sb.append("fieldText=");
            for (int i = 0; i < fieldText.size(); i++) {
                sb.append(fieldText.get(i)).append(":");
            }
            if (sb.charAt(sb.length() - 1) == ':') {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        // Section turns the column array into one string, which is then escaped and quoted so that
        // parseDSConfig can unquote it with getRealString.
        if (indexCols.size() > 0) {
            sb.append(",indexCols=");
            Section s = new Section(getIndexCols());
            String str = s.toString();
            sb.append(Escape.addEscAndQuote(str));
        }

        // Both flags are written as true or false, which Boolean.valueOf in parseDSConfig reads
        // back.
        String indexSortedStr = String.valueOf(indexSorted);
        if (isValid(indexSortedStr)) {
            sb.append(",indexSorted=" + indexSortedStr);
        }

        indexSortedStr = String.valueOf(indexIsUnique);
        if (isValid(indexSortedStr)) {
            sb.append(",indexIsUnique=" + indexSortedStr);
        }

        return sb.toString();
    }

    /**
     * Joins value:type pairs with ';', pairing each value with the type at the same index; if
     * typeList is shorter, the value gets an empty type after its colon. Example: values [id,
     * name] with types [4, 12] give id:4;name:12 before escaping.
     */
    private String getParamString() {
        StringBuffer sb = new StringBuffer(argList.size() * 10);
        for (int i = 0; i < argList.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(argList.get(i)).append(":");
            if (typeList.size() >= i + 1) {
                sb.append(typeList.get(i));
            }
        }
        return Escape.addEscAndQuote(sb.toString());
    }

    /**
     * Builds the same value:type string as getParamString, taken from the count-query lists.
     */
    private String getParamStringCount() {
        StringBuffer sb = new StringBuffer(countArgList.size() * 10);
        for (int i = 0; i < countArgList.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(countArgList.get(i)).append(":");
            if (countTypeList.size() >= i + 1) {
                sb.append(countTypeList.get(i));
            }
        }
        return Escape.addEscAndQuote(sb.toString());
    }

    //--从dsconfig字符串分析出其中的各种属性
    private void parseDSConfig(final String _dsConfig) {

        // Values for name, type, sql, countSql, param, countParam and indexCols are trimmed and
        // unquoted by getRealString, while dsn, fieldText, cached, beginrow, endrow, classname and
        // the two index flags are used just as SegmentSet returns them.
        SegmentSet ss = new SegmentSet(_dsConfig, ',');
        dsn = ss.get("dsn");

        dsName = ss.get("name");
        dsName = getRealString(dsName);

        //--按照:分开
        String text = ss.get("fieldText");
        // Appends each ':'-separated token to fieldText in order, matching how toString joins
        // them.
        ArgumentTokenizer at = new ArgumentTokenizer(text, ':');

        while (at.hasMoreTokens()) {
            fieldText.add(at.nextToken());
        }
        //--
        text = ss.get("cached");
        // Only the exact text 1 turns caching on; anything else, including true or a missing key,
        // leaves it off.
        cached = "1".equals(text);
        //--type类型
        String type = ss.get("type");
        type = getRealString(type);
        // Type names are matched ignoring case, and an empty, missing or unknown name means
        // TYPE_NORMAL.
        if (type == null || type.length() == 0) {
            sqlType = TYPE_NORMAL;
        } else {
            if ("complex".equalsIgnoreCase(type)) {
                sqlType = TYPE_COMPLEX;
            } else if ("page".equalsIgnoreCase(type)) {
                sqlType = TYPE_PAGE;
            } else if ("proc".equalsIgnoreCase(type)) {
                sqlType = TYPE_PROC;
            } else if ("text".equalsIgnoreCase(type)) {
                sqlType = TYPE_TEXT;
            } else if ("xml".equalsIgnoreCase(type)) {
                sqlType = TYPE_XML;
            } else if ("self".equalsIgnoreCase(type)) {
                sqlType = TYPE_SELF;
            } else if ("buildin".equalsIgnoreCase(type)) {
                sqlType = TYPE_BUILDIN;
            } else if ("olap".equalsIgnoreCase(type)) {
                sqlType = TYPE_OLAP;
            } else {
                sqlType = TYPE_NORMAL;
            }
        }

        sql = ss.get("sql");  // 对于SQL、存储过程来说，用sql表示定义
        sql = getRealString(sql);

        countSql = ss.get("countSql"); // 在复杂SQL中用来算出总记录数的SQL
        countSql = getRealString(countSql);

        String paramStr = ss.get("param");
        paramStr = getRealString(paramStr);
        String countParamStr = ss.get("countParam");
        countParamStr = getRealString(countParamStr);

        // Parameters are parsed only when name, sql and param are all non-empty, and countParam is
        // read only inside this branch, so count parameters without main parameters are dropped.
        // Each ';' entry splits at ':' into value and type, and an entry without a type gets 6;
        // for example id:4;name gives values [id, name] and types [4, 6].
        if (dsName != null && dsName.length() > 0 && sql != null && sql.length() > 0 && paramStr != null && paramStr.length() > 0) {
            ArgumentTokenizer st = new ArgumentTokenizer(paramStr, ';');
            while (st.hasMoreTokens()) {
                ArgumentTokenizer st2 = new ArgumentTokenizer(st.nextToken(), ':');
                argList.add(st2.nextToken());
                if (st2.hasMoreTokens()) {
                    typeList.add(st2.nextToken());
                } else {
                    typeList.add(String.valueOf(6));
                }
            }

            ArgumentTokenizer st11 = new ArgumentTokenizer(countParamStr, ';');
            while (st11.hasMoreTokens()) {
                ArgumentTokenizer st21 = new ArgumentTokenizer(st11.nextToken(), ':');
                countArgList.add(st21.nextToken());
                if (st21.hasMoreTokens()) {
                    countTypeList.add(st21.nextToken());
                } else {
                    countTypeList.add(String.valueOf(6));
                }
            }
        }

        // Row bounds are stored without trimming or unquoting.
        beginRow = ss.get("beginrow");
        endRow = ss.get("endrow");

        //--通过接口
        className = ss.get("classname");

        String indexCol = ss.get("indexCols");
        indexCol = getRealString(indexCol);

        // The unquoted indexCols text goes through Section, and every element of its vector is
        // appended to indexCols, so columns from this call follow any already there.
        Section s = new Section(indexCol);
        indexCols.addAll(s.toVector());

        indexCol = ss.get("indexSorted");
        // Boolean.valueOf gives true only for the text true in any letter case; null or any other
        // text gives false.
        indexSorted = Boolean.valueOf(indexCol).booleanValue();

        indexCol = ss.get("indexIsUnique");
        indexIsUnique = Boolean.valueOf(indexCol).booleanValue();
    }

    /**
     * Trims _a, and if it then starts with a double quote and has at least two characters, passes
     * it to Escape.removeEscAndQuote and trims again. A null stays null and a lone quote character
     * is returned unchanged. Trimming first matters: with a leading space the quote would not be
     * at position 0 and the value would stay quoted.
     */
    private static String getRealString(String _a) {
        //--去掉首尾的空格
        if (_a != null) {
            _a = _a.trim();
        }
        //--如果有“”，要去掉，并去掉其中的空格
        if (_a != null && _a.length() >= 2 && _a.charAt(0) == '"') {
            _a = Escape.removeEscAndQuote(_a);
            _a = _a.trim();
        }
        return _a;
    }

    /**
     * 
     * @param _dsConfig  以逗号分隔的 key=value 形式的数据集定义
     */
    public DataSetConfig(final String _dsConfig) {
        // The count lists must exist before parseDSConfig runs, since it appends to them; the
        // other lists are created at their declarations.
        countArgList = new ArrayList(5);
        countTypeList = new ArrayList(5);
        parseDSConfig(_dsConfig);
    }

} //--end of class DataSetConfig
