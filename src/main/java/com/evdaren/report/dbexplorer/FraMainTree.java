/*
 * Shows the frame's database tree with a fixed five-pixel margin on every side, whatever border or
 * insets Swing would otherwise report.
 */
package com.evdaren.report.dbexplorer;

import java.awt.Insets;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

final class FraMainTree extends JTree
{
    final FraMain frame;

    FraMainTree(FraMain framain, TreeNode treenode)
    {
        super(treenode);
        frame = framain;
    }

    public Insets getInsets()
    {
        return new Insets(5, 5, 5, 5);
    }
}
