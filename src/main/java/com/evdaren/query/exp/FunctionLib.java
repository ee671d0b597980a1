/*
 * Registry that maps lower-cased function names to implementing classes, with one map for ordinary
 * functions and one for dataset functions, plus reverse maps from class to name. A static block
 * fills all four with the built-in functions, and user classes can be added by class name later.
 * newFunction and newDSFunction turn a name into a fresh instance through the no-argument
 * constructor, then set its env and, for dataset functions, its data set. The same name may appear
 * in both maps because lookups for the two kinds never mix.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XDataSet;

import java.util.HashMap;

/**
 * 函数库
 */
public class FunctionLib {
    /**
     * Lower-cased name to Class for ordinary functions; isFunName and newFunction read it.
     */
    private static HashMap funMap = new HashMap(20);
    /**
     * Lower-cased name to Class for dataset functions, which are created together with an XDataSet
     * by newDSFunction.
     */
    private static HashMap dsFunMap = new HashMap(20);

    /**
     * Class to name, used by Function.getExp; when several names share one class, the name
     * registered last is kept.
     */
    static HashMap tFunMap = new HashMap(20);
    static HashMap tDSFunMap = new HashMap(20);

    static {
        // Runs once when the class is loaded, so the built-in names exist before any lookup.
        loadSystemFunctions();
    }

    /**
     * 将一个函数的解析实现放入函数库
     * @param name
     * @param funClass
     */
    protected static void addFunction(String name, Class funClass) {
        // Lower-cases the name and silently replaces an existing entry; unlike the String overload
        // it does not check for duplicates or write the reverse map.
        funMap.put(name.toLowerCase(), funClass);
    }

