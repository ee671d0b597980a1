/*
 * Holds a query document as one Segment read from a text file, and lets callers read and change
 * its keyed entries. It rebuilds the stored action list into Action objects, runs them over the
 * main data set and shows the result in a table. The constructor loads the document using the
 * title as the path. A generated title has no file, so save goes through saveAs for it. The nested
 * listener sends messages when the frame is activated or closed. Edits made through set mark
 * need2Save, and a successful save clears it.
 */
package com.evdaren.query.ide;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.query.action.Action;
import com.evdaren.query.action.ActionStack;
import com.evdaren.query.action.BindDimensionAction;
import com.evdaren.query.action.DeleteColAction;
import com.evdaren.query.action.DiffAction;
import com.evdaren.query.action.FilterAction;
import com.evdaren.query.action.FullJoinAction;
import com.evdaren.query.action.GroupAction;
import com.evdaren.query.action.InsertCalcColAction;
import com.evdaren.query.action.IntegralAction;
import com.evdaren.query.action.JoinAction;
import com.evdaren.query.action.LeftJoinAction;
import com.evdaren.query.action.RightJoinAction;
import com.evdaren.query.action.SortAction;
import com.evdaren.query.action.UnionAction;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.dimension.Dimensions;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

/**
 * 显示综合查询部分的数据。
 *
 */
