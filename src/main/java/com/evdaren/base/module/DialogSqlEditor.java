/*
 * A modal Swing dialog for building a SQL statement one clause at a time, across tabs for tables,
 * plain columns, computed columns, conditions, sort order, raw text, parameters and indexes. The
 * SQL text pane is the one shared record of the statement. Each tab's widgets are parsed from that
 * text by showSql, and are written back into it by generateSql or the FROM buttons when the user
 * leaves the tab. Table and field lists come from the active data source through DBInformation,
 * filtered by the schema combo. Callers feed in text with setSql, show the dialog, then read
 * getOption, getSql and getParam once it is disposed.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.SQLParser;
import com.evdaren.base.util.Sentence;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DialogSqlEditor extends JDialog 
{
    /**
     * Passed to every DBInformation this dialog creates.
     */
    private boolean useSchema=false;
    JFrame parentWin;
    /**
     * One listener shared by the SL, CL and OL combos, so choosing a table in any of them reloads
     * the shared field list.
     */
    private TableChanged     tableChanged = new TableChanged(this);
    /**
     * Raw table names taken from the FROM clause. dispTable holds their display titles in the same
     * order, and the four table combos are bound to this pair.
     */
    private java.util.Vector codeTable    = new java.util.Vector();
    private DefaultComboBoxModel dispTable   = new DefaultComboBoxModel();
    /**
     * Column names of the chosen table, paired index by index with the titles in dispFields. The
     * SL, CL, OL and WL lists all show this one pair, so reloading it changes all four.
     */
    private java.util.Vector codeFields   = new Vector();
    private DefaultListModel dispFields   = new DefaultListModel();
    XYLayout xYLayoutTab    = new XYLayout();
    /**
     * Every panel layout field below refers to the same XYLayout object as xYLayoutTab, so a width
     * or height set through any of them applies to all.
     */
    XYLayout xYLayoutTable  = xYLayoutTab;
    XYLayout xYLayoutSelect = xYLayoutTab;
    XYLayout xYLayoutCompute  = xYLayoutTab;
    XYLayout xYLayoutSort   = xYLayoutTab;
    XYLayout xYLayoutSql    = xYLayoutTab;
    XYLayout xYLayoutWhere  = xYLayoutTab;
    XYLayout xYLayoutParam  = xYLayoutTab;
    JTabbedPane jTabbedPaneSql  = new JTabbedPane();
    JPanel jPanelTable  = new JPanel();
    JLayeredPane jPanelWhere  = new JLayeredPane();
    JTextPane jTextPaneSql = new JTextPane();
    JTextPane jTextPaneCR = new JTextPane();
    JScrollPane jScrollPaneOR = new JScrollPane();
    TitledBorder titledBorder1;
    JButton jButtonFR = new JButton();
    JButton jButtonFL = new JButton();
    JButton jButtonOK = new JButton();
    JButton jButtonCancel = new JButton();
    JButton jButtonSR = new JButton();
    JButton jButtonSL = new JButton();
    JButton jButtonCR = new JButton();
    JButton jButtonOR = new JButton();
    JButton jButtonOL = new JButton();
    JLabel jLabelFL = new JLabel();
    JLabel jLabelFR = new JLabel();
    JPanel jPanelSelect = new JPanel();
    JPanel jPanelCompute = new JPanel();
    JPanel jPanelSort = new JPanel();
    JPanel jPanelSql = new JPanel();
    JPanel jPanelParam  = new JPanel();
    JPanel jPanelIndex  = new JPanel();
    
    JComboBoxEx jComboSL = new JComboBoxEx();
    JComboBoxEx jComboCL = new JComboBoxEx();
    JComboBoxEx jComboOL = new JComboBoxEx();
    JComboBoxEx jComboWL = new JComboBoxEx();
    JScrollPane jScrollPaneFL = new JScrollPane();
    JScrollPane jScrollPaneFR = new JScrollPane();
    JScrollPane jScrollPaneSL = new JScrollPane();
    JScrollPane jScrollPaneSR = new JScrollPane();
    JScrollPane jScrollPaneWL = new JScrollPane();
    JScrollPane jScrollPaneCL = new JScrollPane();
    JScrollPane jScrollPaneCR = new JScrollPane();
    JScrollPane jScrollPaneOL = new JScrollPane();
    JScrollPane jScrollPaneSql = new JScrollPane();
    JLabel jLabelOR = new JLabel();
    JLabel jLabelSR = new JLabel();
    JLabel jLabelCR = new JLabel();
    /**
     * FROM clause text as last taken from the SQL text or the chosen-table list.
     */
    private String currentFrom = null;
    /**
     * Set by any key press in the SQL text pane. When it is set, leaving the SQL tab reparses the
     * text into the other tabs.
     */
    private boolean bEditByHand = false;
    
    /**
     * List subclasses that get a reference to this dialog, one per list role.
     */
    JListEx jListExFL = new DialogSqlEditorListFL(this);
    JListEx jListExFR = new DialogSqlEditorListFR(this);
    JListEx jListExSL = new DialogSqlEditorListSL(this);
    JListEx jListExSR = new DialogSqlEditorListSR(this);
    JListEx jListExCL = new DialogSqlEditorListCL(this);
    JListEx jListExOL = new DialogSqlEditorListOL(this);
    JListEx jListExOR = new DialogSqlEditorListOR(this);
    JListEx jListExWL = new DialogSqlEditorListWL(this);
    
    
    /**
     * These values match the order in which jbInit adds the tabs, so they double as tab indexes
     * for getSelectedIndex and generateSql.
     */
    public final static int TAB_FROM     = 0;
    public final static int TAB_SELECT   = 1;
    public final static int TAB_COMPUTE  = 2;
    public final static int TAB_WHERE    = 3;
    public final static int TAB_SORT     = 4;
    public final static int TAB_SQL      = 5;
    public final static int TAB_PARA     = 6;
    public final static int TAB_INDEX     = 7;
    private   String dbUser;
    /**
     * -1 until OK sets 0 or Cancel (or closing the window) sets 2.
     */
    protected int m_option = -1;

    /**
     * Keeps the index of the tab being left, so it can push that tab's edits into the SQL text
     * before the next tab is shown.
     */
    class TabChangeListener implements ChangeListener
	{
		/**
		 * Starts at the FROM tab, which jbInit selects last.
		 */
		int oldIndex=0;
		
        /**
         * Runs after the selection has changed, so oldIndex still names the previous tab and
         * getSelectedIndex names the new one.
         */
        public void stateChanged(ChangeEvent e) {
        	switch (oldIndex)
        	{
        	case TAB_FROM:
        		// Leaving the FROM tab rebuilds the table combos from the chosen-table list. The
        		// list's items replace the parsed clause as currentFrom.
        		String sql = jTextPaneSql.getText();
        		// FROM clause
        		currentFrom = SQLParser.getClause(sql,1);
        		currentFrom = jListExFR.totalItems();
        		updateTableName(currentFrom);
        		break;
        	case TAB_SQL:
        		// Leaving the SQL tab reparses only when the text was typed into, so edits made in
        		// other tabs are not undone.
        		if (bEditByHand)
        		{
        			bEditByHand = false;
        			showSql();
        		}
        		break;
        	default:
        		// Tabs 1 to 4 rewrite their own clause into the SQL text. Tabs 6 and 7 change
        		// nothing except to trim the text.
        		generateSql(oldIndex);
        	}
        	oldIndex = jTabbedPaneSql.getSelectedIndex();
        	// The work below is done only when the index tab is entered.
        	if (oldIndex != TAB_INDEX)
        		return ;
        	// Collects the column names the query yields, to offer as index columns.
        	Section s = new Section();
        	Section tmp = new Section(jListExSR.totalItems());
        	int i;
        	for (i=0; i<tmp.size(); i++)
        	{
        		String f = tmp.get(i);
        		int idx = f.indexOf(".");
        		// Selected fields are stored as "table.column". The prefix up to the first dot is
        		// dropped, so "emp.name" gives "name", and a name without a dot is kept whole.
        		if (idx < 0)
        			s.addSection(f);
        		else
        			s.addSection(f.substring(idx+1));
        	}
        	tmp = new Section(jTextPaneCR.getText());
        	for (i=0; i<tmp.size(); i++)
        	{
        		String f = tmp.get(i);
        		// A computed column counts only if it has an "as" alias. The text after the two
        		// letters of "as", trimmed, becomes the name, so "a.price*2 as total" gives
        		// "total".
        		int idx = Sentence.phraseAt(f,"as",0,1);
        		if (idx < 0)
        			continue;
        		f = f.substring(idx+2).trim();
        		s.addSection(f);
        	}
        	dsIndex.setInitialCols(s);
        }
    }             

    /**
     * Reloads the field lists when a table combo gets a new selection.
     */
    class TableChanged implements ItemListener
	{
		private DialogSqlEditor executor=null;
		
        public void itemStateChanged(ItemEvent e) { 
            int stateChange = e.getStateChange();
            // A change of selection fires both a DESELECTED and a SELECTED event. Acting only on
            // SELECTED loads the fields once, for the new table.
            if (stateChange == e.SELECTED )
            	if (executor!=null)
            	{
                    JComboBoxEx j = (JComboBoxEx)e.getSource();
                    String selectedItem = (String)j.x_getSelectedItem();
                    executor.changeSelectTable(selectedItem);
            	}
        }    
        public TableChanged(DialogSqlEditor e)
        {
        	executor = e;
        }
    }
    
    


    /**
     * Affects only DBInformation objects created after this call.
     */
    public void setUseSchema(boolean b)
    {
    	useSchema = b;
    }
    
    /**
     * A null map is ignored. Otherwise the same map goes to both the parameter panel and the index
     * panel.
     */
    public void setParam(HashMap m)
    {
    	if (m==null)
    		return;
    	args.setArgs(m);
    	dsIndex.setIndex(m);
    }
    
    /**
     * Starts from a copy of the parameter map, then adds the index panel's entries. When a key is
     * in both, the index value wins.
     */
    public HashMap getParam()
    {
    	HashMap m = new HashMap(args.getArgs());
    	m.putAll(dsIndex.getIndex());
    	return m;
    }
    
    /**
     * The entry that loadSchemas appends after the real schemas maps to null. Any other choice is
     * returned as the schema name.
     */
    private String getSelectedSchema()
    {
    	String schem = ((String)jCBSchema.getSelectedItem());
    	if (schem.equalsIgnoreCase("全部"))
    		schem = null;
    	return schem;
    }
    
    /**
     * Reloads the available-table list for the chosen schema. If the lookup throws, the exception
     * is shown and the list keeps its old content.
     */
    private void refreshTables()
    {
	    Vector v;
    	try
    	{
    		String systemSchema = getSelectedSchema();
    		// The DBInformation is created on first use and reused after that. It is tied to the
    		// data source that was active at that moment.
    		if (currentDBI==null)
    			currentDBI = new DBInformation(DataSourceListModel.getActiveDS(),useSchema);
    		v = currentDBI.getTables(false,systemSchema);
    		Vector title = AppTools.getTableTitle(null,v);
    		jListExFL.x_setData(v,title);
    		jListExFL.x_sort(true,true);
    	}
    	catch(Exception e){Tools.showException(e);}
    }
    
    
    
    
    /**
     * A null name is ignored and the current fields are kept.
     */
    private void changeSelectTable(String tableName)
	{
		if (tableName==null)
			return ;
		dispFields.removeAllElements();
		updateTableFields(tableName);
	}

    /**
     * Binds the shared models before jbInit places the components. Schemas are loaded before
     * tables because refreshTables reads the schema combo's selection.
     */
    public DialogSqlEditor(JFrame parent, DataSource ds,boolean useSchema) {
        super(parent);
        parentWin = parent;
        this.useSchema = useSchema;
        // A null data source gives an empty user id.
        dbUser = (ds==null? "":ds.getUserID());
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try 
        {
            // Any exception during setup is shown, and the dialog stays as far as it was built.
            this.setSize(540, 420);
            jComboSL.x_setModel(codeTable,dispTable);
            jComboCL.x_setModel(codeTable,dispTable);
            jComboOL.x_setModel(codeTable,dispTable);
            jComboWL.x_setModel(codeTable,dispTable);
            jListExSL.x_setModel(codeFields,dispFields);
            jListExCL.x_setModel(codeFields,dispFields);
            jListExOL.x_setModel(codeFields,dispFields);
            jListExWL.x_setModel(codeFields,dispFields);
            jListExFL.x_setData(new Vector(),new Vector());
            jbInit();
            Tools.centerWindow(this);
            loadSchemas();
            refreshTables();
            addWindowListener(new DialogSqlEditor_this_windowAdapter(this));
        }
        catch(Exception e) {Tools.showException(e);}
    }
    
    /**
     * Adds each schema the data source reports, then one more entry that getSelectedSchema treats
     * as no schema filter.
     */
    private void loadSchemas() throws Exception
    {
    	if (currentDBI==null)
    		currentDBI = new DBInformation(DataSourceListModel.getActiveDS(),useSchema);
        Vector v = currentDBI.getSchemas();
        for (int i=0; i<v.size(); i++)
        {
        	jCBSchema.addItem(v.get(i));
        }
        jCBSchema.addItem("全部");
    }

    //Component initialization
    private void jbInit() throws Exception  
    {
        // Two equal columns of 225 px. The right column starts at 7+225+52 = 284, and the arrow
        // buttons sit in the gap at x = 237, with ">" at y = 30 and "<" at y = 65.
        final int LEFT_X_OFFS  		= 7;
        final int TOP_Y_OFFS   		= 5;
        final int COL_Y_OFFS   		= 28;
        final int COL_WIDTH    		= 225;
        final int COL_LABEL_HEIGHT 	= 20;
        final int COL_HEIGHT   		= 280;
        final int RIGHT_X_OFFS 		= LEFT_X_OFFS+COL_WIDTH+52;
        final XYConstraints LEFT  	= new XYConstraints(LEFT_X_OFFS ,TOP_Y_OFFS,COL_WIDTH,COL_LABEL_HEIGHT);
        final XYConstraints LEFT_LB 	= new XYConstraints(LEFT_X_OFFS ,COL_Y_OFFS,COL_WIDTH,COL_HEIGHT);
        final XYConstraints RIGHT 	= new XYConstraints(RIGHT_X_OFFS,TOP_Y_OFFS,COL_WIDTH,COL_LABEL_HEIGHT);
        final XYConstraints RIGHT_LB  = new XYConstraints(RIGHT_X_OFFS,COL_Y_OFFS,COL_WIDTH,COL_HEIGHT);
        final XYConstraints BUTTON    = new XYConstraints(LEFT_X_OFFS  + COL_WIDTH + 5,30,-1,-1);
        final XYConstraints BUTTON1   = new XYConstraints(LEFT_X_OFFS  + COL_WIDTH + 5,30+35,-1,-1);
        // The WHERE tab has only a ">" button. Conditions are removed by editing the condition
        // text.
        this.jButtonWR.addActionListener(new DialogSqlEditor_jButtonWR_actionAdapter(this));
        jButtonWR.setText(">");
        jLabelWR.setText("检索条件");
        xYLayoutTab.setWidth(552);
        xYLayoutTab.setHeight(389);
        this.jLBSchema.setText("指定模式");
        jCBSchema.addActionListener(new DialogSqlEditor_jCBSchema_actionAdapter(this));
        
        jTabbedPaneSql.add(jPanelTable, "数据表");
        this.setResizable(false);
        this.setTitle("SQL编辑器");
        this.getContentPane().setLayout(xYLayoutTab);
        jPanelTable.setLayout(xYLayoutTable);
        jButtonFR.setText(">");
        jButtonFR.addActionListener(new DialogSqlEditor_jButtonFR_actionAdapter(this));
        jButtonFL.setText("<");
        jButtonFL.addActionListener(new DialogSqlEditor_jButtonFL_actionAdapter(this));
        jButtonOK.setText("确定(O)");
        jButtonOK.setMnemonic('O');
        jButtonOK.addActionListener(new DialogSqlEditor_jButtonOK_actionAdapter(this));
        jButtonCancel.setText("取消(C)");
        jButtonCancel.setMnemonic('C');
        jButtonCancel.addActionListener(new DialogSqlEditor_jButtonCancel_actionAdapter(this));
        jLabelFL.setText("可选表名");
        jLabelFR.setText("选中表名");
        jPanelSelect.setLayout(xYLayoutSelect);
        jTabbedPaneSql.setTabPlacement(JTabbedPane.TOP);
        jPanelCompute.setLayout(xYLayoutCompute);
        jPanelWhere.setLayout(xYLayoutWhere);
        jPanelSort.setLayout(xYLayoutSort);
        jPanelSql.setLayout(xYLayoutSql);  
        // The WL combo gets no table listener, so it shows whatever fields the other combos last
        // loaded.
        jComboSL.addItemListener(tableChanged);
        jButtonSR.setText(">");
        jButtonSR.addActionListener(new DialogSqlEditor_jButtonSR_actionAdapter(this));
        jButtonSL.setText("<");
        jButtonSL.addActionListener(new DialogSqlEditor_jButtonSL_actionAdapter(this));
        jButtonCR.setText(">");
        jButtonCR.addActionListener(new DialogSqlEditor_jButtonCR_actionAdapter(this));
        xYLayoutTable.setHeight(0);
        jLabelSR.setText("选中字段");
        jLabelCR.setText("计算列");
        jButtonOR.setText(">");
        jButtonOR.addActionListener(new DialogSqlEditor_jButtonOR_actionAdapter(this));
        jButtonOL.setText("<");
        jButtonOL.addActionListener(new DialogSqlEditor_jButtonOL_actionAdapter(this));
        jTextPaneSql.addKeyListener(new DialogSqlEditor_jTextPaneSql_keyAdapter(this));
        jLabelOR.setText("排序字段[双击改变升降序]");
        jComboCL.addItemListener(tableChanged);
        jComboOL.addItemListener(tableChanged);
        jPanelParam.setLayout(new BorderLayout());
        jPanelParam.add(args,BorderLayout.CENTER);
        jPanelTable.add(jLabelFL,      LEFT);
        jPanelTable.add(jLabelFR,      RIGHT);
        jPanelTable.add(jScrollPaneFL,LEFT_LB);
        jPanelTable.add(jScrollPaneFR, RIGHT_LB);
        jPanelTable.add(jButtonFL, BUTTON1);
        jPanelTable.add(jButtonFR, BUTTON);
        // Drag is enabled on five of the eight lists. WL, CL and OR are left without it.
        jListExFL.setDragEnabled(true);
        jListExFR.setDragEnabled(true);
        jListExSL.setDragEnabled(true);
        jListExSR.setDragEnabled(true);
        jListExOL.setDragEnabled(true);
        
        jScrollPaneFL.getViewport().add(jListExFL, null);
        jScrollPaneFR.getViewport().add(jListExFR, null);
        jTabbedPaneSql.add(jPanelSelect, "数据字段");
        this.getContentPane().add(jTabbedPaneSql, new XYConstraints(5, 5, 520, 345));
        jPanelSelect.add(jComboSL,       LEFT);
        jPanelSelect.add(jScrollPaneSL,  LEFT_LB);
        jPanelSelect.add(jScrollPaneSR,  RIGHT_LB);
        jPanelSelect.add(jButtonSL,       BUTTON1);
        jPanelSelect.add(jButtonSR,       BUTTON);
        jPanelSelect.add(jLabelSR,       RIGHT);
        jTabbedPaneSql.add(jPanelCompute, "计算列");
        jScrollPaneSR.getViewport().add(jListExSR, null);
        jScrollPaneSL.getViewport().add(jListExSL, null);
        jPanelCompute.add(jComboCL,        LEFT);
        jPanelCompute.add(jLabelCR,        RIGHT);
        jPanelCompute.add(jScrollPaneCL, LEFT_LB);
        jPanelCompute.add(jScrollPaneCR,RIGHT_LB);
        jPanelCompute.add(jButtonCR,    BUTTON);
        jTabbedPaneSql.add(jPanelWhere, "检索条件");
        jScrollPaneCR.getViewport().add(jTextPaneCR, null);
        jScrollPaneCL.getViewport().add(jListExCL, null);
        jTabbedPaneSql.add(jPanelSort, "排序");
        jPanelSort.add(jComboOL,         LEFT);
        jPanelSort.add(jScrollPaneOL,    LEFT_LB);
        jPanelSort.add(jScrollPaneOR,  RIGHT_LB);
        jPanelSort.add(jLabelOR,         RIGHT);
        jPanelSort.add(jButtonOL,         BUTTON1);
        jPanelSort.add(jButtonOR,         BUTTON);
        jTabbedPaneSql.add(jPanelSql, "语法");
        jPanelSql.add(jScrollPaneSql, new XYConstraints(5, 5, 505, 305));
        jTabbedPaneSql.add(jPanelParam, "参数");
        jScrollPaneSql.getViewport().add(jTextPaneSql, null);
        jScrollPaneOR.getViewport().add(jListExOR, null);
        jScrollPaneOL.getViewport().add(jListExOL, null);
        jPanelWhere.add(jScrollPaneWL, LEFT_LB);
        jPanelWhere.add(jScrollPaneWR,RIGHT_LB);
        jScrollPaneWR.getViewport().add(jTextPaneWR, null);
        jTabbedPaneSql.add(jPanelIndex, "索引");
        jPanelIndex.setLayout(new BorderLayout());
        jPanelIndex.add(dsIndex,BorderLayout.CENTER);
        this.getContentPane().add(jButtonOK, new XYConstraints(370, 355, -1, -1));
        this.getContentPane().add(jButtonCancel, new XYConstraints(450, 355, -1, -1));
        this.getContentPane().add(jLBSchema, new XYConstraints(14, 361, -1, -1));
        this.getContentPane().add(jCBSchema, new XYConstraints(75, 355, 149, -1));
        jPanelWhere.add(jComboWL,         LEFT);
        jPanelWhere.add(jLabelWR,       RIGHT);
        jPanelWhere.add(jButtonWR, BUTTON);
        jScrollPaneWL.getViewport().add(jListExWL, null);
        jScrollPaneWL.setVisible(true);
        
        // FR and WL keep their default selection mode.
        int mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
        jListExFL.setSelectionMode(mode);
        jListExSL.setSelectionMode(mode);
        jListExSR.setSelectionMode(mode);
        jListExCL.setSelectionMode(mode);
        jListExOL.setSelectionMode(mode);
        jListExOR.setSelectionMode(mode);        
        
        // Added after all tabs exist, so building the tabs does not trigger clause rewriting.
        jTabbedPaneSql.addChangeListener(new TabChangeListener());
        getRootPane().setDefaultButton(jButtonOK);
        jButtonOK.requestFocus();
        
        jListExFL.addMouseListener(new DialogSqlEditorMouseFL(this));
        jListExFR.addMouseListener(new DialogSqlEditorMouseFR(this));
        jListExWL.addMouseListener(new DialogSqlEditorMouseWL(this));
        jListExSL.addMouseListener(new DialogSqlEditorMouseSL(this));
        jListExSR.addMouseListener(new DialogSqlEditorMouseSR(this));
        jListExCL.addMouseListener(new DialogSqlEditorMouseCL(this));
        jListExOL.addMouseListener(new DialogSqlEditorMouseOL(this));
        jListExOR.addMouseListener(new DialogSqlEditorMouseOR(this));
        
        
        // Chosen so that the listener's starting oldIndex of 0 matches the visible tab.
        jTabbedPaneSql.setSelectedComponent(jPanelTable);
        // Being modal, show() blocks the caller until OK or Cancel disposes the dialog.
        this.setModal(true);
    } 

    protected void processWindowEvent(WindowEvent e) 
    {
    	super.processWindowEvent(e);
    	// Nothing is done here. Closing is handled by the window listener, which counts it as
    	// Cancel.
    	if (e.getID() == WindowEvent.WINDOW_CLOSING)
    	{
    	}
    }

    /**
     * Replaces the text and refills every tab from it. The result is always 1.
     */
    public int setSql(String xmlSql) 
    {
         jTextPaneSql.setText(xmlSql);
         showSql();
         return 1;
    }

    /**
     * Opens the dialog against a test data source. Exit runs after the modal show returns.
     */
    public static void main(String[] args) 
    {
    	DataSource ds = new DataSource("",0,"ddd",
    			"ddg","s",""); 
    	DialogSqlEditor sql = new DialogSqlEditor(null,ds,false);
    	sql.show();
    	System.exit(0);
    }

    public String getSql()
    {
        return jTextPaneSql.getText();
    }

    /**
     * Parses the SQL text into the tab widgets, one clause at a time. Always returns 1.
     */
    private int showSql() 
    {
        String sql = null;
        String clause = null;
        java.util.Vector selected = new java.util.Vector();
        java.util.Vector computed = new java.util.Vector();
        sql = this.jTextPaneSql.getText();
        if ( sql == null )
        {
            jTextPaneCR.setText("");
            jListExFR.data.removeAllElements();
            currentFrom=null;
            jTextPaneWR.setText(null);
            jListExOR.data.removeAllElements();
        }
        //--FROM
        currentFrom = SQLParser.getClause(sql,1);
        jListExFR.setListData(currentFrom);
        updateTableName(currentFrom);
        // Choosing the first table in the combos fires TableChanged, which loads that table's
        // fields into the field lists.
        if ( jComboSL.getItemCount() != 0 )
        {
            jComboSL.setSelectedIndex(0);
            jComboCL.setSelectedIndex(0);
            jComboOL.setSelectedIndex(0);
        }
        //--SELECT
        clause = SQLParser.getClause(sql,0);
        if (Tools.isValidString(clause))
        {
        	ArgumentTokenizer tokenizer = new ArgumentTokenizer(clause);
        	for (;tokenizer.hasMoreTokens();)
        	{
        		clause = tokenizer.nextToken();
        		// Plain columns go to the selected-field list and computed ones to the
        		// computed-column text. A bare "*" goes to neither, since OK adds it again when
        		// there is no SELECT clause.
        		if (!Tools.isComputeColumn(clause))
        		{
        			selected.add(clause);
        		}
        		else
        		{
        			if (!clause.equalsIgnoreCase("*"))
        				computed.add(clause);
        			continue;
        		}
        	}
        	jListExSR.setListData(selected);
        	// Vector.toString gives "[a, b]". Cutting the first and last characters leaves "a, b",
        	// and an empty vector gives "".
        	clause=computed.toString();
        	jTextPaneCR.setText(clause.substring(1,clause.length()-1));
        }
        
        //--WHERE
        clause = SQLParser.getClause(sql,2);
        jTextPaneWR.setText(clause);
        //--ORDER
        clause = SQLParser.getClause(sql,5);
        jListExOR.setListData(clause);
        return 1;
    }
    /**
     * Refills the table combos from a FROM clause. A null clause leaves them empty.
     */
    private void updateTableName(String from)
	{
		codeTable.removeAllElements();
		dispTable.removeAllElements();
		if (from == null)
			return ;
		Section t = new Section(from);
		codeTable.addAll(t.sections);
		Vector data = AppTools.getTableTitle(null,codeTable);
        for (int i = 0;i < data.size(); i++) dispTable.addElement(data.get(i));
        // Loads the fields of the first table so the field lists match the combo's first entry.
        if (codeTable.size() > 0)
        	changeSelectTable((String)codeTable.get(0));
	}
	
	/**
	 * Refills the shared field models with the columns of one table in the chosen schema. A null
	 * table leaves them empty.
	 */
	private void updateTableFields(String table)
	{
		this.codeFields.removeAllElements();
		this.dispFields.removeAllElements();
		if (table==null)
			return ;
		// Uses a new DBInformation here, not the cached currentDBI.
		DBInformation dbi = new DBInformation(DataSourceListModel.getActiveDS(),useSchema);
		Vector fields = dbi.getColumnNames(table,getSelectedSchema());
		codeFields.addAll(fields);
		// Display titles follow the same order as the raw names in codeFields.
		fields = AppTools.getFieldTitle(null,table,codeFields,false);
		for (int i = 0;i < fields.size(); i++) 
			dispFields.addElement(fields.get(i));
		jListExSL.x_sort(true,true);
	}
	
	/**
	 * Copies the selected items of a source list into a target list or text pane. Items are
	 * qualified as "table.item" when tablename is set.
	 */
	private void setSelectedItems(String tablename,JListEx left,Object rightObject)
	{
		Object[] items = left.x_getSelectedValues();
		int i;
		
		if (rightObject instanceof JListEx)
		{
			JListEx right=(JListEx)rightObject;
			for (i=0;i < items.length;i++)
			{
				if (tablename==null)
				{
					// Duplicates are checked against the final stored form, so the same column
					// added twice is kept once.
					if (!right.data.contains(items[i])){
						right.data.addElement(items[i]);
					}
				}
				else
				{
					if (!right.data.contains(tablename+"."+items[i]))
						right.data.addElement(tablename+"."+items[i]);
				}
			}
		}
		else
		{
			// For a text pane, each item is added with a space on both sides. For table "emp" and
			// items id and name, the added text is " emp.id  emp.name ".
			JTextPane txtpane=(JTextPane)rightObject;
			String txtText=txtpane.getText();
			String itemstext=new String();
			for (i=0;i < items.length;i++){
				if(tablename==null)
					itemstext += " "+items[i].toString()+" ";
				else
					itemstext += " "+tablename+"."+items[i].toString()+" ";
			}
				// With nothing selected, the text is left as it was.
				if (itemstext.length() == 0)
					return ;
	        		txtpane.setText(txtText+itemstext);
		}
	}
	
	/**
	 * Adds each selected field as "table.column ASC". It is skipped if that field is already there
	 * as ASC or DESC, so a sort direction the user switched is kept.
	 */
	private void setSelectedSortItems(String tablename,JListEx left,JListEx right)
	{
		Object[] items = left.x_getSelectedValues();
		for (int i=0;i < items.length;i++){
			String tmp = tablename+"."+items[i].toString()+" ASC";
				String tmp1 = tablename+"."+items[i].toString()+" DESC";
				if ( !right.data.contains(tmp) && !right.data.contains(tmp1) )
					right.data.addElement(tmp);
		    }
	    }                               
	/**
	 * Adds the selected tables to the chosen list, then rewrites the FROM clause from the whole
	 * list.
	 */
	void jButtonFR_actionPerformed(ActionEvent e) {
		this.setSelectedItems(null,jListExFL,jListExFR);
		String sql = jTextPaneSql.getText();
        String from=jListExFR.totalItems();
        sql = SQLParser.modify(sql,1,from);
        jTextPaneSql.setText(SQLParser.modify(sql,1,from));
    }

    /**
     * Removes the selected tables, then rewrites the FROM clause from what is left.
     */
    void jButtonFL_actionPerformed(ActionEvent e) {
        this.jListExFR.removeSelectedItems();
        String sql = jTextPaneSql.getText();
        String from=jListExFR.totalItems();
        sql = SQLParser.modify(sql,1,from);
            
        this.jTextPaneSql.setText(sql);
    }         

    void jButtonCancel_actionPerformed(ActionEvent e) {
        m_option = 2;
        dispose();
    }

    /**
     * Rewrites the current tab's clause first, because the tab listener runs only when the user
     * switches tabs.
     */
    void jButtonOK_actionPerformed(ActionEvent e) 
    {
        m_option = 0;
        generateSql(jTabbedPaneSql.getSelectedIndex());
        String sql=getSql();
        // If the text is empty, the dialog stays open, even though m_option is already 0.
        if (!Tools.isValidString(sql))
        	return;
        sql = sql.trim();
        // A statement holding only a FROM clause gets "SELECT * " in front. The check is
        // case-sensitive.
        if (sql.startsWith("FROM"))
        {
        	sql = "SELECT * ".concat(sql);
        	jTextPaneSql.setText(sql);
        }
        dispose();
    }                       

    public int getOption(){
            return m_option;
        }                         

    /**
     * The selected fields are qualified with the table chosen in the SL combo.
     */
    void jButtonSR_actionPerformed(ActionEvent e) 
    {
    	setSelectedItems((String)jComboSL.x_getSelectedItem(),jListExSL,jListExSR);
    }

    void jButtonSL_actionPerformed(ActionEvent e) 
    {
       this.jListExSR.removeSelectedItems();
    }

    /**
     * Computed-column text is appended, qualified with the table chosen in the CL combo.
     */
    void jButtonCR_actionPerformed(ActionEvent e) 
    {
    	setSelectedItems((String)jComboCL.x_getSelectedItem(),jListExCL,jTextPaneCR);
    }

    /**
     * Condition text is appended, qualified with the table chosen in the WL combo.
     */
    void jButtonWR_actionPerformed(ActionEvent e) {
    	setSelectedItems((String)jComboWL.x_getSelectedItem(),jListExWL,jTextPaneWR);
    }

    /**
     * Sort fields are qualified with the table chosen in the OL combo.
     */
    void jButtonOR_actionPerformed(ActionEvent e) 
    {
    	setSelectedSortItems((String)jComboOL.x_getSelectedItem(),jListExOL,jListExOR);
    }

    void jButtonOL_actionPerformed(ActionEvent e) {
        this.jListExOR.removeSelectedItems();
    }

    void messageBox(String msg)
    {
    	JOptionPane.showMessageDialog(this,msg);
    }

    /**
     * Rewrites one tab's clause into the SQL text and returns the statement before trimming. The
     * FROM tab changes nothing here, because its buttons rewrite the FROM clause at once.
     */
    String generateSql(int tab)
    {
    	String sql = jTextPaneSql.getText();
        switch(tab){
        	case TAB_FROM:
        		break;
            case TAB_SELECT:
            case TAB_COMPUTE:
            	{
            		// Select and compute tabs build one SELECT clause: the selected fields joined
            		// with the computed-column text, minus any "*".
            		Section m_selected= new Section(jListExSR.totalItems());
            		m_selected.unionSection(jTextPaneCR.getText());
            		m_selected.removeSection("*");
            		String selected = m_selected.toString();
                    // SELECT clause
                    sql = SQLParser.modify(sql,0,selected);
                    break;
            	}
            case TAB_WHERE:
            	{
                    String wr = this.jTextPaneWR.getText();
                    // WHERE clause
                    sql = SQLParser.modify(sql,2,wr);
                    break;
            	}
            case TAB_SORT:
            	{
                    // Clause index 5 is used for ORDER BY, both here and in showSql.
                    Section m_order = new Section(jListExOR.totalItems());
                    String order = m_order.toString();
                    // ORDER BY clause
                    sql = SQLParser.modify(sql,5,order);
                    break;
            	}
            // The SQL tab returns the text as typed, without trimming or writing it back.
            case TAB_SQL:
            	return sql;
        }
        jTextPaneSql.setText(sql.trim());
        return sql;
    }                            

	/**
	 * Every key counts, even ones that do not change the text.
	 */
	void jTextPaneSql_keyPressed(KeyEvent e) 
	{
		bEditByHand = true;
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JComboBox jCBSchema = new JComboBox();
	JLabel jLBSchema = new JLabel();
	JScrollPane jScrollPaneWR = new JScrollPane();
	JTextPane jTextPaneWR = new JTextPane();
	JButton jButtonWR = new JButton();
	JLabel jLabelWR = new JLabel();
	JButton jBDownParam = new JButton();
	/**
	 * Parameter panel shown on the parameter tab. Its map is merged into getParam.
	 */
	private SQLArguments args = new SQLArguments();
	/**
	 * A change of schema reloads the available-table list.
	 */
	void jCBSchema_actionPerformed(ActionEvent e) 
	{
		refreshTables();
	}
	
	/**
	 * Created on first use by loadSchemas or refreshTables, then reused.
	 */
	DBInformation currentDBI = null;
	/**
	 * Index panel shown on the index tab. The tab listener fills its column choices whenever that
	 * tab is entered.
	 */
	JPanelDatasetIndex dsIndex = new JPanelDatasetIndex();
}

 /**
  * Sends schema combo actions to the dialog's handler.
  */
 class DialogSqlEditor_jCBSchema_actionAdapter implements java.awt.event.ActionListener 
{
	DialogSqlEditor adaptee;

