/*
 * Splits a SQL SELECT string into its select list, FROM, WHERE, GROUP BY, ORDER BY and ASC/DESC
 * parts, then puts parts back together as new statements. Keywords are found by scanning for
 * space-padded words at parenthesis depth zero, so text inside subqueries is skipped. The builders
 * (getSql, getQuerySql, getOpSql_multiOrder, getCountSql) run the extractors on a base statement
 * and on an appended condition fragment. They join the two WHERE conditions with AND, keep one
 * ORDER BY and return the new text, and getQuerySql also wraps the result in a rownum window for
 * paging. The class has no instance fields, so any instance behaves the same, and most exceptions
 * are caught and turned into sentinel results such as -1, "", "*" or the input itself.
 */
package com.evdaren.base.util;

/**
 * <p>
 * Title: SQL语句分析工具
 * </p>
 * <p>
 * Description: 分析SQL语句的各个组成部分,包括SELECT,FROM,WHERE,ORDER BY部分
 * </p>
 */
public class SQLUtil
{
	/**
	 * 元素取值关键字= ' FROM '
	 */
	public final static String _FROM = " FROM ";
	/**
	 * 元素取值关键字 = ' WHERE '
	 */
	public final static String _WHERE = " WHERE ";
	/**
	 * 元素取值关键字= ' ORDER '
	 */
	public final static String _ORDER = " ORDER ";
	/**
	 * 元素取值关键字= ' GROUP '
	 */
	public final static String _GROUP = " GROUP ";
	/**
	 * 元素取值关键字= ' HAVING '
	 */
	public final static String _HAVING = " HAVING ";
	/**
	 * 元素取值关键字= ' BY '
	 */
	public final static String _BY = " BY ";
	/**
	 * ordery by时的元素取值关键字= ' ASC '
	 */
	public final static String _ASC = " ASC ";  
	/**
	 * ordery by时的元素取值关键字= ' DESC '
	 */
	public final static String _DESC = " DESC ";
	/**
	 * 获取子串位置 - 取得子串之前的位置，子串位置由方法的第三个参数决定
	 */
	public final static byte _before = 0;
	/**
	 * 获取子串位置 - 取得子串之后的位置，子串位置由方法的第三个参数决定 
	 */
	public final static byte _after = 1; 
	 
	/**
	 * 在一个SQL语句中取得指定子串的位置
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
	 * @param sqlStr 指定SQL语句
	 * @param subSql 指定子串
	 * @param flag 取得子串之前或之后的位置 (本类定义了两个常量_before,_after)
	 * @return 所需字符串的位置,若失败则返回-1
	 */
	public int getPos(String sqlStr, String subSql, byte flag)
	{
		try
		{
			// sign is the parenthesis depth, counted through the character at i before the
			// comparison, so a match is accepted only outside any bracket; in "a IN (SELECT x FROM
			// t) FROM u" the inner " FROM " sits at depth 1 and is skipped.
			int sign = 0;
			// i stays below length minus keyword length, so the last window tried ends one
			// character before the end of the string.
			for (int i = 0; i < sqlStr.length() - subSql.length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				// The window is compared case-insensitively, so callers may pass either the
				// original text or an upper-cased copy.
				String tempStr = sqlStr.substring(i, i + subSql.length());
				if (subSql.equalsIgnoreCase(tempStr) && sign == 0) {
					// For "SELECT a FROM t", " FROM " matches at 8: _before returns 8, the leading
					// space, and _after returns 14, the 't'; any other flag value also returns the
					// "after" position.
					if (flag == _before)
						return i;
					else if (flag == _after)
						return i + subSql.length();
					else
						return i + subSql.length();
				}
			}
			
			// -1 means the keyword never appears at depth zero.
			return -1;
		}
		catch (Exception ex)
		{
			// Exceptions such as a NullPointerException from null arguments also end as -1.
			return -1;
		}
	}
	
