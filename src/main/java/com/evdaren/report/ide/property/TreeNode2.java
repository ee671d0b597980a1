package com.evdaren.report.ide.property;

import com.evdaren.base.tool.Segment;

//下拉树编辑风格的一层定义，level为-1时是根节点
class TreeNode2 {
  // 层次，根为-1
  int level;

  // 根节点名
  String name;

  // 本层的数据源、表、真实值列、显示值列、条件
  String ds;
  String table;
  String code;
  String disp;
  String where;

  public TreeNode2(int level, Segment seg) {
    this.level = level;
    if (seg == null) {
      return;
    }
    if (level == -1) {
      name = seg.get("name");
      return;
    }
    ds = seg.get("ds" + level);
    table = seg.get("table" + level);
    code = seg.get("code" + level);
    disp = seg.get("disp" + level);
    where = seg.get("where" + level);
  }

  //本层的定义，键名带层号
  public Segment getDefine() {
    Segment seg = new Segment();
    seg.put("ds" + level, ds);
    seg.put("table" + level, table);
    seg.put("code" + level, code);
    seg.put("disp" + level, disp);
    seg.put("where" + level, where);
    return seg;
  }

  public String toString() {
    if (level == -1) {
      return name != null ? name : "";
    }
    String s = "第" + (level + 1) + "层";
    if (table != null && table.length() > 0) {
      s += " " + table;
    }
    return s;
  }
}
