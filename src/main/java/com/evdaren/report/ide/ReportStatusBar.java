/*
 * Shows dispatched message text in a status label. The constructor registers the label with
 * MessageDispatcher under key 6, and receive then replaces the label text with each incoming
 * message's argument.
 */
package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ReportStatusBar extends JLabel implements MessageAcceptor {
    public ReportStatusBar() {
    try {
      jbInit();
    }
    catch (Throwable e) {
    Tools.showException(e);
    }
    }
    private void jbInit() throws Exception {

        MessageDispatcher.addRelativeObject((short) 6,this);

        setToolTipText("状态条");
    setText("状态条");
    setVerticalAlignment(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.CENTER);

    }
    public Object receive(Message msg)
        throws Throwable {
        Message message = new Message();
        message = msg;
        if (message == null)
            throw new Exception("Null Command Line");
        int producer = message.getProducer();
        int name = message.getName();
        // The argument is cast to String, so a non-String argument makes receive throw
        // ClassCastException instead of updating the text.
        setText((String) message.getArgument());
        return null;
    }
}
