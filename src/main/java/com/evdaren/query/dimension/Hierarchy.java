/*
 * Holds one level of a dimension's classification: its name, a group count, an SQL data type code,
 * and either an ordered list of element sets or an SQL description, depending on setType. It is
 * built empty around a divide method, or read from the XML subtree at parentPath/name, and
 * saveToXMLFile writes it back in the same layout that read expects. elementSets and
 * elementSetNames are parallel lists kept index-aligned: read, both add methods, deleteElementSet
 * and renameElementSet change both, and name lookups search the upper-cased, trimmed names and
 * then take the set at the same index. When setType equals "SQL" ignoring case, the list methods
 * return null or zero and the SQL text is used instead.
 */
package com.evdaren.query.dimension;

import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.SegmentSet;

import java.util.ArrayList;

public class Hierarchy {
	// 层次名
	private String name;
	// 层次的分组数量数字
	private int number;
	// 层次的数据类型
	private int dataType;
	// 层次的分类方法
	private String setType;
	// SQL语句
	private String sql;
	// 维元素的集合数组
	private ArrayList elementSets;
	// 维元素的名称数组
	private ArrayList elementSetNames;
	// 维下的分类方法
	private DivideMethod dm;
	public static final String TYPE_SQL = "SQL";
	public static final String TYPE_SET = "SET";

	// 创建一个层次，name是层次名称，divideMethod是该层次的分类方法
	public Hierarchy(String name, DivideMethod divideMethod) {
		// Only this constructor normalizes the name; the XML constructors keep it exactly as
		// passed.
		this.name = name.toUpperCase().trim();// 大写和去空格处理
		this.dm = divideMethod;
		elementSets = new ArrayList();
		elementSetNames = new ArrayList();
	}

	// 从XML文件中构造层次，xml是相应的XMLFile对象，parentPath指名维的XML数
	// 据的字树路径的父路径，divideMethod是相应的分类方法，name是层次名
	public Hierarchy(XMLFile xml, String parentPath, DivideMethod divideMethod,
			String name) throws Exception {
		this.dm = divideMethod;
		this.name = name;
		// The raw name forms the XML path, so it must match the element name in the file exactly.
		parentPath += "/" + name;
		read(xml, parentPath);
	}

	// 从一个XML文件中构造一个层次，fileName是XML文件的文件名，path是相应的
	// 维的XML数据的字树路径的父路径，divideMethod是相应的分类方法，name是层
	// 次名
	public Hierarchy(String fileName, String parentPath,
			DivideMethod divideMethod, String name) throws Throwable {
		this.dm = divideMethod;
		this.name = name;
		parentPath += "/" + name;

		XMLFile xml = new XMLFile(fileName);
		read(xml, parentPath);
	}

