/*
 * Models one node of a tree of OLAP objects, holding a display name, a type code from the T_
 * constants and the underlying object in data. For dimension and member nodes, the constructor
 * walks the member's parent chain through dimension, outline, cube and application, and stores
 * each of their names in the public name fields. The type code also picks the node's icon file and
 * its tooltip label.
 */
package com.evdaren.base.module;

import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapApplication;
import com.essbase.api.metadata.IEssCubeOutline;
import com.essbase.api.metadata.IEssDimension;
import com.essbase.api.metadata.IEssMember;
import com.evdaren.base.tool.Tools;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>
 * Title:TreeNode
 * </p>
 * <p>
 * Description: 树对象类
 * </p>
 */

class OlapTreeNode
{
	String name;
	int type;
	// type only can be 0,1,2,3,4
	Object data;
	public static final int T_OLAPSERVER = 0;
	public static final int T_APPLICATION = 1;
	public static final int T_CUBE = 2;
	public static final int T_DIMENSION = 3;
	public static final int T_MEMBER = 4;
	public String appName;
	public String cubeName;
	public String dimName;
	public String mbrName;

	/**
	 * type and data are assigned before extractParentName runs because it reads both; for types 3
	 * and 4, data must be an IEssMember whose ancestors follow the chain cast below.
	 */
	public OlapTreeNode(String name, int type, Object preF) throws Exception {
		this.name = name;
		this.type = type;
		data = preF;
		extractParentName();
	}

	/**
	 * 获取图标
	 * 
	 * @param isLeaf
	 *            boolean
	 * @return Icon
	 */
	public Icon getDispIcon(boolean isLeaf) {
		String path = "/com/evdaren/base/module/img/tree";
		ImageIcon ii = null;
		if (isLeaf){
			ii = Tools.getImageIcon(path + "leaf.gif");
		}else{
			// Path is the base plus the type digit: a non-leaf cube node (type 2) loads
			// "/com/evdaren/base/module/img/tree2.gif", and a leaf loads "treeleaf.gif".
			ii = Tools.getImageIcon(path + Integer.toString(type) + ".gif");
		}
		
		return ii;
	}

	private void extractParentName() throws Exception {
		switch (type){
		case T_MEMBER:
		case T_DIMENSION:
			IEssMember mbr = (IEssMember) data;
			this.mbrName = mbr.getName();
			// Climbs past every member ancestor; the first parent that is not a member is taken to
			// be the dimension.
			while (mbr.getParentBase() instanceof IEssMember)
				mbr = (IEssMember) mbr.getParentBase();
			IEssDimension dim = (IEssDimension) mbr.getParentBase();
			this.dimName = dim.getName();
			// Above the dimension the chain is fixed: outline, then cube, then application.
			IEssCubeOutline outline = (IEssCubeOutline) dim.getParentBase();
			IEssCube cube = (IEssCube) outline.getParentBase();
			this.cubeName = cube.getName();
			IEssOlapApplication app = (IEssOlapApplication) cube.getParentBase();
			this.appName = app.getName();
			break;
		default:
			break;
		}
	}

	public String getToolTip() {
		String tipStr = "";
		switch (type) {
		case T_OLAPSERVER:
			tipStr = "OLAP服务器名称";
			break;
		case T_APPLICATION:
			tipStr = "应用名称";
			break;
		case T_CUBE:
			tipStr = "数据库Cube";
			break;
		case T_DIMENSION:
			tipStr = "维";
			break;
		case T_MEMBER:
			tipStr = "成员";
			break;
		default:
			break;
		}
		// An unknown type leaves an empty label, so the tooltip starts with a space; type 3 named
		// "Year" gives "维 Year".
		StringBuffer sb = new StringBuffer(String.valueOf(tipStr));
		sb.append(" ").append(name);
		return String.valueOf(sb);
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return this.type;
	}

	public Object getData() {
		return this.data;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Changing the type does not rerun extractParentName, so the name fields keep the values set
	 * at construction.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String toString() {
		return this.name;
	}
}
