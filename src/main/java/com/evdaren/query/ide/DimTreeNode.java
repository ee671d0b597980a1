/*
 * Holds one tree node with a display name, an integer type code taken from the T_ constants (0 to
 * 5), and an arbitrary data payload, all changeable through setters. toString returns the name, so
 * any component that renders the node through toString shows that name.
 */
package com.evdaren.query.ide;

class DimTreeNode {
  // 名字
  String name;

  // 类型
  int type;

  Object data;

  // 维类型
  public static int T_GEN = 0;
  public static int T_WEI = 1;
  public static int T_HUAFEN = 2;
  public static int T_CENG = 3;
  public static int T_ZIJI = 4;
  public static int T_YUANSU = 5;

  public DimTreeNode(String name, int type,
                  Object data) {
     this.name = name;
     this.type = type;
      this.data = data;
  }
  public String getName() {
      return name;
  }
  public int getType() {
      return type;
  }
  public Object getData() {
      return data;
  }
  public void setName(String name) {
      this.name = name;
  }
  public void setType(int type) {
      this.type = type;
  }
  public void setData(Object data) {
      this.data = data;
  }

  public String toString() {
    return name;
  }

}
