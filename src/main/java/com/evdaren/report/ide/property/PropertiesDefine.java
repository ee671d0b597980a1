package com.evdaren.report.ide.property;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.ide.AppConstants;

public class PropertiesDefine extends CellPropertyDefine {

	/**
	 * 边框代码（BorderComboBox 的选项）对应的图标路径
	 */
	public static String getBorderURL(Integer code) {
		switch (code.intValue()) {
		case 1:
			return AppConstants.B_L;
		case 2:
			return AppConstants.B_R;
		case 3:
			return AppConstants.B_T;
		case 4:
			return AppConstants.B_B;
		case 5:
			return AppConstants.B_RECT;
		case 6:
			return AppConstants.B_ALL;
		case 7:
			return AppConstants.B_PLUS;
		case 8:
			return AppConstants.B_H;
		case 9:
			return AppConstants.B_V;
		default:
			return AppConstants.B_NONE;
		}
	}
}
