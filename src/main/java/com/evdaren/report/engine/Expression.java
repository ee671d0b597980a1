/*
 * Parses an expression string once, in the constructor, into a tree of Node objects rooted at
 * home, and later evaluates that tree or converts it to JavaScript. create walks the string by
 * location. It turns operator characters into operator nodes and hands everything else to
 * createNode, which resolves quoted strings, brace and bracket shorthands, keywords, data set
 * columns and functions, parameters, cell references, function calls and literals. Each new node
 * is threaded into the tree by comparing priorities along the right edge from home. The scan
 * state, location and preNode, is shared by all the parsing methods and only changes during
 * construction.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Filters;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.engine.function.DSMember;
import com.evdaren.report.engine.operator.Add;
import com.evdaren.report.engine.operator.And;
import com.evdaren.report.engine.operator.Divide;
import com.evdaren.report.engine.operator.Equals;
import com.evdaren.report.engine.operator.Greater;
import com.evdaren.report.engine.operator.In;
import com.evdaren.report.engine.operator.Like;
import com.evdaren.report.engine.operator.Link;
import com.evdaren.report.engine.operator.Mod;
import com.evdaren.report.engine.operator.Multiply;
import com.evdaren.report.engine.operator.Not;
import com.evdaren.report.engine.operator.NotEquals;
import com.evdaren.report.engine.operator.NotGreater;
import com.evdaren.report.engine.operator.NotSmaller;
import com.evdaren.report.engine.operator.Or;
import com.evdaren.report.engine.operator.Smaller;
import com.evdaren.report.engine.operator.Subtract;
import com.evdaren.report.engine.operator.To;
import com.evdaren.report.usermodel.Env;

/*******************************************************************************
 * 表达式是报表设计中的很重要的部分，本引擎所支持的表达式结构较复杂，支持单元格值、跟当前
 * 单元格在行列上具有固定相对关系的单元格值、若干扩展单元格值、若干本行的数据集字段值、 当行记录等、多种运算符。
 *******************************************************************************/

public class Expression {
	/**
	 * When null, createNode skips the brace and bracket forms, the value keyword and the
	 * cell-reference lookup.
	 */
	protected ExtCellSet cs; // 所从属的扩展单元格集
	protected Env env; // 当前环境
	/**
	 * Data set for unqualified column names and data set functions; when null, createNode skips
	 * the current-data-set lookup.
	 */
	protected DataSet ds; // 当前数据集
	protected boolean extended = false; // 是否含扩展表达式，当扩展搜索不含单元格字段，但扩展表达式还未得到相应该的扩展单元格时，可根据此标记重做扩
	// 展搜索，若用法得当此标记可避免重复搜索。
	protected int location; // 表达式扫描时的当前字符位置

	protected String expStr;
	/**
	 * Null when the string holds no tokens, for example only whitespace or "()"; calculate and
	 * getExp then return null.
	 */
	protected Node home; // 表达式结构的开始节点

	protected Node preNode; // 前一个节点，用于在创建扩展函数的时候（比如move函数），判断参数的从属关系。

	/**
	 * True only when the root is a single Constant, such as a literal or a tree folded by
	 * optimize; an empty expression gives false.
	 */
	public boolean isConstantExpression() {
		return (home instanceof Constant);
	}

	public boolean isExtended() {
		return this.extended;
	}

	public Node getHome() {
		return home;
	}

	public ExtCellSet getCS() {
		return this.cs;
	}

	/**
	 * 扫描表达式中的一个字，直到遇到空白、运算符或括号。
	 */
	protected String scanId() {
		// Stops at whitespace, operators, brackets and braces but not at quotes, commas or dots.
		// From position 0, "ds1.amount+1" returns "ds1.amount" and leaves location at 10, and the
		// result is empty if location is already on a stop character.
		int len = expStr.length();
		int begin = location;
		while (location < len) {
			char cc = expStr.charAt(location);
			if (Character.isWhitespace(cc) || cc == '+' || cc == '-'
					|| cc == '*' || cc == '/' || cc == '%' || cc == '='
					|| cc == '&' || cc == '|' || cc == '!' || cc == ':'
					|| cc == '>' || cc == '<' || cc == '(' || cc == ')'
					|| cc == '[' || cc == ']' || cc == '{' || cc == '}')
				break;
			location++;
		}
		return expStr.substring(begin, location);
	}

