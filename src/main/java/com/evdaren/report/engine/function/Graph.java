package com.evdaren.report.engine.function;

import com.evdaren.base.graph.GraphDataSource;
import com.evdaren.base.graph.GraphParam;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.ExtCell;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.TransGraphProperty;
import com.evdaren.report.engine.Variant2;
import com.evdaren.report.graph.GraphProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 统计图函数 graph("统计图属性")：按属性计算分类、系列等表达式，画出统计图，
 * 返回图形的字节，并在当前单元格上设置图形格式(4104)和图例链接(4105)
 */
public class Graph extends Function {
	public Object calculate() {
		if (paramList.size() < 1 || paramList.get(0) == null)
			throw new ReportError("graph函数缺少参数");
		Object o = Variant2.getSingleValue(((Expression) paramList.get(0)).calculate());
		GraphProperty gp = new GraphProperty((String) o);
		int type = Integer.parseInt(gp.getPropertyValue(GraphProperty.GRAPH_TYPE));

		GraphDataSource data;
		if (type == 18 || type == 23)
			data = getStateData(gp);
		else
			data = getCategoryData(gp, type == 19);

		ExtCell cell = cs.getCurrent();
		int w = 0, h = 0;
		for (int c = cell.getCol(); c <= cell.getEndCol(); c++)
			w += cs.getColWidth(c);
		for (int r = cell.getRow(); r <= cell.getEndRow(); r++)
			h += cs.getRowHeight(r);

		StringBuffer map = new StringBuffer();
		byte[] b;
		try {
			b = TransGraphProperty.drawImage(gp, data, w, h, map);
		} catch (Exception e) {
			throw new ReportError("统计图生成失败：" + e.getMessage(), e);
		}
		cell.setPropValue(4104, gp.getPropertyValue(GraphProperty.GRAPH_FORMAT));
		cell.setPropValue(4105, map.toString());
		return b;
	}

	/*
	 * 参数为常量也要到计算时才画图
	 */
	protected boolean canOptimized() {
		return false;
	}

	/**
	 * 分类图：分类 -> (系列名 -> 数值)；时间走势图的分类按 yyyy-MM-dd HH:mm:ss 取时间点
	 */
	private GraphDataSource getCategoryData(GraphProperty gp, boolean timeKey) {
		GraphDataSource data = new GraphDataSource();
		String[] cats = gp.getCategories();
		for (int i = 0; i < cats.length; i++) {
			List catValues = calc(cats[i], false);
			String[][] series = gp.getSeries(cats[i]);
			List[] seriesValues = new List[series.length];
			for (int j = 0; j < series.length; j++)
				seriesValues[j] = calc(catValues, series[j][1]);
			catValues = (List) Variant2.getValue(catValues);
			for (int k = 0; k < catValues.size(); k++) {
				Object cat = catValues.get(k);
				String key = timeKey && cat instanceof Date ? GraphParam.sdf.format((Date) cat) : Variant2.toString(cat);
				GraphDataSource sds = (GraphDataSource) data.get(key);
				if (sds == null) {
					sds = new GraphDataSource();
					data.add(key, sds);
				}
				for (int j = 0; j < series.length; j++) {
					Object v = k < seriesValues[j].size() ? seriesValues[j].get(k) : null;
					sds.add(series[j][0], toNumber(v));
				}
			}
		}
		return data;
	}

	/**
	 * 时序状态图、甘特图：状态 -> {分类, 开始时间, 结束时间}
	 */
	private GraphDataSource getStateData(GraphProperty gp) {
		List starts = calc(gp.getPropertyValue(GraphProperty.STATUS_STARTTIME));
		List ends = calc(gp.getPropertyValue(GraphProperty.STATUS_ENDTIME));
		List cats = calc(gp.getPropertyValue(GraphProperty.STATUS_CATEGERY));
		List states = calc(gp.getPropertyValue(GraphProperty.STATUS_STATE));
		GraphDataSource data = new GraphDataSource();
		int n = Math.min(Math.min(starts.size(), ends.size()), Math.min(cats.size(), states.size()));
		for (int i = 0; i < n; i++) {
			if (starts.get(i) == null || ends.get(i) == null)
				continue;
			String state = Variant2.toString(states.get(i));
			Vector[] v = (Vector[]) data.get(state);
			if (v == null) {
				v = new Vector[] { new Vector(), new Vector(), new Vector() };
				data.add(state, v);
			}
			v[0].add(Variant2.toString(cats.get(i)));
			v[1].add(timeString(starts.get(i)));
			v[2].add(timeString(ends.get(i)));
		}
		return data;
	}

	/**
	 * 分类为分组列表时，系列表达式在各分组中分别计算，如同单元格在分组中计算；单元格引用取其各扩展格的值
	 */
	private List calc(List cats, String exp) {
		Object v = cats.isEmpty() || !(cats.get(0) instanceof Group) ? null : new Expression(cs, ds, env, exp).calculate();
		if (v == null || v instanceof CSVariable || v instanceof List && !((List) v).isEmpty() && ((List) v).get(0) instanceof ExtCell)
			return calc(exp);
		List list = new ArrayList();
		for (int k = 0; k < cats.size(); k++) {
			Group group = (Group) cats.get(k);
			DataSet dataSet = group.getDataSet();
			Group oldGroup = dataSet.getCurrentGroup();
			Row oldRow = dataSet.getCurrentRow();
			dataSet.setCurrentGroup(group);
			dataSet.setCurrentRow(group.getRowCount() > 0 ? group.getRow(0) : null);
			list.add(Variant2.getSingleValue(calc(exp)));
			dataSet.setCurrentGroup(oldGroup);
			dataSet.setCurrentRow(oldRow);
		}
		return list;
	}

	private List calc(String exp) {
		return calc(exp, true);
	}

	/**
	 * 计算表达式，单值作为一个元素，序列及单元格的各扩展格作为多个元素；value为false时保留分组等变量
	 */
	private List calc(String exp, boolean value) {
		List list = new ArrayList();
		if (exp == null || exp.trim().length() == 0)
			return list;
		Object v = new Expression(cs, ds, env, exp).calculate();
		if (v instanceof CSVariable) //单元格引用取其全部扩展格
			v = ((CSVariable) v).getCells(null);
		if (value)
			v = Variant2.getValue(v);
		if (v instanceof List)
			list.addAll((List) v);
		else
			list.add(v);
		return list;
	}

	private static Number toNumber(Object v) {
		if (v instanceof Number)
			return (Number) v;
		try {
			return Double.valueOf(v.toString().trim());
		} catch (Exception e) {
			return new Double(0);
		}
	}

	private static String timeString(Object v) {
		if (v instanceof java.sql.Timestamp || v instanceof java.sql.Date || v instanceof java.sql.Time)
			return v.toString();
		if (v instanceof Date)
			return GraphParam.sdf.format((Date) v);
		return v == null ? "" : v.toString();
	}
}
