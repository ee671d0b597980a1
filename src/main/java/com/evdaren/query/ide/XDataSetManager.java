/*
 * Loads data sets into memory: the constructor connects through the active data source, turns the
 * argument and macro strings into an environment, gathers the configs named in the section and
 * computes them together into a name-keyed map that the getters read.
 */
package com.evdaren.query.ide;

import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.RQConnection;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Macros;
import com.evdaren.query.dataset.QueryDataSetConfigs;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.exp.Env;

import java.util.Map;
import java.util.Set;

class XDataSetManager {
  /**
   * Holds each computed XDataSet under its data set name, filled once by the constructor.
   */
  Map dsHolder;
  String mainDS;

  /**
   * 调入数据集
   */
  public XDataSetManager(String section, String name, String args, String macros) throws Exception {
    mainDS = name;
    DataSource ds_for_import = DataSourceListModel.getActiveDS();
    //连接数据库，如果失败，退出
    RQConnection con = null;
    // With no active data source, con stays null and is passed to calcDataSets as null.
    if (ds_for_import != null) {
      try {
        con = ds_for_import.connect();
      }
      catch (Exception ex) {
        // Shows the error, then rethrows so construction fails.
        Tools.showException(ex);
        throw ex;
      }
    }

    //获得环境变量对象
    Env env = new Env();
    // A null args string counts as empty, giving no parameters.
    Arguments as = new Arguments(args == null ? "" : args);
    for (int i = 0; i < as.size(); i++) {
      // The type string is parsed as an int code, so a non-numeric type throws.
      env.putParam(as.get(i).enName, ArgumentDataType.getProperData(Integer.parseInt(as.get(i).type), as.get(i).value));
    }
    Macros ms = new Macros(macros);
    for (int i = 0; i < ms.size(); i++) {
      env.putMacro(ms.getName(i), ms.getValue(i));
    }

    //取得数据集配置信息
    QueryDataSetConfigs query = new QueryDataSetConfigs();
    DataSetConfigs dataSet = new DataSetConfigs(QueryMain.getQueryDataSet());
    Section s = new Section(section);
    for (int i = 0; i < s.size(); i++) {
      query.put(dataSet.get(s.get(i)));
    }

    //计算数据集，调入到内存中
    dsHolder = query.calcDataSets(env, con);
  }

  public XDataSet getMainXDS() {
    return (XDataSet) dsHolder.get(mainDS);
  }

  public XDataSet getXDS(String name) {
    return (XDataSet) dsHolder.get(name);
  }

  public Set dsNames() {
    return dsHolder.keySet();
  }
}
