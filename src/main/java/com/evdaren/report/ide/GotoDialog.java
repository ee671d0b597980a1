/*
 * Non-modal dialog that passes whatever is typed in its text field to the MessageDispatcher as a
 * message argument. Pressing the Goto button builds a Message with fixed producer, consumer and
 * name codes and sends it, and any Throwable is reported through Tools.showException. The dialog
 * stays open after sending. The Close button only hides the dialog.
 */
package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class GotoDialog extends JDialog {
  protected JFrame m_owner;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton btGoto = new JButton("确定");
  JButton btClose = new JButton("关闭");
  JLabel jLabel1 = new JLabel("定位:");
  JTextField m_txtGoto = new JTextField();

  public GotoDialog(JFrame frame, int pos) {
    super(frame, "定位", false);
    m_owner = frame;
    jPanel1.add(jLabel1, null);
    jPanel1.add(m_txtGoto, null);
    // The panel's layout is set after its label and field are added.
    jPanel1.setLayout(new DialogLayout(20, 20));
    jPanel1.setBorder(new EmptyBorder(8,5,8,0));
    ActionListener lst = new ActionListener () {
      public void actionPerformed(ActionEvent event) {
        Message message = new Message ();
	HashMap par=new HashMap ();
	par.clear ();
        message.setProducer ((short) 2);
        message.setConsumer ((short) 5);
        message.setName (245);
        // The raw field text goes out as typed; it is not parsed or checked here, and an empty
        // field sends an empty string.
        message.setArgument (m_txtGoto.getText ());
        try {
          MessageDispatcher.send (message);
        } catch (Throwable t) {
          Tools.showException (t);
        }
      }
    };
    btGoto.addActionListener (lst);
    btGoto.setMnemonic ('g');
    jPanel2.add(btGoto, null);
    
    lst = new ActionListener () {
    	public void actionPerformed (ActionEvent e) {
    		setVisible (false);
    	}
    };
    btClose.addActionListener (lst);
    // This only makes the button eligible to be the default; it does not set the root pane's
    // default button.
    btClose.setDefaultCapable (true);
    jPanel2.add (btClose, null);
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    // pack sizes the dialog to its components' preferred sizes, and that size is then fixed by
    // setResizable(false).
    pack();
    setResizable (false);
  }
}
