/*
 * Handles mouse presses on the frame's database tree. Each press first selects the row under the
 * pointer. It then sets the enabled state of the tree popup items from the selected node's type
 * and, for a data source, from whether it is the frame's current source. A right press shows that
 * popup, and a left double-click calls a frame handler chosen by node type. Every node's user
 * object must be a TreeNodeObjectEx, because it is cast without a check.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

final class FraMainTreeMouseListener extends MouseAdapter{
	final FraMain frame;

	FraMainTreeMouseListener(FraMain framain)
	{
		super();
		frame = framain;
	}
	public void mousePressed(MouseEvent mouseevent)
	{
		int x = mouseevent.getX();
		int y = mouseevent.getY();
		//设置右击时选择树节点
		frame.jTreeDB.setSelectionRow(frame.jTreeDB.getRowForLocation(x, y));
		DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)frame.jTreeDB.getLastSelectedPathComponent();
		if(defaultmutabletreenode == null)
			return;
		if(TreeNodeObjectEx.ROOTLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
		{
			frame.jPopupMenuItemNewDataSource.setEnabled(true);
			frame.jPopupMenuItemConnDB.setEnabled(false);
			frame.jPopupMenuItemDisconnDB.setEnabled(false);
			frame.jPopupMenuItemDeleteDataSource.setEnabled(false);
			frame.jPopupMenuItemRefresh.setEnabled(true);
			frame.jPopupMenuItemDataSourceProperty.setEnabled(false);
		}
		else if(TreeNodeObjectEx.DATASOURCE == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
		{
			frame.jPopupMenuItemNewDataSource.setEnabled(false);
			String property = ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getProperty();
			// With a current source set, only that source's own node offers Disconnect and any
			// other data source node offers Connect. For example, node property "A" with current
			// name "A" gives Connect off and Disconnect on. A null property disables both, and
			// with no current source Connect is enabled.
			if(frame.jDataSourceCurrent != null)
			{
				if(property != null)
					if(property.equals(frame.jDataSourceCurrent.getSourceName()))
					{
						frame.jPopupMenuItemConnDB.setEnabled(false);
						frame.jPopupMenuItemDisconnDB.setEnabled(true);
					} else
					{
						frame.jPopupMenuItemConnDB.setEnabled(true);
						frame.jPopupMenuItemDisconnDB.setEnabled(false);
					}
				else
				{
					frame.jPopupMenuItemConnDB.setEnabled(false);
					frame.jPopupMenuItemDisconnDB.setEnabled(false);
				}
			} else
			{
				frame.jPopupMenuItemConnDB.setEnabled(true);
				frame.jPopupMenuItemDisconnDB.setEnabled(false);
			}
			frame.jPopupMenuItemDeleteDataSource.setEnabled(true);
			frame.jPopupMenuItemRefresh.setEnabled(true);
			frame.jPopupMenuItemDataSourceProperty.setEnabled(true);
		} else
		{
			// Every other node type, including tables and columns, allows only Refresh.
			frame.jPopupMenuItemNewDataSource.setEnabled(false);
			frame.jPopupMenuItemConnDB.setEnabled(false);
			frame.jPopupMenuItemDeleteDataSource.setEnabled(false);
			frame.jPopupMenuItemDisconnDB.setEnabled(false);
			frame.jPopupMenuItemRefresh.setEnabled(true);
			frame.jPopupMenuItemDataSourceProperty.setEnabled(false);
		}
		if(MouseEvent.BUTTON3 == mouseevent.getButton())
		{
			frame.jPopupMenuTreeDB.show(frame.jTreeDB, x, y);
		}
		// Only the first matching type is used. User and system column labels share one handler,
		// as do index labels and tables, and any type not listed, such as a view, goes to
		// DefaultClicked.
		if(MouseEvent.BUTTON1 == mouseevent.getButton() && 2 == mouseevent.getClickCount())
			if(TreeNodeObjectEx.ROOTLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.RootLabelClicked();
			else
			if(TreeNodeObjectEx.DATASOURCE == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.DataSourceClicked(defaultmutabletreenode);
			else
			if(TreeNodeObjectEx.USERTABLECOLUMNLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType() || TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.ColumnLabelClicked(defaultmutabletreenode);
			else
			if(TreeNodeObjectEx.USERTABLEINDEXLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType() || TreeNodeObjectEx.SYSTEMTABLEINDEXLABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.TableIndexLabelClicked(defaultmutabletreenode);
			else
			if(TreeNodeObjectEx.SCHEMA == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.SchemaClicked();
			else
			if(TreeNodeObjectEx.CATALOG == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.CatalogClicked();
			else
			if(TreeNodeObjectEx.USERTABLELABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.UserTableLabelClicked(defaultmutabletreenode);
			else
			if(TreeNodeObjectEx.SYSTEMTABLELABEL == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.SystemTableLabelClicked(defaultmutabletreenode);
			else
			if(TreeNodeObjectEx.USERTABLE == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType() || TreeNodeObjectEx.SYSTEMTABLE == ((TreeNodeObjectEx)defaultmutabletreenode.getUserObject()).getType())
				frame.TableClicked(defaultmutabletreenode);
			else
				frame.DefaultClicked();
	}


}