	/*
	 * 扫描函数参数
	 */
	protected String scanParameter() {
		int len = expStr.length();
		// Skips whitespace first, so "sum (a)" is accepted, then insists on an opening
		// parenthesis.
		while (location < len) {
			char cc = expStr.charAt(location);
			if (Character.isWhitespace(cc))
				location++;
			else
				break;
		}
		if (location == len) {
			throw new ReportError("函数缺少参数");
		}
		char cc = expStr.charAt(location);
		if (cc == '(')
			;
		else {
			throw new ReportError("函数缺少参数");
		}
		// The returned position is used as the index of the matching closing parenthesis: for
		// "f(a,b)" with location at 1 it is 5, giving the parameter "a,b" and moving location to
		// 6.
		int pos = Sentence.scanParenthesis(expStr, location);
		if (pos == -1) {
			throw new ReportError("函数括号不匹配");
		}
		String parameter = expStr.substring(location + 1, pos);
		location = pos + 1;
		return parameter;
	}

	/**
	 * 根据当前扫描位置创建一个节点，可创建字符串常量、数据集字段引用、单元格引用、函数等节点。
	 */
	protected Node createNode() {
		// Expects location on a non-whitespace character; the checks below run in a fixed order,
		// so a word that could be a keyword, a column, a parameter and a cell resolves to
		// whichever is tested first.
		char cc = expStr.charAt(location);

		// 如果是引号开始,则为字符串常量
		if (cc == '"' || cc == '\'') {
			// Either quote kind works; the text between the quotes becomes the constant unparsed,
			// so '12' stays a string.
			int pos = Sentence.scanQuotation(expStr, location);
			if (pos == -1) {
				throw new ReportError("引号不匹配");
			}
			String str = expStr.substring(location + 1, pos);
			location = pos + 1;
			return new Constant(str);
		}

		// "{...}" is shorthand for the select function, whose argument is the raw text inside the
		// braces.
		if (cs != null && cc == '{') {
			int pos = Sentence.scanBrace(expStr, location);
			if (pos == -1)
				throw new ReportError("大括号不匹配");
			Function fun = FunctionLib.newFunction("select", env, cs, ds);
			fun.setParameter(expStr.substring(location + 1, pos));
			location = pos + 1;
			return fun;
		} else if (cs != null && cc == '[') {
			int pos = Sentence.scanBracket(expStr, location);
			if (pos == -1)
				throw new ReportError("中括号不匹配");
			Function fun;
			// 如果是[开头
			if (preNode == null || preNode.isOperator()) { // 如果前面没有字符
				fun = FunctionLib.newFunction("list", env, cs, ds);
				fun.setParameter(expStr.substring(location + 1, pos));
			} else {
				// 如果前面是定义扩展区域的变量
				if (preNode instanceof CSVariable) {
					fun = FunctionLib.newFunction("move", env, cs, ds);
					fun.setParameter(expStr.substring(location + 1, pos));
				} else {
					// 不是定义扩展区域的变量
					fun = FunctionLib.newFunction("offset", env, cs, ds);
					fun.setParameter(expStr.substring(location + 1, pos));
				}
			}
			location = pos + 1;
			return fun;
		}
		String str = scanId();

		// Keywords match case-insensitively, so "AND" gives the same And node as "&&".
		if (str.equalsIgnoreCase("and"))
			return new And();
		else if (str.equalsIgnoreCase("or"))
			return new Or();
		else if (str.equalsIgnoreCase("not"))
			return new Not();
		else if (str.equalsIgnoreCase("in"))
			return new In();
		else if (str.equalsIgnoreCase("to"))
			return new To();
		else if (str.equalsIgnoreCase("like"))
			return new Like();

		String name = null;
		DataSet dataSet = ds;
		int idx = str.indexOf('.');
		// A dotted word that does not start with a digit may name a data set: "1.5" is left for
		// literal parsing, while "ds1.amount" resolves "amount" in data set ds1 when ds1 is known.
		// Once the prefix matches, an unresolved rest is an error and never falls back to the
		// later checks.
		if (idx > 0 && !Character.isDigit(str.charAt(0))) {
			name = str.substring(0, idx);
			if (env.isDataSetName(name)) {
				dataSet = env.getDataSet(name);
				str = str.substring(idx + 1);
				Node nd = createDSNode(dataSet, str, true);
				if (nd != null) {
					return nd;
				}
				throw new ReportError("有不可识别的数据集函数" + str);
			}

		}

		// Tries the expression's own data set as a #n index, a column name or a data set function;
		// a null result moves on to the later checks.
		if (dataSet != null) {
			Node nd = createDSNode(dataSet, str, true);
			if (nd != null) {
				return nd;
			}
		}
		// After a dsmember node, that is a '.' following an operand, the word becomes a member
		// looked up by name without any column check, unless a '(' follows it.
		if (preNode instanceof DSMember) {
			Node nd = createDSNode(dataSet, str, false);
			if (nd != null) {
				return nd;
			}
		}
		name = str;
		// 去除变量前缀@或$
		boolean fixedColumn = false;
		// '@' is only stripped, while '$' also sets fixedColumn, which matters only when the name
		// resolves to an existing source cell.
		if (str.charAt(0) == '@') {
			name = str.substring(1);
		} else if (str.charAt(0) == '$') {
			fixedColumn = true;
			name = str.substring(1);
		}
		// 找到当前值,在计算单元格感念中就是计算的单元格
		if (cs != null && name.equalsIgnoreCase("value")) {
			return new CSCurrent(cs);
		}

		// 参数，生成常量节点
		if (env.isParamName(name)) {
			// The parameter's value is read once here, during parsing.
			return new Constant(env.getParam(name));
		}

		// 单元格引用
		if (cs != null && cs.isSource(name)) {
			ExtCell cell = cs.getSource(name);
			// A source name whose cell is still null gives a name-based CSVariable; otherwise the
			// cell itself is bound.
			if (cell == null) {
				return new CSVariable(cs, name);
			} else {
				return new CSVariable(cs.getSource(name), fixedColumn);
			}
		}

		// 后跟括号时按函数解析
		if (this.isNextBracket()) {
			if (FunctionLib.isFunName(name)) {
				Function fun = FunctionLib.newFunction(name, env, cs, ds);
				fun.setParameter(scanParameter());
				return fun;
			} else {
				throw new ReportError("未知的函数" + name);
			}
		}

		// Any remaining word becomes whatever Variant2.parse makes of it, wrapped as a constant.
		Object obj = Variant2.parse(name);

		// 其余按常量解析
		return new Constant(obj);
	}