    /**
     * 加入用户自定义的函数实现类
     * @param name
     * @param className
     */
    public static void addFunction(String name, String className) {
        try {
            // Names are stored lower-cased, so "SUM" and "sum" are the same key, matching the
            // lower-casing in isFunName and newFunction.
            name = name.toLowerCase();
            // A class that cannot be found is reported as a RuntimeException carrying the
            // ClassNotFoundException message.
            Class cls = Class.forName(className);
            // Registering a name twice in this map throws RuntimeException with the name in its
            // message.
            if(funMap.containsKey(name))
                throw new RuntimeException("\u7cfb\u7edf\u4e2d\u6709\u4e24\u4e2a\u53eb" + name +"\u7684\u51fd\u6570\uff01");
            funMap.put(name, cls);
            // For an alias pair such as "avg" then "average", both names map to Average here,
            // while the reverse map ends up holding "average".
            tFunMap.put(cls,name);

        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 加入数据集函数实现类
     * @param name
     * @param className
     */
    public static void addDSFunction(String name, String className) {
        try {
            // Same steps as addFunction, but kept in the separate dataset maps, so "sum" can exist
            // both here and among ordinary functions.
            name = name.toLowerCase();
            Class cls = Class.forName(className);
            if(dsFunMap.containsKey(name))
                throw new RuntimeException("\u7cfb\u7edf\u4e2d\u6709\u4e24\u4e2a\u53eb" + name +"\u7684\u6570\u636e\u96c6\u51fd\u6570\uff01");
            dsFunMap.put(name, cls);
            tDSFunMap.put(cls, name);
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 判断一个字符串是否为函数名
     * @param name
     * @return
     */
    public static boolean isFunName(String name) {
        // Lookup is case-insensitive because keys were stored lower-cased.
        return funMap.containsKey(name.toLowerCase());
    }

    /**
     * 判断一个字符串是否为数据集函数名
     * @param name
     * @return
     */
    public static boolean isDSFunName(String name) {
        return dsFunMap.containsKey(name.toLowerCase());
    }

    /**
     * 根据函数名创建一个函数实例
     * @param name
     * @param env
     * @return
     */
    public static Function newFunction(String name, Env env) {
        try {
            // The name must already be registered, which isFunName checks, because cls is used
            // directly; the class needs an accessible no-argument constructor.
            Class cls = (Class) funMap.get(name.toLowerCase());
            Function fun = (Function)cls.newInstance();
            // env is set before the caller parses arguments, since setParameter builds each
            // Expression with it.
            fun.env = env;
            return fun;
        }
        catch (IllegalAccessException e) {
            // Reflection failures are rethrown as RuntimeException with only the original message.
            throw new RuntimeException(e.getMessage());
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 根据数据集函数名创建函数实例
     * @param name
     * @return
     */
    public static Function newDSFunction(String name, Env env, XDataSet ds) {
        try {
            // Needs a name registered as a dataset function (see isDSFunName); the returned
            // instance holds both env and the given data set.
            Class cls = (Class) dsFunMap.get(name.toLowerCase());
            Function fun = (Function)cls.newInstance();
            fun.env = env;
            fun.xds = ds;
            return fun;
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e.getMessage());
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Empties all four maps before loading the built-ins again; without clearing, the first
     * built-in name would hit the duplicate check and throw, and user functions added earlier are
     * dropped as well.
     */
    public static void loadSystemFunction(){
        funMap.clear();
        dsFunMap.clear();
        tFunMap.clear();
        tDSFunMap.clear();
        loadSystemFunctions();
    }
    /**
     * 加入系统预定义函数实现
     */
    public static void loadSystemFunctions() {
        //加入数据集函数
        FunctionLib.addDSFunction("sum", "com.evdaren.query.exp.function.DSSum");
        // Dataset functions are registered first; their names overlap with the ordinary functions
        // below, which is allowed because the two kinds use separate maps.
        FunctionLib.addDSFunction("count", "com.evdaren.query.exp.function.DSCount");
        FunctionLib.addDSFunction("avg", "com.evdaren.query.exp.function.DSAverage");
        // Two names for one class: both resolve to DSAverage, and the reverse map keeps "average"
        // because it is registered last.
        FunctionLib.addDSFunction("average", "com.evdaren.query.exp.function.DSAverage");
        FunctionLib.addDSFunction("max", "com.evdaren.query.exp.function.DSMax");
        FunctionLib.addDSFunction("min", "com.evdaren.query.exp.function.DSMin");
        //结构化数据集函数
        FunctionLib.addFunction("sum", "com.evdaren.query.exp.function.Sum");
        // These ordinary functions reuse the dataset names but point to different classes, so
        // isFunName and isDSFunName both return true for "count".
        FunctionLib.addFunction("count", "com.evdaren.query.exp.function.Count");
        FunctionLib.addFunction("avg", "com.evdaren.query.exp.function.Average");
        FunctionLib.addFunction("average", "com.evdaren.query.exp.function.Average");
        FunctionLib.addFunction("max", "com.evdaren.query.exp.function.Max");
        FunctionLib.addFunction("min", "com.evdaren.query.exp.function.Min");
        // "list" exists only as an ordinary function and has no dataset counterpart.
        FunctionLib.addFunction("list", "com.evdaren.query.exp.function.ValueList");
        //其他函数
        FunctionLib.addFunction("str", "com.evdaren.query.exp.function.ToString");
        // Alias of "str"; the reverse map for ToString holds "string".
        FunctionLib.addFunction("string", "com.evdaren.query.exp.function.ToString");
        FunctionLib.addFunction("nvl", "com.evdaren.query.exp.function.Nvl");
        FunctionLib.addFunction("if", "com.evdaren.query.exp.function.IfFun");
        FunctionLib.addFunction("case", "com.evdaren.query.exp.function.Case");
        FunctionLib.addFunction("move", "com.evdaren.query.exp.function.Move");
        FunctionLib.addFunction("offset", "com.evdaren.query.exp.function.Offset");

        //日期处理
        FunctionLib.addFunction("datetime", "com.evdaren.query.exp.function.datetime.DateTime");
        // Underscore spellings are aliases here, so "datetime" and "date_time" create the same
        // class and the reverse lookup yields "date_time".
        FunctionLib.addFunction("date_time", "com.evdaren.query.exp.function.datetime.DateTime");
        // "datetime2" is a separate class, not an alias of "datetime".
        FunctionLib.addFunction("datetime2", "com.evdaren.query.exp.function.datetime.DateTime2");
        FunctionLib.addFunction("day", "com.evdaren.query.exp.function.datetime.Day");
        FunctionLib.addFunction("dayname", "com.evdaren.query.exp.function.datetime.DayName");
        FunctionLib.addFunction("day_name", "com.evdaren.query.exp.function.datetime.DayName");
        FunctionLib.addFunction("daynumber", "com.evdaren.query.exp.function.datetime.DayNumber");
        FunctionLib.addFunction("day_number", "com.evdaren.query.exp.function.datetime.DayNumber");
        FunctionLib.addFunction("daysafter", "com.evdaren.query.exp.function.datetime.DaysAfter");
        FunctionLib.addFunction("days_after", "com.evdaren.query.exp.function.datetime.DaysAfter");
        FunctionLib.addFunction("hour", "com.evdaren.query.exp.function.datetime.Hour");
        FunctionLib.addFunction("minute", "com.evdaren.query.exp.function.datetime.Minute");
        FunctionLib.addFunction("month", "com.evdaren.query.exp.function.datetime.Month");
        FunctionLib.addFunction("reldate", "com.evdaren.query.exp.function.datetime.RelativeDate");
        FunctionLib.addFunction("relative_date", "com.evdaren.query.exp.function.datetime.RelativeDate");
        FunctionLib.addFunction("reltime", "com.evdaren.query.exp.function.datetime.RelativeTime");
        FunctionLib.addFunction("relative_time", "com.evdaren.query.exp.function.datetime.RelativeTime");
        FunctionLib.addFunction("second", "com.evdaren.query.exp.function.datetime.Second");
        FunctionLib.addFunction("seconds_after", "com.evdaren.query.exp.function.datetime.SecondsAfter");
        // "date" and "time" are single names for ToDate and ToTime, with no aliases.
        FunctionLib.addFunction("date", "com.evdaren.query.exp.function.datetime.ToDate");
        FunctionLib.addFunction("time", "com.evdaren.query.exp.function.datetime.ToTime");
        FunctionLib.addFunction("year", "com.evdaren.query.exp.function.datetime.Year");
        FunctionLib.addFunction("now", "com.evdaren.query.exp.function.datetime.Now");

        //数学运算函数
        FunctionLib.addFunction("abs", "com.evdaren.query.exp.function.math.Abs");
        FunctionLib.addFunction("ceil", "com.evdaren.query.exp.function.math.Ceiling");
        FunctionLib.addFunction("cos", "com.evdaren.query.exp.function.math.Cos");
        FunctionLib.addFunction("exp", "com.evdaren.query.exp.function.math.Exp");
        FunctionLib.addFunction("fact", "com.evdaren.query.exp.function.math.Fact");
        FunctionLib.addFunction("int", "com.evdaren.query.exp.function.math.Int");
        FunctionLib.addFunction("log", "com.evdaren.query.exp.function.math.Log");
        FunctionLib.addFunction("log10", "com.evdaren.query.exp.function.math.LogTen");
        FunctionLib.addFunction("pi", "com.evdaren.query.exp.function.math.Pi");
        FunctionLib.addFunction("pow", "com.evdaren.query.exp.function.math.Pow");
        FunctionLib.addFunction("rand", "com.evdaren.query.exp.function.math.Rand");
        FunctionLib.addFunction("round", "com.evdaren.query.exp.function.math.Round");
        FunctionLib.addFunction("sign", "com.evdaren.query.exp.function.math.Sign");
        FunctionLib.addFunction("sin", "com.evdaren.query.exp.function.math.Sin");
        FunctionLib.addFunction("sqrt", "com.evdaren.query.exp.function.math.Sqrt");
        FunctionLib.addFunction("tan", "com.evdaren.query.exp.function.math.Tan");
        // Each name in this group maps to exactly one class, so the reverse map holds that same
        // name.
        FunctionLib.addFunction("floor","com.evdaren.query.exp.function.math.Floor");

        //字符串函数
        FunctionLib.addFunction("fill", "com.evdaren.query.exp.function.string.Fill");
        FunctionLib.addFunction("left", "com.evdaren.query.exp.function.string.Left");
        FunctionLib.addFunction("ltrim", "com.evdaren.query.exp.function.string.LeftTrim");
        // Like the date functions, trim and other string functions take underscore aliases, and
        // the reverse map keeps the underscore form.
        FunctionLib.addFunction("left_trim", "com.evdaren.query.exp.function.string.LeftTrim");
        FunctionLib.addFunction("len", "com.evdaren.query.exp.function.string.Len");
        FunctionLib.addFunction("lower", "com.evdaren.query.exp.function.string.Lower");
        FunctionLib.addFunction("mid", "com.evdaren.query.exp.function.string.Mid");
        FunctionLib.addFunction("pos", "com.evdaren.query.exp.function.string.Pos");
        FunctionLib.addFunction("right", "com.evdaren.query.exp.function.string.Right");
        FunctionLib.addFunction("rtrim", "com.evdaren.query.exp.function.string.RightTrim");
        FunctionLib.addFunction("right_trim", "com.evdaren.query.exp.function.string.RightTrim");
        FunctionLib.addFunction("space", "com.evdaren.query.exp.function.string.Space");
        FunctionLib.addFunction("trim", "com.evdaren.query.exp.function.string.Trim");
        FunctionLib.addFunction("upper", "com.evdaren.query.exp.function.string.Upper");
        FunctionLib.addFunction("word_cap", "com.evdaren.query.exp.function.string.WordCap");
        FunctionLib.addFunction("like2", "com.evdaren.query.exp.function.string.Like2");
        FunctionLib.addFunction("match", "com.evdaren.query.exp.function.string.Match");

        //转换函数
        FunctionLib.addFunction("integer", "com.evdaren.query.exp.function.convert.ToInteger");
        // "toint" is an alias of "integer" and is registered after it, so the reverse lookup for
        // ToInteger gives "toint".
        FunctionLib.addFunction("toint", "com.evdaren.query.exp.function.convert.ToInteger");
        FunctionLib.addFunction("long", "com.evdaren.query.exp.function.convert.ToLong");
        FunctionLib.addFunction("double", "com.evdaren.query.exp.function.convert.ToDouble");
        FunctionLib.addFunction("number", "com.evdaren.query.exp.function.convert.ToNumber");
        FunctionLib.addFunction("asc", "com.evdaren.query.exp.function.convert.Asc");
        FunctionLib.addFunction("char", "com.evdaren.query.exp.function.convert.Char");
        FunctionLib.addFunction("isdate", "com.evdaren.query.exp.function.convert.IsDate");
        FunctionLib.addFunction("isnumber", "com.evdaren.query.exp.function.convert.IsNumber");
        // Registering the same name twice here would throw from the duplicate check while the
        // class is still initializing, so names in this list must stay unique within each map.
        FunctionLib.addFunction("istime", "com.evdaren.query.exp.function.convert.IsTime");
    }
}