    DialogSqlEditor_jCBSchema_actionAdapter(DialogSqlEditor adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCBSchema_actionPerformed(e);
    }
}

 /**
  * Only window closing does anything. It runs the Cancel handler, so m_option becomes 2 and the
  * dialog is disposed.
  */
 class DialogSqlEditor_this_windowAdapter implements java.awt.event.WindowListener {
     DialogSqlEditor adaptee;

     DialogSqlEditor_this_windowAdapter(DialogSqlEditor adaptee)
     {
         this.adaptee = adaptee;
     }

     public void windowActivated(WindowEvent e) 
     {
     }

     public void windowClosed(WindowEvent e) 
     {

     }

     public void windowClosing(WindowEvent e) 
     {
    	 adaptee.jButtonCancel_actionPerformed(null);
     }

     public void windowDeactivated(WindowEvent e) 
     {

     }

     public void windowDeiconified(WindowEvent e) 
     {

     }

     public void windowIconified(WindowEvent e) 
     {
     }

     public void windowOpened(WindowEvent e) 
     {

     }
}




 /**
  * This and the adapters below each send one button's action to the handler of the same name on
  * the dialog.
  */
 class DialogSqlEditor_jButtonFR_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonFR_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonFR_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonFL_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonFL_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonFL_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonCancel_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonCancel_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonCancel_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonOK_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonOK_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonOK_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonSR_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonSR_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonSR_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonSL_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonSL_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonSL_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonCR_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonCR_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonCR_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonWR_actionAdapter implements java.awt.event.ActionListener {
		DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonWR_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonWR_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonOR_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonOR_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonOR_actionPerformed(e);
	    }
}

 class DialogSqlEditor_jButtonOL_actionAdapter implements java.awt.event.ActionListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jButtonOL_actionAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButtonOL_actionPerformed(e);
	    }
}

 /**
  * Only key presses are forwarded, to mark the SQL text as edited by hand.
  */
 class DialogSqlEditor_jTextPaneSql_keyAdapter implements java.awt.event.KeyListener {
	    DialogSqlEditor adaptee;
	    DialogSqlEditor_jTextPaneSql_keyAdapter(DialogSqlEditor adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void keyPressed(KeyEvent e) {
	        adaptee.jTextPaneSql_keyPressed(e);
	    }
	    public void keyReleased(KeyEvent e){
	    }
	    public void keyTyped(KeyEvent e){
	    }
}
