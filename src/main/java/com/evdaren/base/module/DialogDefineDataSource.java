/*
 * A modal dialog for editing a list of data sources held in a DataSourceListModel. The user can
 * add, edit, delete, connect and disconnect sources. The JList is built on the same model object
 * passed in, so each button's edit goes straight into that model. One active source is tracked
 * through the static getActiveDS/setActiveDS2 pair on DataSourceListModel, and connecting closes
 * the current one first. Closing by button or window saves the model, sets the field to null and
 * disposes the dialog, so showDialog has to come before any close.
 */
package com.evdaren.base.module;

import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DialogDefineDataSource extends JDialog {
    private DataSourceList list;
    private DataSourceListModel dSModel;
    JFrame mainFrame;

    /**
     * Because the dialog is constructed as modal, setVisible(true) blocks here until closeDialog
     * disposes it.
     */
    public void showDialog(Component parent) {
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public DialogDefineDataSource(JFrame parent, String title, DataSourceListModel dSModel) {
        super(parent, title, true);
        mainFrame = parent;
        // Routes the title-bar close through this_windowClosing, so closing that way also saves
        // the model.
        addWindowListener(new DialogDefineDataSource_this_windowAdapter(this));
        JButton bAdd = new JButton("添加(A)");
        bAdd.setMnemonic('A');
        JButton bDelete = new JButton("删除(D)");
        bDelete.setMnemonic('D');
        JButton bConfig = new JButton("设置(S)");
        bConfig.setMnemonic('S');
        JButton bDisconnect = new JButton("断开(K)");
        bDisconnect.setMnemonic('K');
        JButton bConnect = new JButton("连接(O)");
        bConnect.setMnemonic('O');
        JButton bClose = new JButton("关闭(C)");
        bClose.setMnemonic('C');

        bAdd.addActionListener(newAction);
        bDelete.addActionListener(deleteAction);
        bConfig.addActionListener(configAction);
        bDisconnect.addActionListener(disconnectAction);
        // Connect goes through a separate adapter because jButtonConnect_actionPerformed declares
        // Throwable, which actionPerformed itself cannot throw.
        bConnect.addActionListener(new DialogDefineDataSource_jButtonConnect(this));
        bClose.addActionListener(closeAction);
        // With Close as the default button, pressing Enter saves and closes the dialog.
        getRootPane().setDefaultButton(bClose);
        bClose.requestFocus();

        try {
            this.dSModel = dSModel;

        } catch (Throwable e) {
            Tools.showException(e);
        }
        list = new DataSourceList(this.dSModel); // 将上面已初始化的model
        // 传给这个list
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only an empty model is left with no selection.
        if (this.dSModel.getSize() > 0) {
            list.setSelectedIndex(0); // select the first of all
        }
        list.setBorder(BorderFactory.createEtchedBorder());
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) { // double-clicked
                    // A double-click opens the settings dialog for the selected entry, the same
                    // path as pressing the Settings button.
                    bConfig.doClick();
                }
            }
        });
        JScrollPane ScrollPane = new JScrollPane();
        ScrollPane.getViewport().add(list);
        getContentPane().add(ScrollPane, BorderLayout.CENTER);
        ScrollPane.setPreferredSize(new Dimension(250, 190));
        ScrollPane.setMinimumSize(new Dimension(250, 190));
        ScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Lay out everything.
        JPanel params = new JPanel();
        params.setLayout(new BoxLayout(params, BoxLayout.Y_AXIS));
        JLabel jLabel1 = new JLabel("数据源列表");
        jLabel1.setLabelFor(list);
        params.add(jLabel1);
        params.add(Box.createRigidArea(new Dimension(0, 5)));
        // A Swing component has one parent, so adding the scroll pane here detaches it from the
        // content pane it was put into above; params then takes the CENTER slot.
        params.add(ScrollPane);
        params.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel buttons = new JPanel();
        buttons.add(bAdd, null);
        buttons.add(bDelete, null);
        buttons.add(bConfig, null);
        buttons.add(bDisconnect, null);
        buttons.add(bConnect, null);
        buttons.add(bClose, null);

        Container contentPane = getContentPane();
        contentPane.add(params, BorderLayout.CENTER);
        contentPane.add(buttons, BorderLayout.SOUTH);

        setResizable(false);
        setSize(500, 370);
        // Centering runs after setSize so the final size is used, though showDialog later
        // repositions the dialog relative to its parent.
        Tools.centerWindow(this);
    }

    /**
     * A failed save is reported but the dialog still closes, so the edits in the model are not
     * persisted in that case.
     */
    private void closeDialog() {
        try {
            dSModel.save();
        } catch (Throwable e) {
            Tools.showException(e);
        }
        // then free the dsModel
        dSModel = null;
        dispose();
    }

    private ActionListener newAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            DataSource ds = null;
            DialogDsType dialog = new DialogDsType(mainFrame);
            dialog.show();
            int option = dialog.getOption();
            // Cancelling the type chooser returns before any parameter dialog opens, and nothing
            // is added.
            if (option != JOptionPane.OK_OPTION)
                return;
            int DBType = dialog.getDBType();
            // 101 is the OLAP data source type
            if (DBType == 101) {
                DialogOlapDsPara dialogPara = new DialogOlapDsPara(mainFrame, null);
                dialogPara.show();
                option = dialogPara.getOption();
                if (option != JOptionPane.OK_OPTION)
                    return;
                ds = dialogPara.getDataSource();
            } else {
                DialogDefineDataSourcePara dialogPara = new DialogDefineDataSourcePara(mainFrame, null);
                dialogPara.show();
                option = dialogPara.getOption();
                if (option != JOptionPane.OK_OPTION)
                    return;
                ds = dialogPara.getDataSource();
            }
            int index = list.getSelectedIndex();
            int listSize = dSModel.getSize();
            // Passes null as the ID, unlike the edit path, which passes the source's own ID; a
            // name clash shows a message and discards the new source.
            if (dSModel.sameName(null, ds.getSourceName())) {
                JOptionPane.showMessageDialog(mainFrame, "重复的数据源："
                        + ds.getSourceName());
                return;
            }
            // Placement example with 5 entries: index -1, 0 or 5 appends at 5 and selects it.
            // Index 2 inserts at 3, right after the selection. A head selection therefore appends
            // at the end, not after entry 0.
            if (index == -1 || index == listSize || index == 0) {
                // no selection or at the end or the head
                dSModel.addElement(ds);
                list.setSelectedIndex(listSize);
            } else {
                // in the middle; make a space and drop the value into it
                dSModel.insertElementAt(ds, index + 1);
                list.setSelectedIndex(index + 1);
            }
        }
    };
    private ActionListener deleteAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // 实现删除数据源的功能
            int index = list.getSelectedIndex();
            int listSize = dSModel.getSize();
            if (index <= -1 || index >= listSize)
                return;

            Object[] options = {"删除", "取消"};
            // Cancel (options[1]) is the default choice. Only 0, the Delete button, removes
            // anything; closing the prompt returns -1 and keeps the entry.
            int select = JOptionPane.showOptionDialog(null, "确定删除数据源？", "",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
            if (select == 0) {
                dSModel.removeElementAt(index);
            }
            // Reselecting the old index moves the selection to the entry that slid into that slot.
            // After deleting the last entry the index is past the end, which JList ignores, so
            // nothing stays selected.
            if (index > -1 && index < listSize) {
                list.setSelectedIndex(index);
            }
        }
    };
    private ActionListener configAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            DataSource ds = null;
            int index = list.getSelectedIndex();
            int listSize = dSModel.getSize();
            if (index <= -1 || index >= listSize)
                return;
            ds = (DataSource) dSModel.getElementAt(index);
            int option;
            // 101 is the OLAP data source type
            if (ds.getDBType() == 101) {
                DialogOlapDsPara dialogPara = new DialogOlapDsPara(mainFrame, ds);
                dialogPara.show();
                option = dialogPara.getOption();
                // ds is replaced by the dialog's result before the option is checked, but on
                // cancel the method returns before the model is touched.
                ds = dialogPara.getDataSource();
            } else {
                DialogDefineDataSourcePara dialogPara = new DialogDefineDataSourcePara(mainFrame, ds);
                dialogPara.show();
                option = dialogPara.getOption();
                ds = dialogPara.getDataSource();
            }
            if (option != JOptionPane.OK_OPTION)
                return;
            // Passing the source's own ID lets an entry keep its current name without being
            // flagged as a duplicate.
            if (dSModel.sameName(ds.getID(), ds.getSourceName())) {
                JOptionPane.showMessageDialog(mainFrame, "重复的数据源："
                        + ds.getSourceName());
                return;
            }
            // Replaces the entry in its original position, so list order is kept.
            dSModel.setElementAt(ds, index);
        }
    };
    private ActionListener disconnectAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                DataSource ds = null;
                int index = list.getSelectedIndex();
                int listSize = dSModel.getSize();
                if (index <= -1 || index >= listSize)
                    return;
                ds = (DataSource) dSModel.getElementAt(index);
                // Reference comparison: only the entry that is the active source can be
                // disconnected; for any other selection this does nothing.
                if (ds != DataSourceListModel.getActiveDS())
                    return;
                DataSourceListModel.getActiveDS().close();
                DataSourceListModel.setActiveDS2(null);
                // Repaints after the active source changes so the dialog is redrawn.
                repaint();
            } catch (Throwable ex) {
                Tools.showException(ex);
            }
        }
    };
    private ActionListener closeAction = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            closeDialog();
        }
    };

    void this_windowClosing(WindowEvent e) {
        closeDialog();
    }

    /**
     * Connects the selected source and makes it the active one, with a wait cursor during the
     * call.
     */
    void jButtonConnect_actionPerformed(ActionEvent e) throws Throwable {
        // 实现连接数据源的功能
        DataSource ds = null;
        int index = list.getSelectedIndex();
        int listSize = dSModel.getSize();
        if (index <= -1 || index >= listSize) {
            return;
        } else {
            ds = (DataSource) dSModel.getElementAt(index);
        }
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The previous active source is closed and cleared before connecting. If ds.connect()
            // then fails, no source is active and the old one stays closed.
            if (DataSourceListModel.getActiveDS() != null) {
                DataSourceListModel.getActiveDS().close();
                DataSourceListModel.setActiveDS2(null);
            }
            ds.connect();
            DataSourceListModel.setActiveDS2(ds);
        } catch (Throwable ex) {
            // Rethrows to the connect adapter; the finally block still repaints and restores the
            // default cursor.
            throw ex;
        } finally {
            repaint();
            this.setCursor(Cursor.getDefaultCursor());
        }
    }
}
