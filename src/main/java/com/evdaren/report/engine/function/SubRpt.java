package com.evdaren.report.engine.function;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.NStringMap;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 子报表函数：subRpt(子报表名, list(参数名...), list(参数值...), 方式)，
 * 方式为1时引入子报表，为0时嵌入子报表。返回计算好的子报表。
 */
public class SubRpt extends Function {
	public Object calculate() {
		if (paramList.size() == 0 || paramList.get(0) == null) {
			throw new ReportError("subRpt函数参数列表为空");
		}
		// 子报表名和参数名按原样取，不作为表达式计算
		String name = String.valueOf(Variant2.parse(paramList.get(0).toString().trim()));
		List names = paramList.size() > 1 ? getNames((Expression) paramList.get(1)) : new ArrayList();
		List values = null;
		if (paramList.size() > 2 && paramList.get(2) != null) {
			Object obj = Variant2.getValue(((Expression) paramList.get(2)).calculate());
			if (obj instanceof List) {
				values = (List) obj;
			} else {
				values = new ArrayList();
				values.add(obj);
			}
		}
		int mode = 0;
		if (paramList.size() > 3 && paramList.get(3) != null) {
			Object obj = Variant2.getValue(((Expression) paramList.get(3)).calculate());
			if (!Variant2.isNumber(obj)) {
				throw new ReportError("subRpt函数第4个参数应为整数");
			}
			mode = Variant2.intValue(obj);
		}

		ReportDefine sub;
		try {
			sub = env.getSubRptList() == null ? null : env.getSubRptList().getReportDefine(name);
		} catch (Exception e) {
			throw new ReportError("子报表" + name + "读取出错：" + e.getMessage(), e);
		}
		if (sub == null) {
			throw new ReportError("子报表" + name + "未定义");
		}

		Env e = new Env(sub);
		e.setConnection(env.getConnection(), env.getDBCharset(), env.getDBType(), env.getNeedTransSQLcode());
		NStringMap conns = env.getConnections();
		for (Iterator it = conns.keySet().iterator(); it.hasNext();) {
			String cn = (String) it.next();
			e.setConnection(cn, env.getConnection(cn), env.getDBCharset(cn), env.getDBType(cn),
					env.getNeedTransSQLcode(cn));
		}
		if (e.getMacrosMap() != null) {
			e.putMacros(env.getMacrosMap());
		}
		e.setServletContext(env.getServletContext());
		e.setMainDir(env.getMainDir());
		for (int i = 0; i < names.size(); i++) {
			e.putParam((String) names.get(i), values != null && i < values.size() ? values.get(i) : null);
		}

		ExtCellSet x = new ExtCellSet(e);
		x.read(sub.getCellSet());
		CalcRpt.calcRpt(sub, false, x, null);
		x.setSubRptType(mode == 1 ? ExtCellSet.SRT_IMPORT : ExtCellSet.SRT_EMBED);
		return x;
	}

	//取list(a,b,...)中的名称
	private static List getNames(Expression exp) {
		List names = new ArrayList();
		if (exp == null) {
			return names;
		}
		String s = exp.toString().trim();
		int pos = s.indexOf('(');
		if (pos > 0 && s.endsWith(")") && s.substring(0, pos).trim().equalsIgnoreCase("list")) {
			s = s.substring(pos + 1, s.length() - 1);
		}
		ArgumentTokenizer tokens = new ArgumentTokenizer(s, ',');
		while (tokens.hasMoreTokens()) {
			String n = tokens.nextToken().trim();
			if (n.length() > 0) {
				names.add(String.valueOf(Variant2.parse(n)));
			}
		}
		return names;
	}

	protected boolean canOptimized() {
		return false;
	}
}