	private boolean isNextBracket() {
		// Looks ahead without moving location.
		int pos = location;
		int length = expStr.length();
		while (pos < length && Character.isWhitespace(expStr.charAt(pos))) {
			pos++;
		}
		if (pos >= length) {
			return false;
		}
		char chr = expStr.charAt(pos);
		if (chr == '(') {
			return true;
		} else
			return false;
	}

	/*
	 * 创建一个数据集节点：#n列索引、数据集函数、列名或动态成员。
	 */
	protected Node createDSNode(DataSet dataSet, String str, boolean cs) {
		// The boolean parameter cs hides the cs field, which is reached as this.cs here. True
		// means resolve against a real data set and its columns; false means a member after '.'.
		// "#3" is index 3 and is rejected only when greater than getColumnCount, so an index equal
		// to the count passes.
		if (str.charAt(0) == '#') { // 按列索引引用
			int idx = 0;

			try {
				idx = Integer.parseInt(str.substring(1));
			} catch (NumberFormatException nfe) {
				throw new ReportError("数据集列索引格式不正确");
			}

			// With cs false, a "#n" word is not an index and goes on to the checks below.
			if (cs) {
				if (dataSet == null) {
					throw new ReportError("数据集未产生");
				}
				if (idx > dataSet.getColumnCount()) {
					throw new ReportError("数据集列索引超出范围");
				}
				return new DSVariable(dataSet, idx);
			}
		}
		// A word followed by '(' that is not a data set function name gives null, so createNode
		// can try other meanings.
		if (isNextBracket()) {
			if (FunctionLib.isDSFunName(str)) {
				Function ds = cs ? FunctionLib.newDSFunction(str, env, this.cs,
						dataSet) : FunctionLib
						.newDSFunction(str, env, this.cs);
				ds.setParameter(scanParameter());
				return ds;
			}
		} else if (cs) {
			// 当应该是列的时候
			if (dataSet == null) {
				throw new ReportError("数据集未产生");
			}
			// A non-column gives null rather than an error, so an unqualified word can still be a
			// parameter or a cell.
			if (dataSet.isColumnName(str)) {
				return new DSVariable(dataSet, dataSet.getColumnNo(str));
			}
		} else {
			return new DSVariable(dataSet, str);
		}
		return null;
	}