	/**
	 * 在一个SQL语句中取得指定子串的位置
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
	 * @param sqlStr 原SQL语句
	 * @param subSql 要查询的SQL子串
	 * @param nextid 要查询的子串后的字符串id <br>
	 * @return 所需字符串位置，若失败则返回-1
	 */
	public int getPos(String sqlStr, String subSql, String nextid){
		try
		{
			int sign = 0;
			for (int i = 0; i < sqlStr.length() - subSql.length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				String tempStr = sqlStr.substring(i, i + subSql.length());
				if (subSql.equalsIgnoreCase(tempStr) && sign == 0) {
					// After subSql is found, the upper-cased statement is searched from i for
					// nextid, so nextid must be given in upper case; for "x GROUP BY a" with "
					// GROUP " and " BY ", the match is at 1, " BY " is at 7, and the result is 11,
					// the first grouped column.
					return  sqlStr.toUpperCase().indexOf(nextid, i)+nextid.length();
				}
			}
			return -1;
		}
		catch (Exception ex)
		{
			return -1;
		}
	}
	/**
	 * 查找sql语句中的ASC按字符顺序升序,DESC按字符顺序降序,SQL默认是升序,故只校验这两个关键字的任一位置即可
	 * @param sqlStr 完整SQL语句
	 * @return 成功则返回相应字符的位置,失败则返回-1  
	 */
	private int _getBeforeAscPosition(String sqlStr) {
		try {
			int ascpos = -1;
			int sign = 0;
			// Unlike getPos, the bound is <=, so an ASC that ends on the final character is still
			// tested.
			for (int i = 0; i <= sqlStr.length() - " ASC".length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				String tempStr = sqlStr.substring(i, i + " ASC".length());
				// There is no early return, so ascpos ends as the last ASC at depth zero; the
				// word-end check keeps identifiers such as " ASCII" from matching.
				if (" ASC".equalsIgnoreCase(tempStr) && sign == 0 && _isWordEnd(sqlStr, i + " ASC".length())) {
					Logger.debug(">>>> 找到正确的ASC = "+i);
					ascpos = i;
				}
			}
			int descpos = -1;
			sign = 0 ;
			for (int i = 0; i <= sqlStr.length() - " DESC".length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				String tempStr = sqlStr.substring(i, i + " DESC".length());
				// The same scan for DESC, again keeping the last match and rejecting longer words
				// such as " DESCRIPTION".
				if (" DESC".equalsIgnoreCase(tempStr) && sign == 0 && _isWordEnd(sqlStr, i + " DESC".length())) {
					Logger.debug(">>>> 找到正确的 DESC = "+i);
					descpos = i;
				}
			}			
			// Returns the smaller of the last ASC and the last DESC, or whichever one exists. For
			// "ORDER BY a DESC, b" only DESC exists, so its leading space is returned, and
			// getOrder and getAsc split the tail there.
			if(ascpos == -1){//没有找到asc
				if(descpos == -1)
					return -1;
				else
					return descpos;
			}
			else{
				if(descpos == -1)
					return ascpos;
				else if(ascpos > descpos)
					return descpos;//两者都有时返回较小的位置
				else
					return ascpos;//两者都有时返回较小的位置
			}
		}
		catch (Exception ex) {
			// The error is logged and -1 is returned, which callers treat as "no ASC/DESC".
			Logger.error("[_getBeforeAscPosition]错误, 原因是: " + ex.getMessage());
			return -1;
		}

	}
	
	/**
	 * 判断指定位置是否为一个单词的结尾
	 */
	private boolean _isWordEnd(String sqlStr, int end) {
		// An offset at or past the end counts as a word end, so a keyword that finishes the
		// statement is accepted.
		if (end >= sqlStr.length())
			return true;
		char c = sqlStr.charAt(end);
		// Letters, digits, '_', '$' and '#' continue an identifier; any other character, such as a
		// space, comma or parenthesis, ends the word.
		return !Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#';
	}
	
	/**
	 * 查找GROUP和ORDER在SQL语句中出现的左起始位置(虽理论上讲,GROUP与ORDER在 SQL语句中不会有交集,但为了从数学上说更通用,取最合理的结果)
	 * <P> 如果SQL语句中同时有GROUP子句与ORDER子句，返回其起始位置较小者。</p>
	 * @param sqlStr 原SQL语句
	 * <br>
	 * @return 成功则返回相应字符的位置,失败则返回-1
	 */
	private int _getBeforeGroupOrderPosition(String sqlStr){
		try {
			int sign = 0;
			// " GROUP " and " ORDER " are both seven characters long, so one window is tested
			// against both, and the first depth-zero hit of either is the smaller position.
			for (int i = 0; i < sqlStr.length() - _GROUP.length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				String tempStr = sqlStr.substring(i, i + _GROUP.length());
				if ((_GROUP.equalsIgnoreCase(tempStr) || _ORDER.equalsIgnoreCase(tempStr)) 
						&& sign == 0) {
					return i;
				}
			}

			return -1;
		}catch (Exception ex) {
			return -1;
		}
	}
	
