/*
 * Normalises date and time text for the column type, then hands it to DBTypes.getDBConst to build
 * the database constant, with a null value becoming "null".
 */
package com.evdaren.report.input;

import com.evdaren.base.util.DBTypes;
import com.evdaren.base.util.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DataTypes {
  
  public static String getDBConst(int dbtype, String value, int colType){
    if(value == null) return "null";
    // When dbtype is 1, DATE and TIME columns are treated as TIMESTAMP and take the timestamp
    // branch below.
    if(dbtype == 1 && (colType == java.sql.Types.DATE || colType == java.sql.Types.TIME)){
      colType = java.sql.Types.TIMESTAMP; 
    }
    if(colType == java.sql.Types.TIMESTAMP){
      value = StringUtils.replace(value, "/", "-");
      int index = value.trim().indexOf(" ");
      // With no space, text without a colon, such as a bare date, gets " 00:00:00" appended, while
      // "10:15:30.25" becomes "1970-01-01 10:15:30".
      if(index<0){							//是否带日期值
    	int tindex = value.indexOf(":");		//是否带时间值
    	//如果都不带，认为是日期值，在后面加上" 00:00:00"
    	//如果不带日期值，加上"1970-01-01"，前面加上时间值
    	//如果都带，原样处理
        if (tindex<0) {
        	value = value.trim() + " 00:00:00";
        } else {
        	int dix = value.lastIndexOf(".");
        	if (dix>0)
        		value = value.substring(0,dix);
        	value = "1970-01-01 " +value ;
        }
      }else{
        // The fraction after the last dot is dropped, but a dot at index 0 is kept.
        int dix = value.lastIndexOf(".");
        if(dix>0) value = value.substring(0, dix);
      }
    }
    if(colType == java.sql.Types.DATE){
      value = StringUtils.replace(value, "/", "-");
      // Text not in Timestamp form, such as a bare yyyy-mm-dd, throws; the exception is swallowed
      // and the value passes on unchanged.
      try{
        Timestamp ts = Timestamp.valueOf(value);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        value = sdf.format(ts);
      }catch(Exception e){}
    }
    return DBTypes.getDBConst(dbtype, value, colType);
  }
}
