package com.evdaren.report.dataset;

import com.evdaren.report.usermodel.Env;

//该类用于记录dataset创建的情况。

public interface DataSetListener {
	//生成dataset之后触发的事件
	public void afterDataSetCreated(Env env, DataSet dataSet);
}