	/**
	 * 查找WHERE和GROUP和ORDER在SQL语句中出现的左起始位置,
	 * <P> 如果SQL语句中同时有GROUP子句与ORDER子句，返回其起始位置较小者.</p>
	 * @param sqlStr 原SQL语句
	 * <br>
	 * @return 成功则返回相应字符的位置,失败则返回-1
	 */
	private int _getBeforeWhereOrderGroupPosition(String sqlStr){
		try {
			int sign = 0;
			// " WHERE " is also seven characters long, so a single window checks all three
			// keywords, and the earliest clause start at depth zero is returned.
			for (int i = 0; i < sqlStr.length() - _WHERE.length(); i++) {
				if(sqlStr.charAt(i)=='(')	sign ++;
				if(sqlStr.charAt(i)==')')	sign --;
				String tempStr = sqlStr.substring(i, i + _WHERE.length());
				if ((_WHERE.equalsIgnoreCase(tempStr) || _GROUP.equalsIgnoreCase(tempStr)
						|| _ORDER.equalsIgnoreCase(tempStr)) && sign == 0) {
					return i;
				}
			}

			return -1;
		}catch (Exception ex) {
			return -1;
		}
	}
	
	/**
	 * 取出一个SQL语句中的SELECT子句
	 * @param sqlStr 原SQL语句
	 * @return 返回SELECT子句
	 */
	public String getSelect(String sqlStr) {
		if (StringUtils.isEmpty(sqlStr)){
			return "";
		}
		// The upper-cased copy is used only to find "SELECT " in any letter case; the substring is
		// cut from the original text.
		String tempStr = sqlStr.toUpperCase();
		try {
			int fromPos = getPos(sqlStr, _FROM, _before);
			if (fromPos == -1) {
				Logger.error("[getSelect]. 非法的SQL语句[" + sqlStr + "], 没有from子句!");
				return "";
			}

			// For "select a,b from t", "SELECT " ends at 7 and " FROM " starts at 10, so the
			// result is "a,b".
			return sqlStr.substring(
					tempStr.indexOf("SELECT ") + "SELECT ".length(), fromPos);
		} catch (Exception ex) {
			Logger.error("[getSelect]错误, 原因是:" + ex.getMessage());
			// On an exception the select list falls back to "*", not "".
			return "*";
		}
	}

	/**
	  * 取出一个SQL语句中的FROM子句
     * @param sqlStr 原SQL语句
	  * @return 返回FROM子句
	  */
	public String getFrom(String sqlStr) throws Exception {
		if (StringUtils.isEmpty(sqlStr))
			return "";
		try {
			String tempStr = sqlStr.toUpperCase();
			// fromPos points just past " FROM "; wgoPos is where the first WHERE, GROUP or ORDER
			// at depth zero begins. Both come from the upper-cased copy and are applied to the
			// original text.
			int fromPos = getPos(tempStr, _FROM, _after);
			int wgoPos = _getBeforeWhereOrderGroupPosition(tempStr);
			if (fromPos == -1)
				 {
				Logger.error("[getFrom]. 非法的SQL语句[" + sqlStr + "], 没有from子句!");
				return "";
			} 
			else if (wgoPos == -1){
				// fromPos - 1 backs up onto the trailing space of " FROM ", so the result starts
				// with a space.
				return sqlStr.substring(fromPos - 1);
			}else{
				// For "SELECT a FROM t WHERE x=1", fromPos is 14 and wgoPos is 15, giving " t".
				return sqlStr.substring(fromPos - 1, wgoPos);
			}
		} catch (Exception ex) {
			Logger.error("[getFrom]错误, 原因是:" + ex.getMessage());
			return "";
		}
	}
	
