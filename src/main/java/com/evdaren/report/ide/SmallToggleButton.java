/*
 * A toolbar toggle button that shows one icon when released and a second icon when selected. It
 * registers itself as its own item listener with an empty handler and reports a centered Y
 * alignment for box layouts.
 */
package com.evdaren.report.ide;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

//小工具条切换按钮
class SmallToggleButton
        extends JToggleButton
        implements ItemListener {
    //state:初始状态 releasedImg:释放后的图标，pressedImg:按下时的图标，hintText ：显示的提示文本
    public SmallToggleButton(boolean state, final ImageIcon releasedImg,
                             final ImageIcon pressedImg, final String hintText) {
        super(releasedImg, state); //调用父构造函数：初始状态
        setToolTipText(hintText);
        setSelectedIcon(pressedImg);
        addItemListener(this); //添加自己为监听器
    }

    /**
     * A value of 0.5 centers the button vertically when a BoxLayout lines it up with other
     * components.
     */
    public float getAlignmentY() {
        return 0.5f; //y轴居中
    }

    public void itemStateChanged(ItemEvent e) {
        //不处理，图标切换由父类完成
    }
}