	private void read(XMLFile xml, String path) throws Exception {
		String tmpStr = xml.getAttribute(path + "/NUMBER");
		try {
			// Integer.parseInt rejects null as well as non-numeric text, so a missing or bad
			// NUMBER gives 1.
			number = Integer.parseInt(tmpStr);// 变量变换
		} catch (NumberFormatException e) {
			number = 1;// 默认一个
		}

		tmpStr = xml.getAttribute(path + "/DATATYPE");
		try {
			dataType = Integer.parseInt(tmpStr);// 变量变换
		} catch (NumberFormatException e) {
			// A missing or non-numeric DATATYPE falls back to the java.sql.Types code for VARCHAR.
			dataType = java.sql.Types.VARCHAR;// 默认数据类型为字符串
		}

		// Stored as read, without case change, which is why the checks below use equalsIgnoreCase.
		setType = xml.getAttribute(path + "/SETTYPE");// 读取分类方法

		// 若不是SQL方式
		if (!TYPE_SQL.equalsIgnoreCase(setType)) {
			// 获取所有子树，也就是该分类的元素集
			Section sec = xml.listElement(path);

			int size = sec.countSection();

			// Every child section under the path becomes one element set, so index i in both lists
			// refers to the same section.
			elementSets = new ArrayList(size);
			elementSetNames = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				String secName = sec.getSection(i);
				// The element set reads its own data from the same subtree, with this hierarchy
				// passed as its owner.
				ElementSet element = new ElementSet(xml, path, this, secName);
				elementSets.add(element);
				elementSetNames.add(secName.toUpperCase().trim());
			}
		} else {// 否则
			sql = xml.getAttribute(path + "/SQL");
		}
	}

	
	// 获得该层次的分类方法，也就是该层次所属的分类方法
	public DivideMethod getDivideMethod() {
		return dm;
	}

	
	// 返回该层次的名称
	public String getHierarchyName() {
		// Normalized on every read because the XML constructors store the name unchanged.
		return name.toUpperCase().trim();// 大写处理
	}

	
	// 设置该层次的名称，设置成功返回true
	public boolean setHierarchyName(String name) {
		// 名称为空或者空字符串或者长度为0,返回false
		if (name == null || name.trim().length() == 0) {
			return false;
		} else {
			this.name = name.toUpperCase().trim();// 大写处理，去空格处理
			return true;
		}
	}

	
	// 获取这个层次的分组数量级别
	public int getHierarchyNumber() {
		return number;
	}

	
	// 设置这个层次的分组数量级别,num不能为负
	public boolean setHierarchyNumber(int num) {
		// Zero is accepted; only negative values are refused.
		if (num < 0)
			return false;
		else {
			number = num;
			return true;
		}
	}

	// 维度的数据类型
	public int getDataType() {
		return dataType;
	}

	// 维度的数据类型
	public void setDataType(int type) {
		// Any int is accepted, with no check against the java.sql.Types codes.
		dataType = type;
	}

	
	// 返回该层次的分类方法
	public String getSetType() {
		return setType;
	}

	
	// 设置该层次的分类方法
	public boolean setSetType(String type) {
		// 若为空或者空字符串或者长度为0，返回false
		if (type == null || type.trim().length() == 0) {
			return false;
		} else {
			// Stored upper-cased, so a later setSql, which compares with exact case, accepts "sql"
			// set here.
			setType = type.toUpperCase().trim();// 全部大写处理
			return true;
		}
	}

	
	// 获取分类使用的SQL语句
	public String getSql() {
		// Non-SQL hierarchies report null even if the sql field holds text.
		if (!TYPE_SQL.equalsIgnoreCase(setType)) {// 若分类不是SQL就返回null
			return null;
		} else {
			return sql;
		}
	}

	// 从设定的Sql中，获取可执行的Sql字符串
	public String getExecutableSql() {
		if (TYPE_SQL.equalsIgnoreCase(setType) && sql != null) {
			// The stored text is split on ';' by SegmentSet and four named parts are read; for
			// example value "ID", disp "NAME", tbl "T" and where "A>0" give "select ID,NAME from T
			// where A>0".
			SegmentSet aSegmentSet = new SegmentSet(sql, ';');
			String value = aSegmentSet.get("value"); //取出设定的sql短句
			String disp = aSegmentSet.get("disp"); //取出设定的sql短句
			String tbl = aSegmentSet.get("tbl"); //取出设定的sql短句
			String where = aSegmentSet.get("where"); //取出设定的sql短句

			StringBuffer executableSql = new StringBuffer(100);
			executableSql.append("select ").append(value).append(",").append(disp);
			executableSql.append(" from ").append(tbl).append(" where ");
			executableSql.append(where);
			return executableSql.toString();
		} else {
			return null;
		}
	}

	
	// 设置分类使用的SQL语句
	public boolean setSql(String txt) {
		// 若不是SQL类型或者为空或者空字符串或者长度为0,则返回false
		if (txt == null || txt.trim().length() == 0 || !TYPE_SQL.equals(setType)) {
			return false;
		} else {
			sql = txt.trim();
			return true;
		}
	}

	
	// 在该层次的ElementSet结合数组后添加ElementSet
	public void add(ElementSet es) {
		elementSets.add(es);
		// The name is normalized so that lookups by name ignore case and surrounding spaces.
		elementSetNames.add(es.getElementSetName().toUpperCase().trim());//大写和去空格处理
	}

	
	// 在该层次的ElementSet结合数组中，指定位置添加ElementSet
	// 使用范围0~size
	public void add(int index, ElementSet es) {
		// Valid indexes run from 0 to size, applied to both lists so they stay aligned.
		elementSets.add(index, es);
		elementSetNames.add(index, es.getElementSetName().toUpperCase().trim());//大写和去空格处理
	}

	// 删除指定的元素集，并返回剩下的元素数量
	public int deleteElementSet(ElementSet es) {
		elementSets.remove(es);
		// If two sets share a name, the first matching name entry is the one removed. The method
		// returns the count left after removal.
		elementSetNames.remove(es.getElementSetName().toUpperCase().trim()); //大写和去空格处理
		return elementSets.size();
	}

	
	// 列出该层次下的所有ElementSet对象
	public ElementSet[] listElementSets() {
		if (TYPE_SQL.equalsIgnoreCase(setType)) {
			// SQL hierarchies return null rather than an empty array; otherwise a new array in
			// list order.
			return null;
		} else {
			Object[] objs = elementSets.toArray();
			ElementSet[] es = new ElementSet[objs.length];

			for (int i = 0; i < objs.length; i++) {
				es[i] = (ElementSet) objs[i];
			}
			return es;
		}
	}

	
	// 列出该层次下所有ElementSet对象的名字
	public String[] listElementSetsName() {
		if (TYPE_SQL.equalsIgnoreCase(setType)) {
			// Same as listElementSets: null for SQL hierarchies, otherwise the names in list
			// order.
			return null;
		} else {
			Object[] objs = elementSetNames.toArray();
			String[] strs = new String[objs.length];

			for (int i = 0; i < objs.length; i++) {
				strs[i] = (String) objs[i];
			}

			return strs;
		}
	}

	// 获取指定的ElementSet对象
	public ElementSet getElementSet(String elementSetName) {
		// The lookup ignores case and surrounding spaces, so " dept " finds "DEPT". The bound
		// check also covers lists of unequal length.
		int index = elementSetNames.indexOf(elementSetName.toUpperCase().trim()); //大写和去空格处理
		if (index < 0 || index >= elementSets.size()) {
			return null;
		}
		Object obj = elementSets.get(index);
		return (ElementSet) obj;
	}

	
	// 返回指定名称的ElementSet对象所在的位置
	public int indexOf(String elementSetName) {
		return elementSetNames.indexOf(elementSetName.toUpperCase().trim()); //大写和去空格处理
	}

	
	// 返回指定ElementSet对象所在的位置
	public int indexOf(ElementSet elementSet) {
		// ArrayList.indexOf compares with equals and returns -1 when the set is not present.
		return elementSets.indexOf(elementSet);
	}

	// 返回在层次下的ElementSet的数目
	public int countElementSets() {
		// SQL hierarchies count zero whatever the lists hold.
		if (TYPE_SQL.equalsIgnoreCase(setType)) {
			return 0;
		} else {
			return elementSets.size();
		}
	}

	
	// 非SQL方式，修改元素集的名字，修改成功返回true
	public boolean renameElementSet(String oldName, String newName) {
		
		if (newName == null || newName.trim().length() == 0) { // 期望修改的新名字为null或空字符串或长度
			return false;// 为0，返回false
		}
		if (oldName == null || oldName.trim().length() == 0) {// 要修改的元素集名称为空,返回false
			return false;
		}
		
		if (elementSetNames.contains(oldName.toUpperCase().trim()) == false) {//查找元素集名称不存在,返回false
			return false;
		}
		
		// 将该元素集在数组中的位置找出来
		int i = elementSetNames.indexOf(oldName.toUpperCase().trim());
		
		// indexOf gives the first match, the same entry that the contains check found.
		ElementSet elementSet = (ElementSet) elementSets.get(i);// 找到需要修改的元素集
				 
		
		// The new name is normalized the same way in the set and in the names list so the two stay
		// equal.
		elementSet.setElementSetName(newName.toUpperCase().trim()); // 在元素集对象中修改该元素集的名字
		elementSetNames.set(i, newName.toUpperCase().trim()); // 在元素集数组中同时修改该元素集的名字
		return true;
	}

	
	// 保存到XML文件中，xml是要保存的XMLFile对象，path是相应的维的XML数据的字
	// 树路径的父路径
	public void saveToXMLFile(XMLFile xml, String path) throws Exception {
		// Creates the element read() looks for, then writes NUMBER, DATATYPE and SETTYPE beneath
		// it.
		xml.newElement(path, name);// 创建路径为path，名字为name的元素（树）

		path += "/" + name;
		xml.newAttribute(path, "NUMBER");// 创建路径为path的属性NUMBER
		xml.setAttribute(path + "/NUMBER", String.valueOf(number));

		xml.newAttribute(path, "DATATYPE");// 创建路径为path的属性DATATYPE
		xml.setAttribute(path + "/DATATYPE", String.valueOf(dataType));

		xml.newAttribute(path, "SETTYPE");// 创建路径为path的属性SETTYPE
		xml.setAttribute(path + "/SETTYPE", setType);

		// Element sets write themselves under this hierarchy's path; SQL hierarchies write only
		// the SQL attribute.
		if (!TYPE_SQL.equalsIgnoreCase(setType)) {
			// 列出当前所有维元素，并保存到xml中
			ElementSet[] ess = listElementSets();
			for (int i = 0; i < ess.length; i++) {
				ess[i].saveToXMLFile(xml, path);
			}
		} else {
			xml.newAttribute(path, "SQL");// 创建路径为path的属性SQL
			xml.setAttribute(path + "/SQL", sql);
		}
	}
}