public class QueryBrowser
	extends JInternalFrame
	implements MessageAcceptor
{
	/**
	 * Keys into wholeSeg used with get and set for the data set list, main data set, action list,
	 * arguments and macro entries.
	 */
	public static String TYPE_DATASET = "DataSet";
	public static String TYPE_MAINDATASET = "MainDataSet";
	public static String TYPE_ACTION = "Action";
	public static String TYPE_ARGUMENTS = "Arguments";
	public static String TYPE_MACRO = "Macro";

	public String fileName;
	public QueryMain queryMain;
	/**
	 * Set by set and cleared only when save finishes writing.
	 */
	public boolean need2Save = false;

	/**
	 * Shared by all browsers, so the first two frames built with an empty title get the suffixes 0
	 * and 1.
	 */
	private static int reportCount = 0;
	/**
	 * Starts null; load replaces it with an empty Segment before reading, so a failed read leaves
	 * an empty document instead of null.
	 */
	private Segment wholeSeg = null;
	private String columns = "A,B,C,D,E,F,G,H";
	/**
	 * Result grid that display fills and export reads; Listener.dispose sets it to null.
	 */
	public JTableEx dataViewer = new JTableEx(columns);

	/**
	 * Frame listener that reuses one Message for both the activation and the closing notices; the
	 * constructor passes the same frame as owner and browser.
	 */
	static class Listener extends InternalFrameAdapter {
		final QueryBrowser owner;
		QueryBrowser browser;
		private Message m;
		private IntHashtable h;

		/**
		 * Enables the main menu, hands this document's action entry to the main window, registers
		 * the frame with the dispatcher and sends the file name; a send failure is shown, not
		 * thrown.
		 */
		public void internalFrameActivated(InternalFrameEvent e) {
			QueryMain.resetMenu(Boolean.TRUE);

			//把此页的Action数据推到主界面。
			owner.queryMain.loadAction(owner.get(TYPE_ACTION));
			MessageDispatcher.addRelativeObject((short) 5,
						browser);
			try {
				m.setConsumer((short) 2);
				m.setName(1500);
				m.setArgument(owner.fileName);
				MessageDispatcher.send(m);
			} catch (Throwable t) {
				Tools.showException(t);
			}
		}

		/**
		 * The null check on dataViewer means only the first call disposes the frame.
		 */
		public void dispose() {
			if (owner.dataViewer != null){
				owner.dataViewer = null;
				browser.dispose();
			}
		}

		/**
		 * The frame is set to DO_NOTHING_ON_CLOSE, so closing only sends the file name in a
		 * message; this handler does not dispose anything.
		 */
		public void internalFrameClosing(InternalFrameEvent e) {
			m.setConsumer((short) 1);
			m.setName(135);
			m.setArgument(owner.fileName);
			try {
				MessageDispatcher.send(m);
			} catch (Throwable t) {
				Tools.showException(t);
			}
		}

		public Listener(QueryBrowser owner, QueryBrowser browser)
		{
			this.owner = owner;
			this.browser = browser;
			this.m = new Message();
			this.h = new IntHashtable();
		}
	}

	/**
	 * Handles no message and always returns null.
	 */
	public Object receive(Message msg) throws Throwable {
		return null;
	}

	/**
	 * Reads the whole file into a buffer presized to the file length, in 4096-char chunks, then
	 * parses it as one Segment. A name with the generated prefix has no file and keeps the empty
	 * document. Errors are shown, not thrown.
	 */
	public void load()
	{
		wholeSeg = new Segment();
		if(fileName.startsWith("通用查询")) {
			return;
		}
		try {
			File f = new File(fileName);
			FileReader fr = new FileReader(fileName);
			try {
				StringBuffer sb = new StringBuffer((int) f.length());
				char cs[] = new char[4096];
				int n;
				while ((n = fr.read(cs)) != -1) {
					sb.append(cs, 0, n);
				}
				wholeSeg = new Segment(sb.toString());
			}
			finally {
				// Closes the reader even when reading or parsing fails.
				fr.close();
			}
		}
		catch (Exception e) {
			Tools.showException(e);
		}
	}

	/**
	 * A generated name has no file, so save hands off to saveAs, which sets a real path and calls
	 * save again. Returns false only when writing throws.
	 */
	public boolean save()
	{
		try {
			if(fileName.startsWith("通用查询")) {
				return saveAs();
			}
			FileWriter fw = new FileWriter(fileName);
			fw.write(wholeSeg.toString());
			fw.close();
			need2Save = false;
			final QueryStatusBar statusLabel = QueryMain.statusBar;
			final String oldText = statusLabel.getText();
			statusLabel.setText("数据已保存。");
			// Queued on the event thread, it waits 500 ms and then restores the previous status
			// text.
			Runnable run = new Runnable() {
				public void run() {
					try {
						Thread.currentThread().sleep(500);
					}
					catch(Exception ee) {}
					statusLabel.setText(oldText);
				}
			};
			SwingUtilities.invokeLater(run);
		} catch (Exception e) {
			Tools.showException(e);
			return false;
		}
		return true;
	}

	/**
	 * Returns false when the table is empty or no file is chosen; write errors reach the caller.
	 * Only the last letters of the path are checked, so "out" becomes "out.txt" but "notestxt" is
	 * kept as it is.
	 */
	public boolean export() throws Exception
	{
		// 判断有无数据可供导出
		if(dataViewer.getRowCount()==0){
			JOptionPane.showMessageDialog(queryMain,"没有需要导出的数据。");
			return false;
		}
		File textFile=Tools.getFile("txt");
		// 没有选择文件
		if (textFile == null) {
			return false;
		}
		String path = textFile.getAbsolutePath();
		if (!path.toLowerCase().endsWith("txt")) {
			textFile = new File(
								textFile.getParent(),
								textFile.getName() + "." + "txt");
			path = textFile.getAbsolutePath();
		}

		// 将数据写入fw
		FileWriter fw = new FileWriter(textFile);
		dataViewer.exportData(true,fw,true);
		fw.flush();
		fw.close();
		return true;
	}

	/**
	 * Uses the same extension rule with rqy. It sets fileName and the title before calling save,
	 * so save takes the file-writing branch and returns that result.
	 */
	public boolean saveAs()
	{
		try {
			File f = Tools.getFile("rqy");
			if (f == null) {
				return false;
			}
			String fn = f.getAbsolutePath();
			if (!fn.toLowerCase().endsWith("rqy")) {
				f = new File(f.getParent(), f.getName() + "." + "rqy");
				fn = f.getAbsolutePath();
			}
			fileName = fn;
			setTitle(fileName);
			return save();
		} catch (Exception e) {
			Tools.showException(e);
		}
		return true;
	}

	/**
	 * 根据索引和动作名创建一个动作。
	 *
	 * @param index int
	 * @param xds XDataSetManager
	 * @return Action
	 */
	public Action getAction(int index, XDataSetManager xds)
	{
		// Builds the Action stored under key index in the action list from its named fields,
		// comparing names case-insensitively. Returns null when the action list entry is missing,
		// when the name matches no branch, or when a Bind dimension cannot be created.
		Segment z = getByIndex(QueryBrowser.TYPE_ACTION, index);
		if (z == null) {
			return null;
		}
		Object o = null;
		String actionName = z.get("name");
		if (actionName.equalsIgnoreCase("InsertColumn")) {
			String sCol = z.get("Col");
			String sColName = z.get("ColName");
			String sExp = z.get("Exp");
			// Col must parse as an integer; if it does not, NumberFormatException leaves this
			// method.
			o = new InsertCalcColAction(Integer.parseInt(sCol), sColName, sExp);
		}
		else if (actionName.equalsIgnoreCase("DeleteColumn")) {
			String sColName = z.get("ColName");
			o = new DeleteColAction(sColName);
		}
		else if (actionName.equalsIgnoreCase("Filter")) {
			String sExp = z.get("Exp");
			String sDSName = z.get("DSName");
			o = new FilterAction(sExp, sDSName);
		}
		else if (actionName.equalsIgnoreCase("Sort")) {
			String sSortExp = z.get("SortExp");
			String sDSName = z.get("DSName");
			o = new SortAction(sSortExp, sDSName);
		}
		else if (actionName.equalsIgnoreCase("Group")) {
			String sGroupByExp = z.get("GroupByExp");
			String sGroupBy = z.get("GroupBy");
			String sCollectExp = z.get("CollectExp");
			String sCollect = z.get("Collect");
			String sDSName = z.get("DSName");

			// Each field is split by Section into an array, passed as group expressions, group
			// columns, collect expressions and collect columns.
			Section exp = new Section(sGroupByExp);
			Section col = new Section(sGroupBy);
			Section cexp = new Section(sCollectExp);
			Section ccol = new Section(sCollect);
			o = new GroupAction(exp.toStringArray(), col.toStringArray(),
								cexp.toStringArray(), ccol.toStringArray(),
								sDSName);
		}
		else if (actionName.equalsIgnoreCase("Union")) {
			String sDataSet = z.get("DataSet");
			String sDSName = z.get("DSName");
			// The second data set is looked up by name in the given manager.
			o = new UnionAction(xds.getXDS(sDataSet), sDSName);
		}
		else if (actionName.equalsIgnoreCase("Bind")) {
			String sColName = z.get("ColName");
			String sDimFile = z.get("DimFile");
			String sDimName = z.get("DimName");
			try {
				Dimensions dim = new Dimensions(sDimName, sDimFile);
				o = new BindDimensionAction(sColName, dim);
			}
			catch (Throwable ex) {
				Tools.showException(ex);
			}
		}
		else if (actionName.equalsIgnoreCase("Diff") ||
				 actionName.equalsIgnoreCase("Integral")) {
			String sSelectCol = z.get("SelectCol");
			String sDiffCol = z.get("DiffCol");
			String sDiffColName = z.get("DiffColName");
			String sDSName = z.get("DSName");

			Section sectSelect = new Section(sSelectCol);
			Section sectDiffCol = new Section(sDiffCol);
			Section sectDiffColName = new Section(sDiffColName);

			String[] selectCols = sectSelect.toStringArray();
			String[] diffCols = sectDiffCol.toStringArray();
			String[] diffColNames = sectDiffColName.toStringArray();

			// DiffAction when the name equals QueryMain.ACTION_DIFF, otherwise IntegralAction.
			if (actionName.equalsIgnoreCase(QueryMain.ACTION_DIFF)) {
				o = new DiffAction(selectCols, diffCols, diffColNames, sDSName);
			}
			else {
				o = new IntegralAction(selectCols, diffCols, diffColNames, sDSName);
			}
		}
		else if (actionName.endsWith("Join")) {
			String sDataSet = z.get("DataSet");
			String sExp = z.get("Exp");
			String sSCol = z.get("SCol");
			String sTCol = z.get("TCol");
			String sDSName = z.get("DSName");
			XDataSet xds2 = xds.getXDS(sDataSet);
			String[] aa1, aa2;
			aa1 = new Section(sSCol).toStringArray();
			aa2 = new Section(sTCol).toStringArray();
			if (actionName.equalsIgnoreCase(QueryMain.ACTION_FULLJOIN)) {
				o = new FullJoinAction(xds2, sExp, aa1, aa2, sDSName);
			}
			else if (actionName.equalsIgnoreCase(QueryMain.ACTION_LEFTJOIN)) {
				o = new LeftJoinAction(xds2, sExp, aa1, aa2, sDSName);
			}
			else if (actionName.equalsIgnoreCase(QueryMain.ACTION_RIGHTJOIN)) {
				o = new RightJoinAction(xds2, sExp, aa1, aa2, sDSName);
			}
			else {
				o = new JoinAction(xds2, sExp, aa1, aa2, sDSName);
			}
		}
		return (Action) o;
	}

	/**
	 * Builds a new manager from four document entries on each call; any exception becomes a dialog
	 * and a null result.
	 */
	public XDataSetManager getXDSM()
	{
		XDataSetManager xds = null;
		try {
			xds = new XDataSetManager(get(QueryBrowser.TYPE_DATASET),
									  get(QueryBrowser.TYPE_MAINDATASET),
									  get(QueryBrowser.TYPE_ARGUMENTS), get(QueryBrowser.TYPE_MACRO));
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(queryMain,
										  "打开数据表出错，请检查数据库连接。");
			xds = null;
		}
		return xds;
	}

	/**
	 * Runs actions 0 through actionIndex on the main data set and shows the result. Returns null
	 * when the manager cannot be built and throws when there is no main data set.
	 */
	public XDataSet runAction(int actionIndex) throws Exception
	{
		XDataSetManager xds = getXDSM();
		if (xds == null) {
			return null;
		}

		//创建动作序列
		ActionStack as = new ActionStack(actionIndex + 1);
		XDataSet d0 = xds.getMainXDS();
		if(d0 == null) {
			throw new Exception("没有设置主数据集！");
		}
		else as.setXDataSet(xds.getMainXDS());

		//添加动作
		Action a;
		// Pushes from the highest index down, so for actionIndex 2 the push order is 2, 1, 0;
		// indexes with no action are skipped.
		for (int i = actionIndex; i >= 0; i--) {
			a = getAction(i, xds);
			if (a == null) {
				continue;
			}
			a = (Action) getAction(i, xds);
			if (a != null) {
				as.push(a);
			}
		}

		d0 = as.run();
		display(d0);
		return d0;
	}

	/**
	 * A null data set leaves the table unchanged.
	 */
	void display(com.evdaren.query.dataset.XDataSet dataSet)
	{
		if (dataSet == null) {
			return;
		}
		Vector titleVector = new Vector(dataSet.getColumnNames());
		int rowCount = dataSet.getRowCount();
		int colCount = dataSet.getColumnCount();
		DefaultTableModel dtm = new DefaultTableModel(titleVector, rowCount);
		// The constructor created rowCount empty rows; clearing them stops addRow from appending
		// after blank rows.
		dtm.setRowCount(0);

		for (int i = 0; i < rowCount; i++) {
			Vector rowData = new Vector();
			for (int j = 0; j < colCount; j++) {
				// The data set is 1-based, so table cell (0,0) takes getData(1,1).
				rowData.add(dataSet.getData(i + 1, j + 1));
			}
			dtm.addRow(rowData);
		}
		dataViewer.setModel(dtm);
	}

	/**
	 * Splits the data set list entry into names with Section.
	 */
	public String[] getDataSetNames()
	{
		String dataSets = get(QueryBrowser.TYPE_DATASET);
		Section sec = new Section(dataSets);
		String[] sa = sec.toStringArray();
		return sa;
	}

	/**
	 * Returns null until load has run.
	 */
	public String get(String key)
	{
		if (wholeSeg == null) {
			return null;
		}
		return wholeSeg.get(key);
	}

	/**
	 * Marks the document changed even when the value is unchanged.
	 */
	public void set(String key, String value)
	{
		need2Save = true;
		wholeSeg.put(key, value);
	}

	/**
	 * The type entry is itself a Segment keyed by decimal strings, so index 3 reads key "3".
	 * Returns null only when the entry fails Tools.isValidString; a missing index still gives a
	 * Segment.
	 */
	public Segment getByIndex(String type, int index)
	{
		String allAction = get(type);
		if (!Tools.isValidString(allAction)) {
			return null;
		}
		Segment s = new Segment(allAction);
		Segment seg = new Segment(s.get(Integer.toString(index)));
		return seg;
	}

	public QueryBrowser(String title, boolean resizable, boolean closable,
						boolean maximizable, boolean iconifiable)
	{
		super(title, resizable, closable, maximizable, iconifiable);

		// An empty title becomes a generated name, which fileName copies, so load skips file
		// reading for it.
		if (title.equals("")) {
			title = "通用查询" + reportCount++;
		}
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());

		JScrollPane p = new JScrollPane(dataViewer);
		getContentPane().add(p, BorderLayout.CENTER);

		addInternalFrameListener(new Listener(this, this));
		fileName = title;
		load();

		// Closing is left to Listener's message, not to Swing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Changes only the path used by later saves; the title and the loaded content stay as they
	 * are.
	 */
	public void setCurrentFile(String str)
	{
		fileName = str;
	}
}