	/**
	 * 取出一个SQL语句中的WHERE子句
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
	 * @param sqlStr 原SQL语句
	 * @return 返回WHERE子句,如果本身没有where子句,则不用再计算,直接返回"" <br>
	 */
	public String getWhere(String sqlStr) {
		if (StringUtils.isEmpty(sqlStr)){
			return "";
		}
		try {
			String tempStr = sqlStr.toUpperCase();
			// wherePos points just past " WHERE "; the condition ends where the first GROUP or
			// ORDER at depth zero begins.
			int wherePos = getPos(sqlStr, _WHERE, _after);
			int goPos = _getBeforeGroupOrderPosition(tempStr);
			if (wherePos == -1) {
				Logger.debug("SQL语句本身没有WHERE条件[" + sqlStr + "], 不用计算!");
				return "";
			}else if (goPos == -1){
				// wherePos - 1 keeps one leading space; with no GROUP/ORDER the condition runs to
				// the end of the statement.
				return sqlStr.substring(wherePos - 1);
			} else {
				return sqlStr.substring(wherePos - 1, goPos);
			}

		} catch (Exception ex) {
			Logger.error("[getWhere]错误, 原因是:" + ex.getMessage());
			return "*";
		}
	}
	
	/**
	 * 取出条件语句中GROUP/ORDER子句之前的部分
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
	 * @param sqlStr 条件语句
	 * @return 返回GROUP/ORDER之前的条件部分,没有GROUP/ORDER时返回原语句 <br>
	 */
	private String getQueryWhere(String sqlStr) {
		if (StringUtils.isEmpty(sqlStr)){
			return "";
		}
		try {
			String tempStr = sqlStr.toUpperCase();
			// This is used on the appended fragment; for " a=1 ORDER BY b", " ORDER " is at 4, so
			// the condition is " a=1".
			int goPos = _getBeforeGroupOrderPosition(tempStr);
			if (goPos == -1){
				return sqlStr;
			} else {
				return sqlStr.substring(0, goPos);
			}

		} catch (Exception ex) {
			Logger.error("[getWhere]错误, 原因是:" + ex.getMessage());
			return "*";
		}
	}
	
	/**
	 * 取出没有 where 的SQL语句中的WHERE子句
	 * @param sqlStr 原SQL语句
	 * @return 返回WHERE子句,如果本身没有where子句,则不用再计算,直接返回"" <br>
	 */
	private String getQueryWhereNowhere(String sqlStr) {
		if (StringUtils.isEmpty(sqlStr)){
			return "";
		}
		try {
			String tempStr = sqlStr;
			//有可能用SQL语句直接传入 order by 语句,则在前面加上 where ,再重新计算
			if(sqlStr.toUpperCase().indexOf("where ")==-1){
				tempStr = new StringBuffer(" where ").append(sqlStr).toString();
			}
			int wherePos = getPos(sqlStr, _WHERE, _after);
			int goPos = _getBeforeGroupOrderPosition(tempStr);
			if (wherePos == -1) {
				Logger.error("[getQueryWhereNowhere]. 非法的SQL语句[" + sqlStr + "]");
				return "";
			}else if (goPos == -1){
				// Here the cut starts at wherePos itself, so unlike getWhere no leading space is
				// kept.
				return sqlStr.substring(wherePos);
			} else {
				return sqlStr.substring(wherePos, goPos);
			}

		} catch (Exception ex) {
			Logger.error("[getQueryWhereNowhere]错误, 原因是:" + ex.getMessage());
			return "*";
		}
	}
	
	/**
	 * 取出一个SQL语句中的GROUP子句
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
     * @param sqlStr 原SQL语句
	 * @return 返回GROUP子句,返回"",如果本身没有GROUP子句
	 */
	public String getGroup(String sqlStr) throws Exception {
		try {
			// The nextid overload makes groupPos point past the " BY " after " GROUP ", so the
			// result holds only the column list; for "... GROUP BY a ORDER BY b" it is " a".
			int groupPos = getPos(sqlStr, _GROUP, _BY);
			int orderPos = getPos(sqlStr, _ORDER, _before);
			if (groupPos == -1) {
				return "";
			} else if (orderPos == -1){
				// groupPos - 1 keeps the space in front of the first column; with no ORDER the
				// list runs to the end.
				return sqlStr.substring(groupPos - 1);
			}else{
				return sqlStr.substring(groupPos - 1, orderPos);
			}

		} catch (Exception ex) {
			Logger.error("[getGroup]错误, 原因是:" + ex.getMessage());
			return "";
		}
	}

