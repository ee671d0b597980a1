/*
 * Defines the contract for objects that receive messages from MessageDispatcher, along with shared
 * numeric codes. The short MSG_ constants identify acceptors: each acceptor is registered under
 * one of them, and a Message's consumer id selects it. The int constants are message codes,
 * grouped by hundreds into menu areas, table operations and other events.
 */
package com.evdaren.query.ide;

public interface MessageAcceptor {

     // 预定义消息处理对象身份
    public static final short MSG_FRAME = 1;
    public static final short MSG_MENU = 2;
    public static final short MSG_TOOLBAR = 3;
    public static final short MSG_PROPERTY = 4 ;
    public static final short MSG_BROWSER = 5 ;
    public static final short MSG_STATUSBAR = 6;




    // 预定义消息
        // 文件操作
        public static final int MENU_NEW = 110;
        /**
         * Each code adds a step to the one before it: MENU_OPEN is 120, MENU_SAVE 125, MENU_SAVEAS
         * 130, MENU_CLOSE 135, MENU_EXPORT_TEXT 145, MENU_PREVIEW 155 and MENU_QUIT 165. Changing
         * one step shifts every later code.
         */
        public static final int MENU_OPEN = MENU_NEW + 10;
        public static final int MENU_SAVE = MENU_OPEN + 5;
        public static final int MENU_SAVEAS = MENU_SAVE + 5;
        public static final int MENU_CLOSE = MENU_SAVEAS + 5;
        public static final int MENU_EXPORT_TEXT = MENU_CLOSE + 10;
        public static final int MENU_PREVIEW = MENU_EXPORT_TEXT + 10;
        public static final int MENU_QUIT = MENU_PREVIEW + 10;

        //插入
        public static final int MENU_ADD  = 220;
        /**
         * The chained steps give MENU_DELETE 225, MENU_INSERT 230 and MENU_MODIFY 231.
         */
        public static final int MENU_DELETE = MENU_ADD + 5;
        public static final int MENU_INSERT = MENU_DELETE + 5;
        public static final int MENU_MODIFY = MENU_INSERT + 1;
        // 工具
        public static final int MENU_DATASOURCE = 305;
        /**
         * The chained steps give 308, 310, 315, 320, 325, 330, 335, 338 and 340 for
         * MENU_DEFINEDATASET through MENU_XMLEDITOR, which keeps this group below MENU_CONTENT at
         * 410.
         */
        public static final int MENU_DEFINEDATASET = MENU_DATASOURCE + 3;
        public static final int MENU_DATASET = MENU_DEFINEDATASET + 2;
        public static final int MENU_ARGUMENT =  MENU_DATASET + 5;
        public static final int MENU_MACRO = MENU_ARGUMENT + 5;
        public static final int MENU_REGISTTABLE = MENU_MACRO + 5;
        public static final int MENU_IMPORTTABLE = MENU_REGISTTABLE + 5;
        public static final int MENU_TABLE = MENU_IMPORTTABLE + 5;
        public static final int MENU_DIMEDITOR = MENU_TABLE + 3;
        public static final int MENU_XMLEDITOR = MENU_DIMEDITOR + 2;

          // 窗口
        public static final int MENU_CONTENT = 410;

        //帮助
        public static final int MENU_ABOUT = 420;

        //直播
        public static final int MENU_LIVE = 430;


        //表操作
        public final static int T_INSERTCOLUMN = 1300;
        public final static int T_DELETECOLUMN = 1310;
        public final static int T_FILTER = 1320;
        public final static int T_SORT = 1330;
        public final static int T_GROUP = 1340;
        public final static int T_UNION = 1350;
        public final static int T_CHAJI = 1360;
        public final static int T_JOIN = 1370;

        public final static int ENABLE_MENU = 1400;

        public final static int REPORT_ACTIVATE = 1500;




    /**
     * Handles one message and returns the value that MessageDispatcher.send hands back to its
     * caller. If it throws, send lets the exception propagate and does not clear the message.
     */
    Object receive(Message cmd ) throws Throwable;

}
