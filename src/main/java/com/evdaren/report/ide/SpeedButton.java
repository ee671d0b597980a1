package com.evdaren.report.ide;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

//编辑条上的平面按钮, checkable 时每次单击切换按下状态
class SpeedButton extends JButton {
    private boolean checkable;
    private boolean checked = false;

    public SpeedButton(ImageIcon icon, String toolTip, boolean checkable) {
        super(icon);
        this.checkable = checkable;
        setToolTipText(toolTip);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setBorderPainted(false);
    }

    public boolean isChecked() {
        return checked;
    }

    //先切换状态, 再通知监听器
    protected void processMouseEvent(MouseEvent e) {
        if (checkable && isEnabled() && e.getID() == MouseEvent.MOUSE_CLICKED) {
            checked = !checked;
            setBorder(checked ? BorderFactory.createBevelBorder(BevelBorder.LOWERED) : null);
            setBorderPainted(checked);
        }
        super.processMouseEvent(e);
    }
}