	/**
	 * 取出一个SQL语句中的ORDER子句
	 * <P> 该方法会自动去除括号内的字符串查找,只取第一个找到的字符串</p>
     * @param sqlStr 原SQL语句
	 * @return 返回ORDER子句,返回"",如果本身没有order子句
	 */
	public String getOrder(String sqlStr) {
		try {
			// orderPos is just past " ORDER ... BY ", so the GROUP/ORDER keywords are left out and
			// the builders add them back.
			int orderPos = getPos(sqlStr, _ORDER, _BY);
			if (orderPos == -1) {
				return ("");
			}else {
				// For "... ORDER BY a DESC, b", ascPos is the " DESC" position, so this returns
				// "a" and getAsc returns "DESC, b".
				int ascPos = _getBeforeAscPosition(sqlStr);
				if (ascPos == -1){
					//若找不到ASC关键字的话，则截取后面部分字符串
					return sqlStr.substring(orderPos).trim();
				}else{
					return sqlStr.substring(orderPos, ascPos).trim();
				}
			}
		} catch (Exception ex) {
			Logger.error("[getOrder]错误, 原因是:" + ex.getMessage());
			return "";
		}
	}

	/**
	 * 取出order by排序时的ASC/DESC关键字
     * @param sqlStr 原SQL语句
	 * @return 根据ORDER对应的ASC/DESC关键字,如果本身没有ASC/DESC,则返回""
	 */
	public String getAsc(String sqlStr) {
		try {
			int orderPos = _getBeforeAscPosition(sqlStr);
			if (orderPos == -1)
				 {
				return ("");
			} 
			else {
				// Returns everything from the chosen ASC/DESC to the end, trimmed, so getOrder + "
				// " + getAsc rebuilds the original ordering tail.
				return sqlStr.substring(orderPos).trim();
			}
		} 
		catch (Exception ex) {
			Logger.error("[getOrderAsc]错误, 原因是:" + ex.getMessage());
			return "";
		}
	}
	
	/**
	* 将传入SQL语句中的FROM子句保留,然后根据输入的条件生成统计记录数的Sql语句
     * @param sqlStr 原SQL语句
	 * @param whereSql 条件语句
	 * @return 返回根据输入条件生成的Sql语句
	 */
	public String getCountSql(String sqlStr, String whereSql) {
		try {
			// Only FROM and WHERE are kept. getFrom stops at the first WHERE/GROUP/ORDER and
			// getWhere stops at GROUP/ORDER, so grouping and ordering are dropped from the count.
			String sqlfrom = getFrom(sqlStr);
			String where = getWhere(sqlStr);
			String calWhere = "";
			// There are three cases: only whereSql, only the statement's condition, or both joined
			// with " and "; for "SELECT a FROM t WHERE x=1" with "y=2", the result is "select
			// count(*) from  t where  x=1 and y=2".
			if (StringUtils.isEmpty(where)) {
				if (!StringUtils.isEmpty(whereSql))
					calWhere = new StringBuffer(" where ").append(whereSql).toString();
			} else if (StringUtils.isEmpty(whereSql)) {
				calWhere = new StringBuffer(" where ").append(where).toString();
			} else {
				calWhere = new StringBuffer(" where ").append(where).append(" and ").append(whereSql).toString();
			}
			return new StringBuffer("select count(*) from ").append(sqlfrom).append(calWhere).toString();
		} catch (Exception ex) {
			Logger.error("[getCountSql]. 非法的SQL语句[" + sqlStr + "], 传递条件语句["+ whereSql + "]");
			return "";
		}
	}
	
	/**
	 * 将传入SQL语句中FROM之后、GROUP/ORDER之前的部分保留,生成统计记录数的Sql语句
	 * @param sqlStr 原SQL语句
	 * @param paras 参数数组(未使用)
	 * @return 返回根据输入条件生成的Sql语句
	 */
	@SuppressWarnings("unused")
	public String getCountSql(String sqlStr, String[] paras) {
		try {
			// fromPos is the start of " FROM ", so the kept tail begins with " FROM"; paras is
			// never read.
			int fromPos = getPos(sqlStr, _FROM, _before);
			int groupPos = getPos(sqlStr, _GROUP, _before);
			int orderPos = getPos(sqlStr, _ORDER, _before);
			if (fromPos == -1)
				 {
				Logger.error("[getCountSql(String sqlStr, String[] paras)]. 非法的SQL语句[" + sqlStr + "], 没有from语句!");
				return "";
			}else if (groupPos != -1)
				 {
				return new StringBuffer("select count(*) ").append(sqlStr.substring(fromPos, groupPos)).toString();
			}else if (orderPos != -1)
			{
				return new StringBuffer("select count(*) ").append(sqlStr.substring(fromPos, orderPos)).toString();
			}
			else {
				return new StringBuffer("select count(*) ").append(sqlStr.substring(fromPos)).toString();
			}
		} catch (Exception ex) {
			Logger.error("[getCountSql(String sqlStr, String[] paras)]. 非法的SQL语句[" + sqlStr + "]");
			return "";
		}
	}