	protected void create() {
		int len = expStr.length();
		// Parentheses make no nodes; they only change bra, the depth stored on each later node,
		// and bra may never go negative and must end at zero.
		int bra = 0; // 括号对深度

		while (location < len) {
			char cc = expStr.charAt(location); // cc是c char字符,当前表达式字符
			if (Character.isWhitespace(cc)) { // 如果是空格
				location++;
				continue;
			}

			Node newNode = null;
			// Two-character operators are found by peeking one ahead: "<=" gives NotGreater and
			// "<" Smaller, "=" and "==" both give Equals, "!=" gives NotEquals and "!" Not.
			switch (cc) {
			case '%':
				newNode = new Mod();
				location++;
				break;
			case '&':
				location++;
				if (location < len && expStr.charAt(location) == '&') {
					newNode = new And();
					location++;
				} else {
					// A single '&' becomes the address function with location already past it, so
					// the word after it is parsed as a separate node.
					newNode = FunctionLib.newFunction("address", env, cs, ds);
				}
				break;
			case '(':
				bra++;
				location++;
				continue;
			case ')':
				bra--;
				if (bra < 0) {
					throw new ReportError("括号不匹配，右括号太多！");
				}
				location++;
				continue;
			case '*':
				newNode = new Multiply();
				location++;
				break;
			case '+':
				newNode = new Add();
				location++;
				break;
			case ',':
				// Commas are valid only inside function parentheses, which scanParameter removes
				// whole; the reported position is zero-based.
				throw new ReportError("位置" + location + "不应该出现逗号");
			case '-':
				newNode = new Subtract();
				location++;
				break;
			case '.':
				// In operand position a '.' starts a word read by createNode with the dot
				// included; after an operand it becomes the dsmember function, and the next word
				// is resolved as a member.
				if (preNode == null || preNode.isOperator())
					newNode = createNode();
				else {
					newNode = FunctionLib.newFunction("dsmember", env, cs, ds);
					location++;
				}
				break;
			case '/': // 除/除号
				newNode = new Divide();
				location++;
				break;
			case ':':
				newNode = new Link(cs);
				location++;
				break;
			case '<':
				location++;
				if (location < len && expStr.charAt(location) == '=') {
					newNode = new NotGreater();
					location++;
				}
				if (newNode == null) {
					newNode = new Smaller();
				}
				break;
			case '=':
				location++;
				if (location < len && expStr.charAt(location) == '=') {
					location++;
				}
				newNode = new Equals();
				break;
			case '>':
				location++;
				if (location < len && expStr.charAt(location) == '=') {
					newNode = new NotSmaller();
					location++;
				}
				if (newNode == null) {
					newNode = new Greater();
				}
				break;
			case '|':
				location++;
				if (location < len && expStr.charAt(location) == '|') {
					newNode = new Or();
					location++;
				} else {
					throw new ReportError("不能识别标识符|");
				}
				break;
			case '!':
				location++;
				if (location < len && expStr.charAt(location) == '=') {
					newNode = new NotEquals();
					location++;
				}
				if (newNode == null) {
					newNode = new Not();
				}
				break;
			default:
				newNode = createNode();
				break;
			}
			// The depth is stored before the node is placed, ahead of the priority comparison.
			newNode.setInBrackets(bra); // 设置节点所处的栱号的深度
			preNode = newNode;

			if (home == null) {
				home = newNode;
				continue;
			}

			// Walks down the right edge from home while existing nodes have lower priority than
			// the new one. The new node takes the subtree where the walk stopped as its left child
			// and takes its place, becoming the root when the walk stops at home.
			Node cursor = home;
			Node cursorPre = null;
			// 当前节点cursor的优先级小于待添加节点时,cursor向右下走
			while (cursor != null
					&& cursor.getPriority() < newNode.getPriority()) {
				cursorPre = cursor;
				cursor = cursor.getRight();
			}
			newNode.setLeft(cursor);
			if (cursorPre != null) {
				cursorPre.setRight(newNode);
			} else {
				home = newNode;
			}
		}
		if (bra > 0) {
			throw new ReportError("括号不匹配，左括号太多！");
		}
	}

