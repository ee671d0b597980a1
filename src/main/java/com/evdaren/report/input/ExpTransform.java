/*
 * Splits an expression into tokens and rewrites the tokens that are cell references, checked
 * against the row and column counts of a CellSet. Quoted strings, identifiers and single other
 * characters each become one entry in the parts list. move shifts references by row and column
 * offsets and honours $ markers. removeDollar strips $, the two replace methods substitute text
 * for references, and toString joins the tokens back. Every method edits parts in place, so calls
 * build on each other in order, as main does with move and then removeDollar.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.Sentence;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellSet;

import java.util.ArrayList;

public class ExpTransform {
	/**
	 * Tokens in source order; toString concatenates them, so the list always spells out the
	 * current expression.
	 */
	private ArrayList parts = new ArrayList();
	private CellSet cs;

	/**
	 * A null expression yields an empty token list; each loop pass consumes exactly one token and
	 * advances i past it.
	 */
	public ExpTransform(String exp, CellSet cs) throws Exception {
		this.cs = cs;
		if (exp == null)
			exp = "";

		int i = 0;
		int length = exp.length();
		while (i < length) {
			char c = exp.charAt(i);
			if (c == '\'' || c == '"') {
				// The scan starts at the opening quote with backslash as the escape; a negative
				// result counts as an unmatched quote, and the kept token includes both quotes.
				int p = Sentence.scanQuotation(exp, i, '\\');
				if (p < 0)
					throw new Exception("表达式" + exp + "中引号不匹配！");
				this.add(exp.substring(i, p + 1));
				i = p + 1;
			} else if (Character.isJavaIdentifierStart(c)) {
				int p = Sentence.scanIdentifier(exp, i);
				String token = "";
				// p is used as the last index of the identifier; when it reaches the final
				// character, the rest of the string is taken instead.
				if(p<length-1) token = exp.substring(i, p + 1);
				else token = exp.substring(i);
				this.add(token);
				i = p + 1;
				
			} else {
				// Spaces, commas, operators and other characters become one-character tokens, so
				// separators survive the round trip through toString.
				this.add(String.valueOf(c));
				i++;
			}
		}
	}

	private void add(String s) {
		this.parts.add(s);
	}

	/**
	 * offsetRow,offsetCol: 行列位移
	 */
	public void move(int offsetRow, int offsetCol) throws Exception {
		// A reference must lie within these bounds before shifting, and between 1 and these bounds
		// after shifting; otherwise the token is left as it was.
		int maxRow = cs.getRow() - 1;
		int maxCol = cs.getColumn() - 1;
		for (int i = 0; i < parts.size(); i++) {
			String s = (String) parts.get(i);
			// A token that begins with $ is never moved, so $b3 in the sample stays $b3.
			if (s.startsWith("$"))
				continue;

			String excelNotation = s;
			boolean moveRow = true;
			boolean moveCol = true;
			int p = excelNotation.indexOf("$");
			if (p > 0) {
				if (p == excelNotation.length() - 1) {
					// $在末尾，不移动行
					moveRow = false;
				} else {
					// $在中间，不移动列
					moveCol = false;
				}
				excelNotation = this.removeDollar(excelNotation);
			}

			if (!ExcelNotation.isValidExcelNotation(excelNotation))
				continue;

			CellPosition cp = ExcelNotation.toCellPosition(excelNotation);
			if (cp.getRow() <= maxRow && cp.getColumn() <= maxCol) {
				if (moveRow)
					cp.addRow(offsetRow);
				if (moveCol)
					cp.addColumn(offsetCol);
				// A shifted token is rebuilt from its position, so any $ it carried is dropped; a
				// result out of range keeps the original text, $ included.
				if (cp.getRow() >= 1 && cp.getColumn() >= 1 && cp.getRow() <= maxRow && cp.getColumn() <= maxCol) {
					excelNotation = ExcelNotation.toExcelNotation(cp.getRow(), cp.getColumn());
					parts.set(i, excelNotation);
				}
			}
		}
	}

	/**
	 * Writes back only when the stripped text is a valid reference, so a $ in any other token
	 * stays.
	 */
	public void removeDollar() {
		for (int i = 0; i < parts.size(); i++) {
			String s = (String) parts.get(i);
			if (s.indexOf("$") < 0)
				continue;

			String excelNotation = s;
			excelNotation = this.removeDollar(excelNotation);
			if (ExcelNotation.isValidExcelNotation(excelNotation))
				parts.set(i, excelNotation);
		}
	}

	private String removeDollar(String exp) {
		exp = StringUtils.replace(exp, "$", "");
		return exp;
	}

	/**
	 * 把单元格引用替换为replacement，其中的[EXCELNOTATION]换成大写的单元格名；
	 * 引用后面紧跟"."时改用replacement2
	 */
	public void replaceExcelNotation(String replacement, String replacement2) {
		for (int ii = 0; ii < parts.size(); ii++) {
			if (!isValidCell(ii))
				continue;
			String part = (String) parts.get(ii);
			String r = replacement;
			// The last token has no follower, so it always gets replacement.
			if (ii < parts.size() - 1) {
				String s2 = (String) parts.get(ii + 1);
				if (".".equals(s2))
					r = replacement2;
			}
			r = Sentence.replace(r, "[EXCELNOTATION]", part.toUpperCase(), 19);
			parts.set(ii, r);
		}
	}

	/**
	 * 把设置了参数名的单元格引用替换为document.{formName}.{参数名}.value
	 */
	public void replaceParamExcelNotation(String formName) {
		for (int ii = 0; ii < parts.size(); ii++) {
			String part = (String) parts.get(ii);
			if (!isValidCell(ii))
				continue;
			CellPosition cp = ExcelNotation.toCellPosition(part);
			String paramId = (String) cs.getPropertyValue(cp.getRow(), cp.getColumn(), 4702);
			// A cell with no value, or only whitespace, for this property keeps its plain
			// reference.
			if (paramId == null || paramId.trim().length() == 0)
				continue;
			parts.set(ii, "document." + formName + "." + paramId.trim() + ".value");
		}
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < parts.size(); i++) {
			s += (String) parts.get(i);
		}
		return s;
	}

	/**
	 * Returns the live list, so a caller's edits change later transforms and toString.
	 */
	public ArrayList getParts() {
		return parts;
	}

	/**
	 * 是否合法的excelNotation
	 */
	public boolean isValidCell(int i) {
		String s = (String) parts.get(i);
		if (!ExcelNotation.isValidExcelNotation(s))
			return false;
		CellPosition cp = new CellPosition(s);
		// Accepts a row from 0 to the CellSet row count minus 1, and likewise for the column.
		if (cp.getRow() < 0 || cp.getRow() >= cs.getRow() || cp.getColumn() < 0 || cp.getColumn() >= cs.getColumn())
			return false;
		return true;
	}

	public static void main(String[] args) {
		try {
			ExpTransform et = new ExpTransform("updateValue = ${8} d6,b$6,c6$,$b3;keyValue=b6",new CellSet(10,20));
			et.move(1, 1);
			et.removeDollar();
			System.out.println(et);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
