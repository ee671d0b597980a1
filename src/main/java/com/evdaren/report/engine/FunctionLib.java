package com.evdaren.report.engine;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.usermodel.Env;

import java.util.HashMap;

/**
 * 函数库
 */
public class FunctionLib {
	private static HashMap funMap = new HashMap(128);
	private static HashMap dsFunMap = new HashMap(20);

	static HashMap tFunMap = new HashMap(128);
	static HashMap tDSFunMap = new HashMap(20);

	static {
		loadSystemFunctions();
	}

	/**
	 * 加入函数实现类
	 */
	private static void addFunction(String name, String className) {
		try {
			name = name.toLowerCase();
			Class cls = Class.forName(className);
			if (funMap.containsKey(name))
				throw new RuntimeException("系统中有两个叫" + name + "的函数！");
			funMap.put(name, cls);
			if (!tFunMap.containsKey(cls))
				tFunMap.put(cls, name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 加入数据集函数实现类
	 */
	private static void addDSFunction(String name, String className) {
		try {
			name = name.toLowerCase();
			Class cls = Class.forName(className);
			if (dsFunMap.containsKey(name))
				throw new RuntimeException("系统中有两个叫" + name + "的数据集函数！");
			dsFunMap.put(name, cls);
			if (!tDSFunMap.containsKey(cls))
				tDSFunMap.put(cls, name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 判断一个字符串是否为函数名
	 */
	public static boolean isFunName(String name) {
		return funMap.containsKey(name.toLowerCase());
	}

	/**
	 * 判断一个字符串是否为数据集函数名
	 */
	public static boolean isDSFunName(String name) {
		return dsFunMap.containsKey(name.toLowerCase());
	}

	/**
	 * 根据函数名创建一个函数实例
	 */
	public static Function newFunction(String name, Env env, ExtCellSet cs, DataSet ds) {
		return newInstance((Class) funMap.get(name.toLowerCase()), name, env, cs, ds);
	}

	/**
	 * 根据数据集函数名创建函数实例
	 */
	public static Function newDSFunction(String name, Env env, ExtCellSet cs, DataSet ds) {
		return newInstance((Class) dsFunMap.get(name.toLowerCase()), name, env, cs, ds);
	}

	/**
	 * 创建数据集函数实例，数据集在计算时由成员操作设置
	 */
	public static Function newDSFunction(String name, Env env, ExtCellSet cs) {
		return newDSFunction(name, env, cs, null);
	}

	private static Function newInstance(Class cls, String name, Env env, ExtCellSet cs, DataSet ds) {
		if (cls == null) {
			throw new ReportError("未知的函数" + name);
		}
		try {
			Function fun = (Function) cls.newInstance();
			fun.env = env;
			fun.cs = cs;
			fun.ds = ds;
			return fun;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.getMessage());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 加入系统预定义函数实现
	 */
	private static void loadSystemFunctions() {
		//单元格、数组及数据集成员
		FunctionLib.addFunction("select", "com.evdaren.report.engine.function.Select");
		FunctionLib.addFunction("list", "com.evdaren.report.engine.function.ValueList");
		FunctionLib.addFunction("move", "com.evdaren.report.engine.function.Move");
		FunctionLib.addFunction("offset", "com.evdaren.report.engine.function.Offset");
		FunctionLib.addFunction("address", "com.evdaren.report.engine.function.Address");
		FunctionLib.addFunction("dsmember", "com.evdaren.report.engine.function.DSMember");
		//其他函数
		FunctionLib.addFunction("plot", "com.evdaren.report.engine.function.Plot");
		FunctionLib.addFunction("query", "com.evdaren.report.engine.function.Query");
		FunctionLib.addFunction("query2", "com.evdaren.report.engine.function.Query2");
		FunctionLib.addFunction("sort", "com.evdaren.report.engine.function.Sort");
		FunctionLib.addFunction("sum", "com.evdaren.report.engine.function.Sum");
		FunctionLib.addFunction("map", "com.evdaren.report.engine.function.ValueMap");
		FunctionLib.addFunction("string", "com.evdaren.report.engine.function.ToString");
		FunctionLib.addFunction("str", "com.evdaren.report.engine.function.ToString");
		FunctionLib.addFunction("subrpt", "com.evdaren.report.engine.function.SubRpt");
		//日期处理
		FunctionLib.addFunction("datetime", "com.evdaren.report.engine.function.datetime.DateTime");
		FunctionLib.addFunction("date_time", "com.evdaren.report.engine.function.datetime.DateTime");
		FunctionLib.addFunction("datetime2", "com.evdaren.report.engine.function.datetime.DateTime2");
		FunctionLib.addFunction("date", "com.evdaren.report.engine.function.datetime.ToDate");
		FunctionLib.addFunction("time", "com.evdaren.report.engine.function.datetime.ToTime");
		FunctionLib.addFunction("now", "com.evdaren.report.engine.function.datetime.Now");
		FunctionLib.addFunction("year", "com.evdaren.report.engine.function.datetime.Year");
		FunctionLib.addFunction("month", "com.evdaren.report.engine.function.datetime.Month");
		FunctionLib.addFunction("day", "com.evdaren.report.engine.function.datetime.Day");
		FunctionLib.addFunction("hour", "com.evdaren.report.engine.function.datetime.Hour");
		FunctionLib.addFunction("minute", "com.evdaren.report.engine.function.datetime.Minute");
		FunctionLib.addFunction("second", "com.evdaren.report.engine.function.datetime.Second");
		FunctionLib.addFunction("day_name", "com.evdaren.report.engine.function.datetime.DayName");
		FunctionLib.addFunction("dayname", "com.evdaren.report.engine.function.datetime.DayName");
		FunctionLib.addFunction("day_number", "com.evdaren.report.engine.function.datetime.DayNumber");
		FunctionLib.addFunction("daynumber", "com.evdaren.report.engine.function.datetime.DayNumber");
		FunctionLib.addFunction("days_after", "com.evdaren.report.engine.function.datetime.DaysAfter");
		FunctionLib.addFunction("daysafter", "com.evdaren.report.engine.function.datetime.DaysAfter");
		FunctionLib.addFunction("daysinmonth", "com.evdaren.report.engine.function.datetime.DaysInMonth");
		FunctionLib.addFunction("daysinyear", "com.evdaren.report.engine.function.datetime.DaysInYear");
		FunctionLib.addFunction("lastday", "com.evdaren.report.engine.function.datetime.LastDay");
		FunctionLib.addFunction("lastmonth", "com.evdaren.report.engine.function.datetime.LastMonth");
		FunctionLib.addFunction("lastyear", "com.evdaren.report.engine.function.datetime.LastYear");
		FunctionLib.addFunction("monthbegin", "com.evdaren.report.engine.function.datetime.MonthBegin");
		FunctionLib.addFunction("monthend", "com.evdaren.report.engine.function.datetime.MonthEnd");
		FunctionLib.addFunction("quaterbegin", "com.evdaren.report.engine.function.datetime.QuaterBegin");
		FunctionLib.addFunction("quaterend", "com.evdaren.report.engine.function.datetime.QuaterEnd");
		FunctionLib.addFunction("weekbegin", "com.evdaren.report.engine.function.datetime.WeekBegin");
		FunctionLib.addFunction("weekend", "com.evdaren.report.engine.function.datetime.WeekEnd");
		FunctionLib.addFunction("relative_date", "com.evdaren.report.engine.function.datetime.RelativeDate");
		FunctionLib.addFunction("reldate", "com.evdaren.report.engine.function.datetime.RelativeDate");
		FunctionLib.addFunction("relative_time", "com.evdaren.report.engine.function.datetime.RelativeTime");
		FunctionLib.addFunction("reltime", "com.evdaren.report.engine.function.datetime.RelativeTime");
		FunctionLib.addFunction("seconds_after", "com.evdaren.report.engine.function.datetime.SecondsAfter");
		//数学运算函数
		FunctionLib.addFunction("abs", "com.evdaren.report.engine.function.math.Abs");
		FunctionLib.addFunction("ceil", "com.evdaren.report.engine.function.math.Ceiling");
		FunctionLib.addFunction("cos", "com.evdaren.report.engine.function.math.Cos");
		FunctionLib.addFunction("exp", "com.evdaren.report.engine.function.math.Exp");
		FunctionLib.addFunction("fact", "com.evdaren.report.engine.function.math.Fact");
		FunctionLib.addFunction("floor", "com.evdaren.report.engine.function.math.Floor");
		FunctionLib.addFunction("int", "com.evdaren.report.engine.function.math.Int");
		FunctionLib.addFunction("log", "com.evdaren.report.engine.function.math.Log");
		FunctionLib.addFunction("log10", "com.evdaren.report.engine.function.math.LogTen");
		FunctionLib.addFunction("pi", "com.evdaren.report.engine.function.math.Pi");
		FunctionLib.addFunction("pow", "com.evdaren.report.engine.function.math.Pow");
		FunctionLib.addFunction("rand", "com.evdaren.report.engine.function.math.Rand");
		FunctionLib.addFunction("round", "com.evdaren.report.engine.function.math.Round");
		FunctionLib.addFunction("sign", "com.evdaren.report.engine.function.math.Sign");
		FunctionLib.addFunction("sin", "com.evdaren.report.engine.function.math.Sin");
		FunctionLib.addFunction("sqrt", "com.evdaren.report.engine.function.math.Sqrt");
		FunctionLib.addFunction("tan", "com.evdaren.report.engine.function.math.Tan");
		//字符串函数
		FunctionLib.addFunction("fill", "com.evdaren.report.engine.function.string.Fill");
		FunctionLib.addFunction("left", "com.evdaren.report.engine.function.string.Left");
		FunctionLib.addFunction("right", "com.evdaren.report.engine.function.string.Right");
		FunctionLib.addFunction("mid", "com.evdaren.report.engine.function.string.Mid");
		FunctionLib.addFunction("len", "com.evdaren.report.engine.function.string.Len");
		FunctionLib.addFunction("pos", "com.evdaren.report.engine.function.string.Pos");
		FunctionLib.addFunction("lower", "com.evdaren.report.engine.function.string.Lower");
		FunctionLib.addFunction("upper", "com.evdaren.report.engine.function.string.Upper");
		FunctionLib.addFunction("space", "com.evdaren.report.engine.function.string.Space");
		FunctionLib.addFunction("trim", "com.evdaren.report.engine.function.string.Trim");
		FunctionLib.addFunction("word_cap", "com.evdaren.report.engine.function.string.WordCap");
		FunctionLib.addFunction("like2", "com.evdaren.report.engine.function.string.Like2");
		FunctionLib.addFunction("left_trim", "com.evdaren.report.engine.function.string.LeftTrim");
		FunctionLib.addFunction("ltrim", "com.evdaren.report.engine.function.string.LeftTrim");
		FunctionLib.addFunction("right_trim", "com.evdaren.report.engine.function.string.RightTrim");
		FunctionLib.addFunction("rtrim", "com.evdaren.report.engine.function.string.RightTrim");
		FunctionLib.addFunction("rmvquote", "com.evdaren.report.engine.function.string.QuoteRemover");
		//统计图函数由统计图部分提供
		FunctionLib.addFunction("graph", "com.evdaren.report.engine.function.Graph");

		//数据集函数
		FunctionLib.addDSFunction("select", "com.evdaren.report.engine.function.DSSelect");
		FunctionLib.addDSFunction("group", "com.evdaren.report.engine.function.DSGroup");
	}
}
