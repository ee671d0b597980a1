package com.evdaren.base.util;

import com.essbase.api.datasource.IEssOlapServer;

/**
 * OLAP服务器会话：保存数据库类型（101：Essbase）和已连接的OLAP服务器
 */
public class OLAPSession {
    private int dbType;
    private Object session;
    private boolean closed = false;

    public OLAPSession(int dbType, Object session) {
        this.dbType = dbType;
        this.session = session;
    }

    public int getDBType() {
        return dbType;
    }

    /**
     * @return Object 101时为IEssOlapServer
     */
    public Object getSession() {
        return session;
    }

    public void close() throws Exception {
        if (closed)
            return;
        if (dbType == 101)
            ((IEssOlapServer) session).disconnect();
        closed = true;
    }

    public boolean isClosed() throws Exception {
        return closed;
    }
}
