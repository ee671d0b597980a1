package com.evdaren.report.dbexplorer;

import java.awt.Insets;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

final class FraMainClosure9 extends JTree
{
    final FraMain frame;

    FraMainClosure9(FraMain framain, TreeNode treenode)
    {
        super(treenode);
        frame = framain;
    }

    public Insets getInsets()
    {
        return new Insets(5, 5, 5, 5);
    }
}
