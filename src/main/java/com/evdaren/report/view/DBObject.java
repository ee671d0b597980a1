/*
 * Bundles a JDBC connection with a database type code, the database's encoding name and a flag
 * saying whether SQL text needs encoding conversion. All four values are fixed when the object is
 * constructed, because the class has getters but no setters.
 */
package com.evdaren.report.view;

import java.sql.Connection;

public class DBObject {
	//数据库链接
    private Connection con;
        
    //数据库类型   
    private int dbType;
    
    //数据库的编码    
    private String dbEncode; 
    
    //SQL的字符是否需要编码转换    
    private boolean sqlEncode; 
        
    public DBObject(Connection con, int dbType, String dbEncode, boolean sqlEncode){
        super();    
        this.con = con;
        this.dbType = dbType;     
        this.dbEncode = dbEncode;    
        this.sqlEncode = sqlEncode;
    }
            
    public Connection getConnection(){
           return con;
    }        
    public  int getDbType(){
        return dbType;
    }    
    public String getDbEncode(){
           return dbEncode;
    }        
    
    /**
     * True means SQL text must be converted to dbEncode before it is sent.
     */
    public boolean getSqlEncode(){
           return sqlEncode;
    }        
        
}
