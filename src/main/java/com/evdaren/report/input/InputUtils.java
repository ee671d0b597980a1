/*
 * Reads input-related cell properties from a CellSet and turns them into lists, sets and generated
 * client-side JavaScript. resolvePropertyRef writes copied, offset-shifted expressions back into
 * the cell set, and getAutoCalcList calls it before reading the same property. getAutoCalcList
 * orders auto-calculation expressions so that each cell comes after the queued expression cells it
 * references, and createAutoCalcScript renders that order. The getValidInfo overloads extract
 * validation expressions rewritten into script operators, which the createCheckValidScript and
 * createParamCheckValidScript overloads turn into if/alert/return checks. Whole-sheet scans skip
 * each merged cell other than the first cell of its region.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class InputUtils {

	/**
	 * For every cell with a non-blank reference name in refPropID and a blank targetPropID, copies
	 * the referenced cell's targetPropID, resolves its ${n} placeholders and moves it by the row
	 * and column distance between the two cells, then writes it back. Cells flagged as new input
	 * version are returned untouched.
	 */
	public static void resolvePropertyRef(CellSet cs, int targetPropID,
			int refPropID, String label) throws Exception {
		if (cs.isNewInputVersion()) {
			return;
		}
		CellSetParser csParser = new CellSetParser(cs);
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String refName = (String) cs.getPropertyValue(row, col,
						refPropID);

				if (refName == null || refName.trim().length() == 0) {
					continue;
				}

				String targetProp = (String) cs.getPropertyValue(row, col,
						targetPropID);
				// A cell's own non-blank target property takes priority over its reference.
				if (targetProp != null && targetProp.trim().length() != 0) {
					continue;
				}

				// An unresolvable name throws, with the row, column, label and name in the
				// message.
				CellPosition refCell = getRefCell(cs, refName);
				if (refCell == null) {
					throw new Exception("" + "第" + row + "行第" + col + "列的"
							+ label + refName + "不正确！");
				}
				targetProp = (String) cs.getPropertyValue(refCell.getRow(),
						refCell.getColumn(), targetPropID);
				if (targetProp == null || targetProp.trim().length() == 0) {
					continue;
				}

				// Example: cell (5,3) referencing (2,3) gives offsets 3 and 0, so "${1}" becomes
				// "4" and the expression is moved by three rows.
				targetProp = resolveDollarBrace(targetProp, row
						- refCell.getRow(), col - refCell.getColumn());

				ExpTransform et = new ExpTransform(targetProp, cs);
				et.move(row - refCell.getRow(), col - refCell.getColumn());
				cs.setPropertyValue(row, col, targetPropID, et.toString());
			}
		}

		// This pass starts only after the copy pass and does not skip merged cells, so every
		// non-blank target property, copied or original, goes through removeDollar.
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				String targetProp = (String) cs.getPropertyValue(row, col,
						targetPropID);
				if (targetProp == null || targetProp.trim().length() == 0) {
					continue;
				}
				ExpTransform et = new ExpTransform(targetProp, cs);
				et.removeDollar();
				cs.setPropertyValue(row, col, targetPropID, et.toString());
			}
		}
	}

	/**
	 * A plain integer names a row in column 0, for example "12" gives row 12, column 0. An
	 * all-letter name gets "0" appended before parsing. Any other text is parsed as a cell name,
	 * and a failed parse leaves null. A name starting with "#REF!" or a position outside the
	 * sheet, such as "-1", also gives null.
	 */
	private static CellPosition getRefCell(CellSet cs, String refName) {
		refName = refName.trim().toUpperCase();
		if (refName.startsWith("#REF!")) {
			return null;
		}
		CellPosition pos = null;
		try {
			pos = new CellPosition(Integer.parseInt(refName), 0);
		} catch (Exception e) {
			if (isAllLetter(refName)) {
				pos = new CellPosition(refName + "0");
			} else {
				try {
					pos = new CellPosition(refName);
				} catch (Exception e2) {
				}
			}
		}
		if (pos != null && (pos.getRow() >= cs.getRow() || pos.getRow() < 0
				|| pos.getColumn() >= cs.getColumn() || pos.getColumn() < 0)) {
			pos = null;
		}
		return pos;
	}

	/**
	 * Returns one UpdateProp per non-blank property 4801, in row-then-column order. A value
	 * starting with "#REF!" throws. That test is made on the untrimmed text.
	 */
	public static ArrayList getUpdates(CellSet cs) throws Exception {

		ArrayList al = new ArrayList();
		CellSetParser csParser = new CellSetParser(cs);
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String cellUpdate = (String) cs.getPropertyValue(row, col,
						4801);
				if (cellUpdate == null || cellUpdate.trim().length() == 0) {
					continue;
				}

				if (cellUpdate.startsWith("#REF!")) {
					throw new Exception("" + "第" + row + "行第" + col + "列的"
							+ "更新设置" + cellUpdate + "不正确！");
				}

				UpdateProp up = new UpdateProp(cellUpdate);
				al.add(up);
				Logger.debug("第" + row + "行第" + col + "列的" + "更新属性："
						+ cellUpdate);
			}
		}

		return al;
	}

	/**
	 * An empty string returns true, and Character.isLetter also accepts non-ASCII letters.
	 */
	private static boolean isAllLetter(String s) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			if (!Character.isLetter(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlike getUpdates, passes property 4801 to UpdateProp even when it is null or blank. Each
	 * key value is split on commas, then trimmed and uppercased, so "a1, A1" yields the single
	 * entry "A1".
	 */
	public static HashSet getKeyCells(CellSet cs) throws Exception {
		HashSet csKeySet = new HashSet();

		CellSetParser csParser = new CellSetParser(cs);
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String cellUpdate = (String) cs.getPropertyValue(row, col,
						4801);
				UpdateProp up = new UpdateProp(cellUpdate);
				for (int i = 0; i < up.getUpdateCount(); i++) {
					ArgumentTokenizer at = new ArgumentTokenizer(up
							.getKeyValue(i), ',');
					while (at.hasMoreTokens()) {
						csKeySet.add(at.nextToken().trim().toUpperCase());
					}
				}
			}
		}
		return csKeySet;
	}

	/**
	 * Same scan as getKeyCells, but it collects the update values of each UpdateProp instead of
	 * the key values.
	 */
	public static HashSet getUpdatableCells(CellSet cs) throws Exception {
		HashSet csUpdateSet = new HashSet();

		CellSetParser csParser = new CellSetParser(cs);
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String cellUpdate = (String) cs.getPropertyValue(row, col,
						4801);
				UpdateProp up = new UpdateProp(cellUpdate);
				for (int i = 0; i < up.getUpdateCount(); i++) {
					ArgumentTokenizer at = new ArgumentTokenizer(up
							.getUpdateValue(i), ',');
					while (at.hasMoreTokens()) {
						csUpdateSet.add(at.nextToken().trim().toUpperCase());
					}
				}
			}
		}
		return csUpdateSet;
	}

	/**
	 * Resolves references for property 4807 through 4809 first, which changes the cell set. It
	 * then returns entries shaped "CELL=exp||||orders", ordered so that no entry comes before a
	 * still-queued expression cell it references.
	 */
	public static ArrayList getAutoCalcList(CellSet cs) throws Exception {
		resolvePropertyRef(cs,
				4807,
				4809,
				"填写时计算表达式引用");

		ArrayList excelCells = new ArrayList();
		ArrayList exps = new ArrayList();

		CellSetParser csParser = new CellSetParser(cs);
		// Row 0 and column 0 are never scanned, so cells there contribute no expression to the
		// queue.
		for (int row = 1; row < cs.getRow(); row++) {
			for (int col = 1; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String exp = (String) cs.getPropertyValue(row, col,
						4807);
				if (exp == null || exp.trim().length() == 0) {
					continue;
				}
				if (exp.startsWith("#REF!")) {
					throw new Exception(""
							+ "第"
							+ row
							+ "行第"
							+ col
							+ "列的"
							+ "填报时计算表达式"
							+ exp
							+ "不正确！"
					);
				}

				exp = exp.trim();

				// excelCells and exps are parallel queues, and the same index always refers to one
				// cell.
				excelCells.add(ExcelNotation.toExcelNotation(row, col));
				exps.add(exp);
			}
		}

		ArrayList result = new ArrayList(excelCells.size());
		HashMap map = new HashMap(excelCells.size());

		// count goes up with each deferral and is reset on each emit. Example: if A and B
		// reference each other, three deferrals bring count to 3, which exceeds the queue size 2,
		// and the cycle exception lists every remaining cell.
		int count = 0;
		while (excelCells.size() > 0) {
			if (count > excelCells.size()) {
				String cycRefs = "";
				for (int i = 0; i < exps.size(); i++) {
					cycRefs += excelCells.get(i) + " = " + exps.get(i) + ",";
				}
				cycRefs = cycRefs.substring(0, cycRefs.length() - 1);
				throw new Exception("填报时计算表达式" + cycRefs + "中有循环引用！");
			}
			String cellName = (String) excelCells.get(0);
			String exp = (String) exps.get(0);
			// orders starts with ",," and collects each referenced cell name followed by a comma.
			// For an already emitted cell, its own orders minus the leading ",," is appended as
			// well. Example: C1 = A1+B1 with A1 emitted as ",,X1," gives ",,A1,X1,B1,".
			String orders = ",,";

			String paramName;
			String paramExp;
			boolean needWait = false;
			ExpTransform et = new ExpTransform(exp, cs);
			ArrayList parts = et.getParts();
			for (int j = 0; j < parts.size(); j++) {
				if (et.isValidCell(j)) {
					paramName = (String) parts.get(j);
					paramName = paramName.toUpperCase();
					orders += paramName + ",";
					paramExp = (String) map.get(paramName);
					if (paramExp != null) {
						orders += paramExp.substring(2);
					}

					CellPosition paramRef = new CellPosition(paramName);
					paramExp = (String) cs.getPropertyValue(paramRef.getRow(),
							paramRef.getColumn(),
							4807);
					//填写时计算表达式中引用的单元格有填写时计算表达式
					if (paramExp != null && paramExp.trim().length() > 0) {

						// Waiting happens only when the referenced cell has an expression and is
						// still queued. Already emitted or never queued cells do not block.
						if (excelCells.contains(paramName)) {
							needWait = true;
							break;
						}
					}
				}
			}

			// The head is always removed. A deferred cell is requeued at the tail, so other cells
			// get their turn first.
			excelCells.remove(0);
			exps.remove(0);
			if (needWait) {
				excelCells.add(cellName);
				exps.add(exp);
			} else {
				result.add(cellName + "=" + exp + "||||" + orders);
				map.put(cellName, orders);
				count = 0;
			}
			count++;
		}

		return result;
	}

	/**
	 * Each entry is split at its first "=" and its first "||||", so a cell name may not contain
	 * "=".
	 */
	public static String createAutoCalcScript(CellSet cs, String docVarName,
			boolean isOldStyle) throws Exception {
		ArrayList al = getAutoCalcList(cs);
		StringBuffer script = new StringBuffer();
		script.append("\t\tvar value, cells;\n");
		for (int i = 0; i < al.size(); i++) {
			String cellExp = (String) al.get(i);
			int index = cellExp.indexOf("=");
			String cellName = cellExp.substring(0, index);
			cellExp = cellExp.substring(index + 1);
			index = cellExp.indexOf("||||");
			String orders = cellExp.substring(index + 4);
			cellExp = cellExp.substring(0, index);

			script.append("\t\tcells = \"" + orders + "\";\n");
			// The emitted test uses a script variable named cellName, not this Java value. The
			// emitted text does not declare it, so it must exist where the script runs.
			script.append("\t\tif( cells.indexOf( ',' + cellName + ',' ) >= 0 ) {\n");
			script.append("\t\t\ttry { value = ");
			ExpTransform et = new ExpTransform(cellExp, cs);
			// Old style looks up elements with getElementById. The other style uses variables
			// named docVarName_CELL directly. Both templates carry the [EXCELNOTATION] placeholder
			// for replaceExcelNotation.
			if (isOldStyle) {
				et.replaceExcelNotation(
						"_parseValue( document.getElementById( '" + docVarName
								+ "_[EXCELNOTATION]' ) )",
						"document.getElementById( '" + docVarName
								+ "_[EXCELNOTATION]' ).value");
				script.append(et.toString() + ";\n");
				script.append("\t\t\t\tdocument.getElementById( '" + docVarName
						+ "_" + cellName + "' ).value = value + \"\";\n");
				script.append("\t\t\t\tdocument.getElementById( '" + docVarName
						+ "_" + cellName + "' ).innerHTML = value + \"\";\n");
				script.append("\t\t\t\t_formatCalcValue( document.getElementById( '"
						+ docVarName + "_" + cellName + "' ) );\n");
			} else {
				et.replaceExcelNotation("_parseValue( " + docVarName
						+ "_[EXCELNOTATION] )", docVarName
						+ "_[EXCELNOTATION].value");
				script.append(et.toString() + ";\n");
				script.append("\t\t\t\t" + docVarName + "_" + cellName
						+ ".value = value + \"\";\n");
				script.append("\t\t\t\t" + docVarName + "_" + cellName
						+ ".innerText = value;\n");
				script.append("\t\t\t\t_formatCalcValue( " + docVarName + "_"
						+ cellName + " );\n");
			}

			// A failure while evaluating one cell is swallowed, so the later cells still run.
			script.append("\t\t\t}catch(e1){}\n");
			script.append("\t\t}\n");
		}

		return script.toString();
	}

	/**
	 * Reads property 4803 from each cell, replaces each ${n} with n, and splits the text on
	 * character code 1 into entries. Each entry is then split on character code 0 into an
	 * expression and a message. Expressions are rewritten into script operators. As HashMap keys,
	 * a repeated expression keeps its last message, and the iteration order is unspecified.
	 */
	public static HashMap getValidInfo(CellSet cs) throws Exception {
		HashMap hm = new HashMap();

		CellSetParser csParser = new CellSetParser(cs);
		for (int row = 0; row < cs.getRow(); row++) {
			for (int col = 0; col < cs.getColumn(); col++) {
				if (csParser.isMerged(row, col)
						&& !csParser.isMergedFirstCell(row, col)) {
					continue;
				}
				String validInfo = (String) cs
						.getPropertyValue(row, col,
								4803);

				if (validInfo == null || validInfo.trim().length() == 0) {
					continue;
				}

				if (validInfo.startsWith("#REF!")) {
					throw new Exception("" + "第" + row + "行第" + col + "列的"
							+ "数据有效性表达式" + validInfo + "不正确！");
				}

				validInfo = resolveDollarBrace(validInfo, 0, 0);

				ArgumentTokenizer at1 = new ArgumentTokenizer(validInfo,
						(char) 1);
				while (at1.hasMoreTokens()) {
					ArgumentTokenizer at2 = new ArgumentTokenizer(at1
							.nextToken(), (char) 0);
					String exp = at2.nextToken();
					String info = at2.nextToken();

					// Example: "a=1 and b>=2" becomes "a==1 && b>=2" after this call and the
					// replacements below.
					exp = replaceEqual(exp, 0);
					exp = Sentence.replace(exp, "<>", "!=", 2);
					exp = Sentence.replace(exp, " and ", " && ", 3);
					exp = Sentence.replace(exp, " or ", " || ", 3);
					hm.put(exp, info);
				}
			}
		}
		return hm;
	}

	/**
	 * Emits one block per expression that alerts its message and returns false, then ends with
	 * "return true". Messages are placed inside single quotes unchanged.
	 */
	public static String createCheckValidScript(CellSet cs, String docVarName,
			boolean isOldStyle) throws Exception {
		StringBuffer script = new StringBuffer();

		HashMap hm = InputUtils.getValidInfo(cs);

		Iterator i = hm.keySet().iterator();
		while (i.hasNext()) {
			String exp = (String) i.next();
			String info = (String) hm.get(exp);

			ExpTransform et = new ExpTransform(exp, cs);
			if (isOldStyle) {
				et.replaceExcelNotation("_parseValue( document.getElementById( '"
						+ docVarName
						+ "_[EXCELNOTATION]' ) )", "document.getElementById( '"
						+ docVarName
						+ "_[EXCELNOTATION]' ).attributes.getNamedItem( \"value\" ).value");
			} else {
				et.replaceExcelNotation("_parseValue( " + docVarName
						+ "_[EXCELNOTATION] )", docVarName
						+ "_[EXCELNOTATION].value");
			}
			script.append("\t\tif( ! ( " + et.toString() + " ) ) {\n");
			script.append("\t\t\talert( '" + info + "' );\n");
			script.append("\t\t\treturn false;\n");
			script.append("\t\t}\n");
		}
		script.append("\t\treturn true;\n");
		return script.toString();
	}

	/**
	 * Recursively turns each lone "=" found from pos onward into "==". It leaves "=" alone when
	 * preceded by =, !, > or < or followed by =. Example: in "a=b" the sign at index 1 is
	 * replaced, giving "a==b", and the search resumes at index 3.
	 */
	public static String replaceEqual(String exp, int pos) {
		int i = Sentence.indexOf(exp, "=", pos, 2);
		if (i >= 0) {
			boolean ok = true;
			if (i > 0) {
				char prevc = exp.charAt(i - 1);
				if (prevc == '=' || prevc == '!' || prevc == '>' || prevc == '<') {
					ok = false;
				}
			}
			if (i < exp.length() - 1) {
				char nextc = exp.charAt(i + 1);
				if (nextc == '=') {
					ok = false;
				}
			}

			if (ok) {
				exp = exp.substring(0, i) + "==" + exp.substring(i + 1);
				return replaceEqual(exp, i + 2);
			} else {
				return replaceEqual(exp, i + 1);
			}
		} else {
			return exp;
		}
	}

	private static String resolveDollarBrace(String cmdStr, int rowOffset,
			int colOffset) {
		// Only one offset is applied: the row offset, or the column offset when the row offset is
		// zero.
		int defaultOffset = rowOffset;
		if (defaultOffset == 0) {
			defaultOffset = colOffset;
		}
		int searchFrom = 0;
		while (true) {
			int index = cmdStr.indexOf("${", searchFrom);
			if (index < 0) {
				return cmdStr;
			}
			int end = cmdStr.indexOf("}", index);
			// An unclosed "${" ends the scan and returns the text as it is.
			if (end < 0) {
				return cmdStr;
			}
			String offset = cmdStr.substring(index + 2, end);
			try {
				int value = Integer.parseInt(offset.trim());
				// Example: offsets (0,2) turn "${1}+${x}" into "3+${x}". The non-numeric
				// placeholder is skipped by advancing searchFrom past it.
				value += defaultOffset;
				cmdStr = cmdStr.substring(0, index) + value
						+ cmdStr.substring(end + 1);
			} catch (Exception e) {
				// leave non-numeric placeholders as they are
				searchFrom = end + 1;
			}
		}
	}

	/**
	 * Reads a single cell without any merge check. Unlike the whole-sheet overload, it keeps only
	 * entries whose third part is exactly "1".
	 */
	public static HashMap getValidInfo(CellSet cs, int row, int col)
			throws Exception {
		HashMap hm = new HashMap();

		CellSetParser csParser = new CellSetParser(cs);
		String validInfo = (String) cs
				.getPropertyValue(row, col,
						4803);

		if (validInfo == null || validInfo.trim().length() == 0) {
			return hm;
		}

		if (validInfo.startsWith("#REF!")) {
			throw new Exception("" + "第" + row + "行第" + col + "列的"
					+ "数据有效性表达式" + validInfo + "不正确！");
		}

		validInfo = resolveDollarBrace(validInfo, 0, 0);

		ArgumentTokenizer at1 = new ArgumentTokenizer(validInfo, (char) 1);
		while (at1.hasMoreTokens()) {
			ArgumentTokenizer at2 = new ArgumentTokenizer(at1.nextToken(),
					(char) 0);
			String exp = at2.nextToken();
			String info = at2.nextToken();
			// only expressions explicitly flagged as in use are taken
			if (!at2.hasMoreTokens()) {
				continue;
			}
			String using = at2.nextToken();
			if (!using.equals("1")) {
				continue;
			}

			exp = replaceEqual(exp, 0);
			exp = Sentence.replace(exp, "<>", "!=", 2);
			exp = Sentence.replace(exp, " and ", " && ", 3);
			exp = Sentence.replace(exp, " or ", " || ", 3);
			hm.put(exp, info);

		}

		return hm;
	}

	/**
	 * Returns an empty string, not a lone "return true", when the cell has no in-use expressions.
	 */
	public static String createCheckValidScript(CellSet cs,
			String docVarName, int row, int col, boolean isOldStyle)
			throws Exception {
		StringBuffer script = new StringBuffer();

		HashMap hm = InputUtils.getValidInfo(cs, row, col);
		if (hm.size() == 0) {
			return "";
		}

		Iterator i = hm.keySet().iterator();
		while (i.hasNext()) {
			String exp = (String) i.next();
			String info = (String) hm.get(exp);

			ExpTransform et = new ExpTransform(exp, cs);
			if (isOldStyle) {
				et.replaceExcelNotation("_parseValue( document.getElementById( '"
						+ docVarName
						+ "_[EXCELNOTATION]' ) )", "document.getElementById( '"
						+ docVarName
						+ "_[EXCELNOTATION]' ).attributes.getNamedItem( \"value\" ).value");
			} else {
				et.replaceExcelNotation("_parseValue( " + docVarName
						+ "_[EXCELNOTATION] )", docVarName
						+ "_[EXCELNOTATION].value");
			}
			script.append("\t\tif( ! ( " + et.toString() + " ) ) {\n");
			script.append("\t\t\talert( '" + info + "' );\n");
			script.append("\t\t\treturn false;\n");
			script.append("\t\t}\n");
		}
		script.append("\t\treturn true;\n");
		return script.toString();
	}

	/**
	 * Covers the whole sheet, like the two-argument getValidInfo. Cell references are rewritten by
	 * replaceParamExcelNotation with prefix instead of by element templates.
	 */
	public static String createParamCheckValidScript(CellSet cs, String prefix)
			throws Exception {
		StringBuffer script = new StringBuffer();

		HashMap hm = InputUtils.getValidInfo(cs);

		Iterator i = hm.keySet().iterator();
		while (i.hasNext()) {
			String exp = (String) i.next();
			String info = (String) hm.get(exp);

			ExpTransform et = new ExpTransform(exp, cs);
			et.replaceParamExcelNotation(prefix);
			script.append("\t\tif( ! ( " + et.toString() + " ) ) {\n");
			script.append("\t\t\talert( '" + info + "' );\n");
			script.append("\t\t\treturn false;\n");
			script.append("\t\t}\n");
		}
		script.append("\t\treturn true;\n");
		return script.toString();
	}

	/**
	 * Per-cell form of the parameter check, using only in-use expressions. Returns an empty string
	 * when there are none.
	 */
	public static String createParamCheckValidScript(CellSet cs, String prefix,
			int row, int col) throws Exception {
		StringBuffer script = new StringBuffer();
		HashMap hm = InputUtils.getValidInfo(cs, row, col);
		if (hm.size() == 0) {
			return "";
		}
		Iterator i = hm.keySet().iterator();
		while (i.hasNext()) {
			String exp = (String) i.next();
			String info = (String) hm.get(exp);
			ExpTransform et = new ExpTransform(exp, cs);
			et.replaceParamExcelNotation(prefix);
			script.append("\t\tif( ! ( " + et.toString() + " ) ) {\n");
			script.append("\t\t\talert( '" + info + "' );\n");
			script.append("\t\t\treturn false;\n");
			script.append("\t\t}\n");
		}
		script.append("\t\treturn true;\n");
		return script.toString();
	}

}
