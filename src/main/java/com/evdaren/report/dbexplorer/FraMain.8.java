package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.DialogDefineDataSource;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.ide.DialogAbout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main frame of the database explorer.
 */
public class FraMain extends JFrame
{
  public static DataSourceListModel dss;
  public static Font jFontDefault;
  JTree                     jTreeDB;
  private DefaultMutableTreeNode                                      jDefaultMutableTreeNodeRoot;

    public void jPopupMenuNewDB_actionPerformed(ActionEvent e)
    {
      try
      {
        DialogDefineDataSource dbdlg = new DialogDefineDataSource(this, "数据库源配置", dss);
        dbdlg.showDialog(this);
        DataSourceListModel.getActiveDS();
        dss = new DataSourceListModel(AppTools.CONFIG_FILE, "REPT/DATASOURCES");
        // rebuild the tree from the reloaded data sources
        jDefaultMutableTreeNodeRoot.removeAllChildren();
        for(int i=0;i<dss.getSize();i++)
        {
          DataSource co = (DataSource)dss.get(i);
          DefaultMutableTreeNode levelX = new DefaultMutableTreeNode(new TreeNodeObjectEx(co.getSourceName(), TreeNodeObjectEx.DATASOURCE));
          levelX.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
          jDefaultMutableTreeNodeRoot.add(levelX);
        }
        jTreeDB.updateUI();
        jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
      }
      catch (Throwable e1)
      {
        Tools.showException(e1);
      }
    }

    public void jPopupMenuDeleteDataSource_actionPerformed(ActionEvent e)
    {
      DefaultMutableTreeNode levelX = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
      if (levelX == null)
        return;
      TreeNodeObjectEx nodeX = (TreeNodeObjectEx) levelX.getUserObject();
      if (TreeNodeObjectEx.DATASOURCE != nodeX.getType())
        return;
      int idx = jDefaultMutableTreeNodeRoot.getIndex(levelX);
      int i = 0;
      Object[] options = { "删除", "取消" };
      i = JOptionPane.showOptionDialog(null, "确定删除数据源？",
                                       "",
                                       JOptionPane.OK_CANCEL_OPTION,
                                       JOptionPane.QUESTION_MESSAGE,
                                       null, options, options[1]);
      if (i == 0)
      {
        dss.removeElementAt(idx);
        jDefaultMutableTreeNodeRoot.remove(idx);
      }
      jTreeDB.updateUI();
      jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
    }

  void this_windowActivated(WindowEvent e) {
    Tools.setMainFrame(this);
  }

  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    DialogAbout dlg = new DialogAbout(this);
    dlg.show();
  }
  protected void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      jMenuFileExit_actionPerformed(null);
    }
  }
}