	public Expression(ExtCellSet cs, DataSet ds, String expStr) {
		// These overloads fill in missing arguments; the environment comes from the cell set when
		// one is given, else from Variant2.
		this(cs, ds, (cs != null) ? cs.getEnv() : Variant2.getEnv(), expStr);
	}

	public Expression(ExtCellSet cs, String expStr) {
		this(cs, null, (cs != null) ? cs.getEnv() : Variant2.getEnv(), expStr);
	}

	public Expression(ExtCellSet cs, String expStr, boolean flag) {
		this(cs, null, (cs != null) ? cs.getEnv() : Variant2.getEnv(), expStr, flag);
	}

	public Expression(Env env, String expStr) {
		this(null, null, env, expStr);
	}

	public Expression(String expStr) {
		this(null, null, null, expStr);
	}

	public Expression(DataSet ds, Env env, String expStr) {
		this(null, ds, env, expStr);
	}

	/** 构造方法 */
	public Expression(ExtCellSet cs, DataSet ds, Env env, String expStr) {
		this(cs, ds, env, expStr, false);
	}

	private Expression(ExtCellSet cs, DataSet ds, Env env, String expStr,
			boolean flag) {
		// Parsing happens entirely here: create builds the tree, optimize folds constant subtrees,
		// and extended is computed only when flag is true, otherwise it stays false.
		if (env == null) {
			env = Variant2.getEnv();
		}
		this.cs = cs;
		this.env = env;
		this.ds = ds;
		this.expStr = expStr;
		location = 0;

		try {
			create();
			if (home != null)
				home = home.optimize();
			if (flag) {
				extended = checkExtended();
			}
		} catch (ReportError re) {
			// Every error gets the expression text as a prefix; any other throwable is wrapped in
			// a ReportError with the same prefix.
			re.setErrorMsg("表达式" + expStr + "中" + re.getErrorMsg());
			throw re;
		} catch (Throwable e) {
			throw new ReportError("表达式" + expStr + "中" + e.getMessage(), e);
		}
	}

	/*
	 * 计算表达式
	 */
	public Object calculate() {
		try {
			if (home == null)
				return null; // 空表达式
			return home.calculate();
		} catch (CellNotSetValueException cnsve) {
			throw cnsve; // 不捕获
		} catch (ReportError re) {
			re.setErrorMsg("表达式" + expStr + "中" + re.getMessage());
			throw re;
		} catch (Throwable e) {
			throw new ReportError("表达式" + expStr + "中" + e.getMessage(), e);
		}
	}

	/*
	 * 把表达式转换成javascript表达式
	 */
	public String getExp() {
		try {
			if (home == null)
				return null; // 空表达式
			// A Function node that does not override getExp throws at this point.
			return home.getExp();
		} catch (CellNotSetValueException cnsve) {
			throw cnsve; // 不捕获
		} catch (ReportError re) {
			re.setErrorMsg("表达式" + expStr + "中" + re.getMessage());
			throw re;
		} catch (Throwable e) {
			throw new ReportError("表达式" + expStr + "中" + e.getMessage(), e);
		}
	}

	/*
	 * 返回表达式
	 */
	public String toString() {
		return expStr;
	}

	/*
	 * 检查是否含有扩展单元格引用或计算用的数据集字段，当扩展搜索不含单元格字段，但扩展表达式
	 * 还未得到相应该的扩展单元格时，可根据此方法重做扩展搜索，若用法得当此方法可避免重复搜索。
	 */
	public boolean checkExtended() {
		// Function nodes answer false here without looking at their children.
		if (home == null)
			return false;
		return home.isExtended();
	}

	/*
	 * 优化表达式
	 */
	public void optimize() {
		// Folds the tree again; the constructor has already done this once.
		if (home != null)
			home = home.optimize();
	}

	private boolean filterChecked = false;
	private Filters fs = null;

	public Filters getFilters(Group group) {
		// Null when the group belongs to another data set; otherwise the group builds the filters
		// for this expression and they are stored in fs.
		if (group.getDataSet() != this.ds)
			return null;
		if (!this.filterChecked)
			this.fs = group.getFilters(this);
		return this.fs;
	}
}
