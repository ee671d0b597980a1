/*
 * Fills the environment with report data sets and then runs the cell-set calculation; data sets
 * are computed only when the environment allows automatic data-set calculation.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.Logger;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDataSetConfigs;
import com.evdaren.report.usermodel.ReportDefine;

import javax.servlet.http.HttpServletRequest;

public class CalcRpt {
	public CalcRpt() {
	}

	public static void calcRpt(ReportDefine reportdefine,
			boolean flag, ExtCellSet extcellset,
			HttpServletRequest httpservletrequest) {
		Env env = extcellset.getEnv();
		if (env.getAutoCalcDataSet()) {
			ReportDataSetConfigs reportdatasetconfigs = reportdefine
					.getDataSetConfigs();
			String as[] = reportdatasetconfigs.getDataSetNames();
			for (int i = 0; i < as.length; i++)
				if (env.getDataSet(as[i]) == null || flag)
					env.putDataSet(as[i], reportdatasetconfigs.calcDataSet(
							env, as[i], extcellset, httpservletrequest));

		}
		Logger.debug("取数完毕，开始计算......");
		extcellset.calculate();
	}
}