	/**
	* 将传入SQL语句的where条件和appendWhere的条件组合成新的SQL语句 
	* <P> 要注意appendWhere调用时的规范: append部分不能含有从句，从句仅含SQL语句(最坏情况)！</p>
	* @param sqlStr 原SQL语句
	* @param appendWhere appendWhere范式
	* @return 返回根据输入条件生成的Sql语句
	*/
	public String getSql(String sqlStr, String appendWhere) {
		try {
			try{
				// Drops everything up to and including the first "where " in the fragment, in any
				// case, so "where a=1 order by b" becomes "a=1 order by b".
				int pos = appendWhere.toLowerCase().indexOf("where ");
				if(pos != -1){
					appendWhere = appendWhere.substring(pos+"where ".length());
				}
				// The leading space lets space-padded keywords match at the very start of the
				// fragment; " order by b" lets " ORDER " match at 0.
				if(appendWhere.length() > 0) appendWhere = " " + appendWhere;
			}catch(Exception e){}
			// The fragment is split into a condition and an ORDER BY column list with its ASC/DESC
			// tail.
			String appWhere = getQueryWhere(appendWhere);
			String appOrder = getOrder(appendWhere);
			String appAsc = getAsc(appendWhere);
			// The base statement is broken into its parts; the FROM and WHERE texts already begin
			// with a space.
			String sqlselect = getSelect(sqlStr);
			String sqlfrom = getFrom(sqlStr);
			String sqlwhere = getWhere(sqlStr);
			String sqlgroup = getGroup(sqlStr);
			String sqlorder = getOrder(sqlStr);
			String sqlorderasc = getAsc(sqlStr);
			
			StringBuffer opSql = new StringBuffer("SELECT ").append(sqlselect).append(" FROM ");
			opSql.append(sqlfrom);
			// The WHERE is merged four ways: neither side, base only, fragment only, or both
			// joined as "base AND fragment".
			if (StringUtils.isEmpty(appWhere)) {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).toString());
			} 
			else {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).append(" AND ").append(appWhere).toString());
				else
					opSql.append(new StringBuffer(" WHERE ").append(appWhere).toString());
			}
			// getGroup returns only the columns, so the keywords are written back here.
			if (!StringUtils.isEmpty(sqlgroup)){
				opSql.append(new StringBuffer(" GROUP BY ").append(sqlgroup).toString());
			}
			// An ORDER BY in the fragment replaces the base ORDER BY; the base ordering is kept
			// only when the fragment has none.
			if(!StringUtils.isEmpty(sqlorder)){//在原SQL语句中有order子句
				if(!StringUtils.isEmpty(appOrder))//在append语句中也有order子句
					opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
				else
					opSql.append(new StringBuffer(" ORDER BY ").append(sqlorder).append(" ").append(sqlorderasc).toString());
			}
			else if(!StringUtils.isEmpty(appOrder)){//在原SQL语句中没有order子句
				opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
			}
			return opSql.toString();
		} catch (Exception ex) {
			Logger.error("[getSql]. 非法的SQL语句[" + sqlStr + "], 传递条件["+ appendWhere + "]");
			// If anything fails, the base statement is returned unchanged.
			return sqlStr;
		}
	}
	
	/**
	 * 对SQL语句添加rownum功能,并取出第start条起的count条记录<br>
	* @param sqlStr 原SQL语句
	* @param appendWhere appendWhere范式
	* @param ceipOrderby 排序字段,不为空时优先使用
	* @param start 起始行号
	* @param count 记录条数
	* @return 返回根据输入条件生成的Sql语句
	*/
	public String getQuerySql(String sqlStr,String appendWhere, String ceipOrderby,int start,int count) {
		try {
			try{
				int pos = appendWhere.toLowerCase().indexOf("where ");
				if(pos != -1){
					appendWhere = appendWhere.substring(pos+"where ".length());
				}
				if(appendWhere.length() > 0) appendWhere = " " + appendWhere;
			}catch(Exception e){}
			String appWhere = getQueryWhere(appendWhere);
			String appOrder = getOrder(appendWhere);
			String appAsc = getAsc(appendWhere);
			//在排序后的结果外层额外添加一个rownum字段
			String sqlselect = getSelect(sqlStr);
			String sqlfrom = getFrom(sqlStr);
			String sqlwhere = getWhere(sqlStr);
			String sqlgroup = getGroup(sqlStr);
			String sqlorder = getOrder(sqlStr);
			String sqlorderasc = getAsc(sqlStr);
			
			StringBuffer opSql = new StringBuffer("SELECT ").append(sqlselect).append(" FROM ");
			opSql.append(sqlfrom);
			if (StringUtils.isEmpty(appWhere)) {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).toString());
			} 
			else {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).append(" AND ").append(appWhere).toString());
				else
					opSql.append(new StringBuffer(" WHERE ").append(appWhere).toString());
			}
			if (!StringUtils.isEmpty(sqlgroup)){
				opSql.append(new StringBuffer(" GROUP BY ").append(sqlgroup).toString());
			}
			// A non-empty ceipOrderby overrides both other orderings and is appended as given,
			// with no separate ASC/DESC part.
			if (!StringUtils.isEmpty(ceipOrderby)) //前台排序字段不为空
			{
				opSql.append(new StringBuffer(" ORDER BY ").append(ceipOrderby).toString());
			}
			else if(!StringUtils.isEmpty(sqlorder)){//在原SQL语句中有order子句
				if(!StringUtils.isEmpty(appOrder))//在append语句中也有order子句
					opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
				else
					opSql.append(new StringBuffer(" ORDER BY ").append(sqlorder).append(" ").append(sqlorderasc).toString());
			}
			else if(!StringUtils.isEmpty(appOrder)){//在原SQL语句中没有order子句
				opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
			}
			// The ordered query is numbered by rownum in a middle layer, then filtered on an
			// inclusive range, so start is 1-based: start 11 with count 10 gives rows 11 to 20,
			// and count 0 gives an empty range.
			String runSql = new StringBuffer("SELECT * from (SELECT t_.*, rownum rowno from (").append(opSql.toString()).append(") t_) where rowno between ").append(start).append(" and ").append(start+count-1).toString();
			return runSql;
		} catch (Exception ex) {
			Logger.error("[getQuerySql]. 非法的SQL语句[" + sqlStr + "]");
			// If anything fails, the base statement is returned without paging.
			return sqlStr;
		}
	}
	
	/**
	* 返回多ORDER子句的SQL语句 
	* <P> 如果外界传入多个order时,系统暂时无法校验排序的生效次数,由调用开发人员负责</p>
	* @param sqlStr 原SQL语句
	* @param appendWhere appendWhere范式
	* @return 返回根据输入条件生成的Sql语句
	*/
	public String getOpSql_multiOrder(String sqlStr, String appendWhere) {
		try {
			try{
				int pos = appendWhere.toLowerCase().indexOf("where ");
				if(pos != -1){
					appendWhere = appendWhere.substring(pos+"where ".length());
				}
				if(appendWhere.length() > 0) appendWhere = " " + appendWhere;
			}catch(Exception e){}
			// This uses the same fragment and statement parsing as getSql, so the fragment's ORDER
			// BY replaces any base ORDER BY.
			String appWhere = getQueryWhere(appendWhere);
			String appOrder = getOrder(appendWhere);
			String appAsc = getAsc(appendWhere);
			String sqlselect = getSelect(sqlStr);
			String sqlfrom = getFrom(sqlStr);
			String sqlwhere = getWhere(sqlStr);
			String sqlgroup = getGroup(sqlStr);
			String sqlorder = getOrder(sqlStr);
			String sqlorderasc = getAsc(sqlStr);
			
			StringBuffer opSql = new StringBuffer("SELECT ").append(sqlselect).append(" FROM ");
			opSql.append(sqlfrom);
			if (StringUtils.isEmpty(appWhere)) {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).toString());
			} 
			else {
				if (!StringUtils.isEmpty(sqlwhere))
					opSql.append(new StringBuffer(" WHERE ").append(sqlwhere).append(" AND ").append(appWhere).toString());
				else
					opSql.append(new StringBuffer(" WHERE ").append(appWhere).toString());
			}
			if (!StringUtils.isEmpty(sqlgroup)){
				opSql.append(new StringBuffer(" GROUP BY ").append(sqlgroup).toString());
			}
			if(!StringUtils.isEmpty(sqlorder)){//在原SQL语句中有order子句
				if(!StringUtils.isEmpty(appOrder))//在append语句中也有order子句
					opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
				else
					opSql.append(new StringBuffer(" ORDER BY ").append(sqlorder).append(" ").append(sqlorderasc).toString());
			}
			else if(!StringUtils.isEmpty(appOrder)){//在原SQL语句中没有order子句
				opSql.append(new StringBuffer(" ORDER BY ").append(appOrder).append(" ").append(appAsc).toString());
			}
			// The merged statement is returned without any paging wrapper.
			return opSql.toString();
		} 
		catch (Exception ex) {
			Logger.error("[getOpSql_multiOrder]. 非法的SQL语句[" + sqlStr + "]");
			return sqlStr;
		}
	}
	
	//内部测试使用
	public static void main(String[] args){
		int step = 1;
		try {
			// The sample has subqueries with their own FROM and WHERE inside parentheses, so it
			// exercises the depth tracking in every extractor.
			String sqlstr = "select t5.deptname,to_char(t2.timewritten,'yyyy-mm-dd') timewritten,t2.bseqid,t4.billtypename,t3.udfcode,t3.name,t3.spec,t3.spec,t3.factory, \n" + 
			"       t1.serial,nvl(t1.total,0)+nvl(t1.totalsplit,0)/nvl(t3.smallunitrate,1) as total,t1.price,t1.amount amount,t6.rackno,rownum nw \n" + 
			" from   t_bill_detail t1,t_bill_header t2,\n" + 
			"       ( \n" + 
			"        select t01.goodsid,t01.udfcode,t01.name,t01.spec,t01.factory,t01.smallunitrate \n" + 
			"        from  t_goods_info t01 \n" + 
			"        where t01.udfcode like ?||'%' and t01.factory like '%'||?||'%' \n" + 
			"        ) t3, \n" + 
			"        ( \n" + 
			"        select t02.billtypeid,t02.billtypename from t_billtype t02 \n" + 
			"        where t02.billtypeid in (5,41) or (nvl(storeout,0)=1 and billtypeid not in(5,37,39,40)) \n" + 
			"        ) t4, \n" + 
			"        ( \n" + 
			"        select deptid,deptname from t_dept where deptcode like (select deptcode from t_dept where deptid=?)||'%' \n" + 
			"        ) t5, \n" + 
			"        t_dept_goods t6 \n" + 
			" where  t2.billtypeid = t4.billtypeid and t2.deptid = t5.deptid and t2.bseqid = t1.bseqid and t1.goodsid = t3.goodsid \n" + 
			"      and t6.deptid = t5.deptid and t6.goodsid = t3.goodsid \n" + 
			"      and to_date(to_char(t2.timewritten,'yyyy-mm-dd'),'yyyy-mm-dd') between to_date(?,'yyyy-mm-dd') and  to_date(?,'yyyy-mm-dd') \n" + 
			" order by t2.timewritten ";
			
			// Each call uses a new instance, which works the same because no state is kept between
			// calls.
			System.out.println("\nSELECT  = \n"+new SQLUtil().getSelect(sqlstr));
			System.out.println("\nWHERE   = \n"+new SQLUtil().getWhere(sqlstr));
			System.out.println("\nGROUP   = \n"+new SQLUtil().getGroup(sqlstr));
			System.out.println("\nORDER   = \n"+new SQLUtil().getOrder(sqlstr));
			System.out.println("\nORDERASC= \n"+new SQLUtil().getAsc(sqlstr));
			// The "" argument is a String, so the (String, String) count builder is chosen and
			// adds no extra condition.
			System.out.println("\nCOUNT SQL GROUP = \n"+new SQLUtil().getCountSql(sqlstr, ""));

		} catch (Exception e) {
		}

	}
	
}
