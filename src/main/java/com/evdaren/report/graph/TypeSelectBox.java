/*
 * Lists chart types as TypeItem entries, each with its own type number, drawn by
 * TypeSelectBoxRenderer. The 23 entries use each number from 1 to 23 exactly once, but not in list
 * order. getValue and setValue therefore convert between selection and number through the items,
 * not through the index.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

public class TypeSelectBox extends JComboBox
{

    public TypeSelectBox()
    {
        super();
        // The renderer casts every value to TypeItem, so only TypeItem objects may be added.
        setRenderer(new TypeSelectBoxRenderer());
        Font font = new Font("\u5b8b\u4f53", Font.PLAIN, 12);
        this.setFont(font);
                // Display order comes from these calls, while the numbers follow a different
                // order: index 0 holds 7, index 7 holds 12 and index 9 holds 1.
                this.addItem(new TypeItem("\u67f1\u5f62\u56fe", 7));
                this.addItem(new TypeItem("\u4e09\u7ef4\u67f1\u5f62\u56fe", 8));
                this.addItem(new TypeItem("\u4e09\u7ef4\u7c07\u72b6\u67f1\u5f62\u56fe",
                                          9));
                this.addItem(new TypeItem("\u5806\u79ef\u67f1\u5f62\u56fe",
                                          10));
                this.addItem(new TypeItem("\u4e09\u7ef4\u5806\u79ef\u67f1\u5f62\u56fe",
                                          11));
                this.addItem(new TypeItem("\u997c\u578b\u56fe",
                                          13));
                this.addItem(new TypeItem("\u4e09\u7ef4\u997c\u578b\u56fe",
                                          17));
                this.addItem(new TypeItem("\u6298\u7ebf\u56fe", 12));
                this.addItem(new TypeItem("\u4e09\u7ef4\u6298\u7ebf\u56fe",
                                          16));
                this.addItem(new TypeItem("\u533a\u57df\u56fe",
                                          1));
                this.addItem(new TypeItem("\u4e09\u7ef4\u533a\u57df\u56fe",
                                          15));
                this.addItem(new TypeItem("\u6761\u5f62\u56fe", 2));
                this.addItem(new TypeItem("\u4e09\u7ef4\u6761\u5f62\u56fe",
                                          3));
                this.addItem(new TypeItem("\u4e09\u7ef4\u7c07\u72b6\u6761\u5f62\u56fe",
                                          4));

                this.addItem(new TypeItem("\u5806\u79ef\u6761\u5f62\u56fe",
                                          5));
                this.addItem(new TypeItem("\u4e09\u7ef4\u5806\u79ef\u6761\u5f62\u56fe",
                                          6));
                this.addItem(new TypeItem("\u6563\u5217\u56fe",
                                          14));
                this.addItem(new TypeItem("\u65f6\u5e8f\u72b6\u6001\u56fe",
                                          18));
                this.addItem(new TypeItem("\u65f6\u95f4\u8d70\u52bf\u56fe",
                                          19));
                this.addItem(new TypeItem("\u53cc\u8f74\u67f1\u7ebf\u56fe",
         21));
this.addItem(new TypeItem("\u53cc\u8f74\u6298\u7ebf\u56fe",
                                          20));
                this.addItem(new TypeItem("\u96f7\u8fbe\u56fe",
                                          22));
                this.addItem(new TypeItem("\u7518\u7279\u56fe",
                                          23));
    }

    /**
     * The first addItem makes the first entry the selection, so before any change this returns 7;
     * an item whose icon failed to load returns 0.
     */
    public int getValue()
    {
        return ( (TypeItem) getSelectedItem()).getType();
    }

    /**
     * Scans every item and selects the one whose number matches, for example 12 selects index 7
     * and 20 selects index 20; an unknown number leaves the selection as it was.
     */
    public void setValue(int iStyle)
    {
        for (int i = 0; i < this.getItemCount(); i++)
        {
            TypeItem item = (TypeItem) this.getItemAt(i);
            if (item.getType() == iStyle)
            {
                this.setSelectedIndex(i);
            };
        }
    }
}
