/*
 * Builds a report editor's formatting toolbar and connects it to MessageDispatcher in both
 * directions. Buttons made by getButton carry a command number that one shared listener forwards
 * to consumer 2, while each formatting control has its own listener that puts one property code
 * into the shared argument table and sends name 1200 to consumer 5. The border width, style and
 * colour combos only store pending values, which are sent as four messages when a border line is
 * picked. receive applies incoming state back onto the controls while raising b_PreventAction, and
 * one Message and one argument table are reused by every send.
 */
package com.evdaren.report.ide;

import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.tool.Constants;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.property.BorderComboBox;
import com.evdaren.report.ide.property.LineCellStyleComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ReportToolBar extends JToolBar implements MessageAcceptor
{
/**
 * Property table reused for every formatting message; each send path clears it first so only one
 * property code, such as 4301, travels per message.
 */
private IntHashtable argument = new IntHashtable();
/**
 * Single Message shared by all listeners; the producer is fixed to 3 in the constructor, and the
 * consumer, name and argument are overwritten before each send.
 */
private Message message;
private JButton m_new;
private JButton m_open;
private JButton m_save;
private JButton m_preview;
private JComboBox m_cbFonts;
private JComboBoxEx m_cbSizes;
private SmallToggleButton m_bBold;
private SmallToggleButton m_bItalic;
private SmallToggleButton m_bUnder;
private SmallToggleButton m_bLeft;
private SmallToggleButton m_bCenter;
private SmallToggleButton m_bRight;
private SmallToggleButton m_bMerge;
private ColorComboBox m_cPrecolor;

private ColorComboBox m_cBackcolor;
private ColorComboBox m_cBorderColor;
private JComboBox	    m_cBorderWidth;
private LineCellStyleComboBox m_cBorderStyle;
private BorderComboBox m_cBorderLine;
private SmallToggleButton m_bBrush;
// Suppresses outgoing messages while the controls are synced from a received message.
private boolean b_PreventAction = false;
/**
 * Pending border settings. The combo listeners below only store them, and borderLineAction sends
 * them. They start at solid style, black and 0.75 in the constructor.
 */
Object borderStyle;
Object borderColor;
Object borderWidth;
/**
 * Preferred height in pixels used for the font family and border width combos.
 */
int HEIGHT = 23;

/**
 * Maps each command number passed to getButton to its JButton, so that setButtonEnable and
 * setEnableAll can reach the four file buttons by number; toggle buttons and combos are not stored
 * here.
 */
IntHashtable buttonHolder = new IntHashtable();

/**
 * Creates an icon-only button whose action command is the decimal text of val, for example "125".
 * This lets the shared action listener recover the number with Integer.parseInt and send it as the
 * message name.
 */
JButton getButton(String title,int val,String pic)
{
	ImageIcon icon = Tools.getImageIcon(pic);
	JButton btn = new JButton(icon);
	btn.setMargin(new Insets(0,0,0,0));
	btn.setToolTipText(title);
	btn.setActionCommand(Integer.toString(val));
	btn.addActionListener(action);
	buttonHolder.put(val,btn);
	return btn;
}

/**
 * Enables or disables buttons by command number; numbers with no entry in buttonHolder are
 * skipped, so {125, 999} changes only the save button.
 */
public void setButtonEnable(int[] which,boolean b)
{
	int l = which.length;
	for (int i=0; i< l;i++)
	{
		JButton temp = (JButton)buttonHolder.get(which[i]);
		if (temp != null)
		{
			temp.setEnabled(b);
		}
	}
}

JFrame parentFrame;


/**
 * Walks every key in buttonHolder, so it affects only buttons created through getButton and leaves
 * the formatting controls to setEnable.
 */
public void setEnableAll(boolean b)
{
	IntHashtable.Enumerator keys = buttonHolder.keys();
	while (keys.hasMoreElements())
	{
		int temp = keys.nextElement();
		Object obj = buttonHolder.get(temp);
		JButton btn = (JButton)obj;
		btn.setEnabled(b);
	}
}
/**
 * Shared by all getButton buttons: parses the action command back into an int and sends it as the
 * message name to consumer 2; a parse or dispatch failure is shown through Tools.showException.
 */
private ActionListener action = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		String old = ev.getActionCommand();
		argument.clear();
		message.setProducer((short)3);
		message.setConsumer((short)2);
		try
		{
			int i = Integer.parseInt(old);
			message.setName(i);
			MessageDispatcher.send(message);
			
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Lays out the controls in the order they are added and wires each one to its listener. It ends
 * with setEnable(false), so the formatting controls stay disabled until receive handles name 1351
 * from producer 5.
 */
public ReportToolBar(JFrame fa)
{
	super("工具条");
	parentFrame = fa;
	// Registers this toolbar under id 3 so the dispatcher can deliver messages to receive;
	// outgoing messages use the same id as producer.
	MessageDispatcher.addRelativeObject((short)3,this);
	message = new Message();
	message.setProducer((short)3);

	setToolTipText("工具条");
	GraphicsEnvironment e =
	GraphicsEnvironment.getLocalGraphicsEnvironment();
	m_new = getButton("新建",110,"/com/evdaren/report/ide/resources/M_NEW.gif");
	add(m_new);
	m_open = getButton("打开",120,"/com/evdaren/report/ide/resources/M_OPEN.gif");
	add(m_open);
	m_save = getButton("保存",125,"/com/evdaren/report/ide/resources/M_SAVE.gif");
	add(m_save);
	m_preview = getButton("预览",155,"/com/evdaren/report/ide/resources/M_PREVIEW.gif");
	add(m_preview);
	addSeparator();

	String fFamilies[] = e.getAvailableFontFamilyNames();
	m_cbFonts = new JComboBox(fFamilies);
	m_cbFonts.setToolTipText("字体");
	// The maximum width is taken before the preferred size is forced to 100, so it reflects the
	// default preferred width that the font family list produces.
	m_cbFonts.setMaximumSize(m_cbFonts.getPreferredSize());
	m_cbFonts.setEditable(false);
	m_cbFonts.addActionListener(fontFimalyAction);
	m_cbFonts.setPreferredSize(new Dimension(100,HEIGHT));
	add(m_cbFonts);
	m_cbSizes = new JComboBoxEx();
	// Font size codes and their display texts come from two Constants strings split by Section,
	// and both vectors are handed to x_setData together.
	Section s1 = new Section(Constants.fontSizeCode);
	Vector data = s1.toVector();
	s1 = new Section(Constants.fontSizeDisp);
	Vector disp = s1.toVector();
	m_cbSizes.x_setData(data,disp);
	m_cbSizes.setToolTipText("大小");
	Dimension dim = m_cbSizes.getPreferredSize();
	// Editable so a size can be typed in; fontSizeAction parses the typed text and rejects
	// anything that is not an integer.
	m_cbSizes.setEditable(true);
	m_cbSizes.setMaximumSize(new Dimension(dim.width + 10, dim.height));
	m_cbSizes.addActionListener(fontSizeAction);
	add(m_cbSizes);
	addSeparator();
	ImageIcon icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_BOLD.gif");
	m_bBold = new SmallToggleButton(false, icon, icon, "粗体");
	m_bBold.addActionListener(fontboldAction);
	add(m_bBold);
	icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_ITALIC.gif");
	m_bItalic = new SmallToggleButton(false, icon, icon, "斜体");
	m_bItalic.addActionListener(fontItalicAction);
	add(m_bItalic);
	icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_UNDERLINE.gif");
	m_bUnder = new SmallToggleButton(false, icon, icon, "下划线");
	m_bUnder.addActionListener(fontUnderAction);
	add(m_bUnder);
	addSeparator();
		icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_LEFT.gif");
		m_bLeft = new SmallToggleButton(false, icon, icon, "左对齐");
		m_bLeft.addActionListener(leftAction);
		add(m_bLeft);
		icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_CENTER.gif");
		m_bCenter = new SmallToggleButton(false, icon, icon, "居中");
		m_bCenter.addActionListener(centerAction);
		add(m_bCenter);
		icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_RIGHT.gif");
		m_bRight = new SmallToggleButton(false, icon, icon, "右对齐");
		m_bRight.addActionListener(rightAction);
		add(m_bRight);
		// The ButtonGroup lets only one of the left, centre and right toggles be selected at a
		// time.
		ButtonGroup group1 = new ButtonGroup();
		group1.add(m_bLeft);
		group1.add(m_bCenter);
		group1.add(m_bRight);
		icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_MERGE.gif");
		ImageIcon icon1 = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_UNMERGE.gif");
		m_bMerge = new SmallToggleButton(false, icon, icon1, "合并|拆分单元格");
		m_bMerge.addActionListener(mergeAction);
		add(m_bMerge);

		addSeparator(new Dimension(5,getHeight()));

		m_cPrecolor = new ColorComboBox();
		m_cPrecolor.setMaximumSize(m_cPrecolor.getPreferredSize());
		m_cPrecolor.setToolTipText("前景颜色");
		m_cPrecolor.addActionListener(preColorAction);
		add(m_cPrecolor,null);
		m_cBackcolor = new ColorComboBox();
		m_cBackcolor.setMaximumSize(m_cBackcolor.getPreferredSize());
		m_cBackcolor.setToolTipText("背景颜色");
		m_cBackcolor.addActionListener(backColorAction);
		add(m_cBackcolor,null);
		// Fixed border widths in points; 0.75, which is in this list, is selected below and stored
		// as the initial pending width.
		m_cBorderWidth = new JComboBox(
														new Float[]{
														new Float(0.5),
														new Float(0.75),
														new Float(1.0),
														new Float(1.5),
														new Float(2),
														new Float(3),
														new Float(4)});

		m_cBorderWidth.setMaximumSize(m_cBorderWidth.getPreferredSize());
		borderWidth = new Float(0.75);
		m_cBorderWidth.setSelectedItem(borderWidth);
		m_cBorderWidth.setToolTipText("边框宽度");
		m_cBorderWidth.addActionListener(borderWidthAction);
		// The listener is added to both the combo and its editor, so either source updates the
		// pending width.
		m_cBorderWidth.getEditor().addActionListener(borderWidthAction);

		m_cBorderWidth.setPreferredSize(new Dimension(50,HEIGHT));
		addSeparator(new Dimension(5,getHeight()));
		add(m_cBorderWidth,null);
		m_cBorderStyle = new LineCellStyleComboBox();
		m_cBorderStyle.setMaximumSize(m_cBorderStyle.getPreferredSize());
		borderStyle = CellPropertyDefine.CBS_SOLID;
		m_cBorderStyle.setSelectedItem(borderStyle);
		m_cBorderStyle.setToolTipText("边框风格");
		m_cBorderStyle.addActionListener(borderStyleAction);
		m_cBorderStyle.getEditor().addActionListener(borderStyleAction);
		add(m_cBorderStyle,null);
		m_cBorderColor = new ColorComboBox();
		borderColor = new Integer(Color.black.getRGB());
		m_cBorderColor.setMaximumSize(m_cBorderColor.getPreferredSize());
		m_cBorderColor.setToolTipText("边框颜色");
		m_cBorderColor.addActionListener(borderColorAction);
		add(m_cBorderColor,null);
		m_cBorderLine = new BorderComboBox();

		m_cBorderLine.setMaximumSize(m_cBorderLine.getPreferredSize());
		// Starts the border line combo on the entry Integer 5.
		m_cBorderLine.setSelectedItem(new Integer(5));
		m_cBorderLine.setToolTipText("边框");
		m_cBorderLine.addActionListener(borderLineAction);
		m_cBorderLine.getEditor().addActionListener(borderLineAction);

		add(m_cBorderLine,null);
		icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_BRUSH.gif");
		m_bBrush = new SmallToggleButton(false, icon, icon, "格式刷");
 		m_bBrush.addActionListener(brushAction);
		add(m_bBrush);
		setEnable(false);
}

/**
 * Enables or disables every formatting control. Preview and save are changed only when disabling,
 * because their enabled state otherwise comes from producer-2 messages in receive.
 */
public void setEnable(boolean b)
{
	if (!b)
	{
		m_preview.setEnabled(b);
		m_save.setEnabled(b);
  }
 	m_cbFonts.setEnabled(b);

  m_cbSizes.setEnabled(b);

	m_bBold.setEnabled(b);

   m_bItalic.setEnabled(b);
   m_bUnder.setEnabled(b);
	 m_bLeft.setEnabled(b);
   m_bCenter.setEnabled(b);
   m_bRight.setEnabled(b);
   m_bMerge.setEnabled(b);
	 m_cPrecolor.setEnabled(b);
   m_cBackcolor.setEnabled(b);
   m_cBorderColor.setEnabled(b);
   m_cBorderWidth.setEnabled(b);
   m_cBorderStyle.setEnabled(b);
  m_cBorderLine.setEnabled(b);
 	 m_bBrush.setEnabled(b);
}

/**
 * Passing true hides the border controls and the format brush, and passing false shows them again;
 * the font and colour controls stay visible either way.
 */
public void refreshBar(boolean b)
{
	boolean bb = !b;
	m_cBorderColor.setVisible(bb);
	m_cBorderWidth.setVisible(bb);
	m_cBorderStyle.setVisible(bb);
	m_cBorderLine.setVisible(bb);
	m_bBrush.setVisible(bb);
}

/**
 * Sets b_PreventAction before touching any control so that listeners which check it do not send
 * the change back, and every return path clears it again. A null message throws before the flag is
 * set, and the result is always null.
 */
public Object receive(Message comm) throws Throwable
{
	if (comm == null) throw new Exception("Null Command Line");
	short page = comm.getProducer();
 	int center_type = comm.getName();
	b_PreventAction = true;
	switch(page)
	{
		// From producer 2, names 155 and 125 select the preview or save button and a Boolean
		// argument sets its enabled state. A null argument leaves the button unchanged, and any
		// other name is ignored.
		case 2:
		{
			JButton btn;
			switch(center_type)
			{
				case 155:
					btn = m_preview;
					break;
				case 125:
					btn = m_save;
					break;
				default:
					b_PreventAction = false;
					return null;
			}
			Boolean b = (Boolean)comm.getArgument();
			if (b!= null)
				btn.setEnabled(b);
			break;
		}
		// From producer 5, only name 1351 is handled. It enables the formatting controls even when
		// the argument map is null, and then syncs them to the cell named in that map.
		case 5:
		{
			switch(center_type)
			{
				case 1351:
					setEnable(true);
					break;
				default:
					b_PreventAction = false;
					return null;
			}

			HashMap map = (HashMap)comm.getArgument();

			if (map == null)
			{
				b_PreventAction = false;
				return null;
			}
			EditControl control = (EditControl)map.get("editcontrol");
			CellPosition noc = (CellPosition)map.get("cellposition");

			// Reads each cell property through the EditControl using the same codes the send
			// listeners below use; a null value leaves the matching control unchanged.
			Object val = control.getCellPropertyValue(noc,4301);
			if (val != null)
			{
				m_cbFonts.setSelectedItem(val);
			}
			val = control.getCellPropertyValue(noc,4302);
			if (val != null)
			{
				// A size may arrive as Integer or String. An Integer such as 12 becomes the code
				// "12" before selection, and values of other types are ignored.
				if (val instanceof Integer)
					m_cbSizes.x_setSelectedCodeItem((((Integer)val).toString()));
				else if (val instanceof String)
					m_cbSizes.x_setSelectedCodeItem(val);
			}

			val = control.getCellPropertyValue(noc,4303);
			if (val != null)
			{
				m_cPrecolor.setSelectedItem(val);
			}

			val = control.getCellPropertyValue(noc,4413);
			if (val != null)
			{
				m_cBackcolor.setSelectedItem(val);
			}

			val = control.getCellPropertyValue(noc,4304);
			if (val != null)
			{
				m_bBold.setSelected(((Boolean)val).booleanValue());
			}
			val = control.getCellPropertyValue(noc,4305);
			if (val != null)
			{
				m_bItalic.setSelected(((Boolean)val).booleanValue());
			}
			val = control.getCellPropertyValue(noc,4306);
			if (val != null)
			{
				m_bUnder.setSelected(((Boolean)val).booleanValue());
			}
			val = control.getCellPropertyValue(noc,4201);
			if (val != null)
			{
				// Compared by identity with the CellPropertyDefine alignment constants; a value
				// matching none of the three leaves the alignment toggles as they were.
				if (val == CellPropertyDefine.CA_CENTER)
					m_bCenter.setSelected(true);
				else if (val == CellPropertyDefine.CA_LEFT)
					m_bLeft.setSelected(true);
				else if (val == CellPropertyDefine.CA_RIGHT)
					m_bRight.setSelected(true);
			}
			// The merge state comes from the map itself, not from a cell property.
			val = map.get("mergestatus");
			if (val != null)
			{
				m_bMerge.setSelected(((Boolean)val).booleanValue());
			}
			break;
		}


	}
	b_PreventAction = false;
	return null;
}

/**
 * Sends the selected font family under code 4301 as a name-1200 message to consumer 5.
 */
private ActionListener fontFimalyAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4301,m_cbFonts.getSelectedItem());
			message.setArgument(argument);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * An editable JComboBox fires a "comboBoxEdited" event as well as a "comboBoxChanged" event when
 * text is typed, and skipping the first makes a typed size send once. Text that does not parse as
 * an integer, such as "12.5", shows a dialog and sends nothing.
 */
private ActionListener fontSizeAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			String result = ev.getActionCommand();
			if (result.equalsIgnoreCase("comboBoxEdited")) return;
			Integer size = null;
			try
			{
				size = new Integer((String)m_cbSizes.x_getSelectedItem());
				if (size.intValue() > 500)
				{}
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(parentFrame, "文字大小必须是个整数。");
				return;
			}

			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4302,size);
			message.setArgument(argument);

			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Sends the bold toggle's new state under code 4304.
 */
private ActionListener fontboldAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4304,new Boolean(m_bBold.isSelected()));
			message.setArgument(argument);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends name 1355 when the brush toggle becomes selected and 1356 when it is cleared; no argument
 * table is attached here.
 */
private ActionListener brushAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			m_bBrush = (SmallToggleButton)ev.getSource();
			if (m_bBrush.isSelected())
				message.setName(1355);
			else
				message.setName(1356);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Sends the italic toggle's state under code 4305.
 */
private ActionListener fontItalicAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4305,new Boolean(m_bItalic.isSelected()));
			message.setArgument(argument);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Sends the underline toggle's state under code 4306.
 */
private ActionListener fontUnderAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4306,new Boolean(m_bUnder.isSelected()));
			message.setArgument(argument);

			MessageDispatcher.send(message);

		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends CA_LEFT under code 4201; the ButtonGroup has already cleared the other alignment toggles.
 */
private ActionListener leftAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4201,CellPropertyDefine.CA_LEFT);
			message.setArgument(argument);

			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends CA_CENTER under code 4201 to consumer 5.
 */
private ActionListener centerAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4201,CellPropertyDefine.CA_CENTER);
			message.setArgument(argument);

			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends CA_RIGHT under code 4201 to consumer 5.
 */
private ActionListener rightAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
			argument.put(4201,CellPropertyDefine.CA_RIGHT);
			message.setArgument(argument);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Sends name 1300 when the merge toggle becomes selected and 1301 when it is cleared, with no
 * argument table.
 */
private ActionListener mergeAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if (b_PreventAction) return;
			argument.clear();
			message.setConsumer((short)5);

			m_bMerge = (SmallToggleButton)ev.getSource();
			if (m_bMerge.isSelected())
				message.setName(1300);
			else
				message.setName(1301);
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends the foreground colour as the Integer returned by getColor under code 4303; only the
 * dispatch itself is inside the try block.
 */
private ActionListener preColorAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		if (b_PreventAction) return;
		Integer color1 = m_cPrecolor.getColor();
		argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
		argument.put(4303,color1);
		message.setArgument(argument);
		try
		{
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};

/**
 * Sends the background colour under code 4413, which receive also reads back into m_cBackcolor.
 */
private ActionListener backColorAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		if (b_PreventAction) return;
		argument.clear();
			message.setConsumer((short)5);
			message.setName(1200);
		Integer color1 = m_cBackcolor.getColor();
		argument.put(4413,color1);
		message.setArgument(argument);
		try
		{
			MessageDispatcher.send(message);
		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Only records the chosen width; nothing is sent until a border line is picked.
 */
private ActionListener borderWidthAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		borderWidth = m_cBorderWidth.getSelectedItem();
	}
};

/**
 * Records the style through getLineStyle rather than getSelectedItem; it is likewise sent only
 * with a border line.
 */
private ActionListener borderStyleAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		borderStyle = m_cBorderStyle.getLineStyle();
	}
};

/**
 * Stores the chosen colour as the pending border colour and sends nothing.
 */
private ActionListener borderColorAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		if (b_PreventAction) return;
		borderColor = m_cBorderColor.getColor();
	}
};

/**
 * Sends four messages in a fixed order: colour as 1302, width as 1303, style as 1304 and the
 * selected border as 1305. The receiver therefore gets the pending settings before the border
 * choice. The raw value, not the argument table, is each message's argument.
 */
private ActionListener borderLineAction = new ActionListener()
{
	public void actionPerformed(ActionEvent ev)
	{
		argument.clear();
			message.setConsumer((short)5);
		try
		{
				message.setName(1302);
				message.setArgument(borderColor);
			MessageDispatcher.send(message);

				message.setName(1303);
				message.setArgument(borderWidth );//width
			MessageDispatcher.send(message);

			message.setName(1304)	;
				message.setArgument(borderStyle);//style
			MessageDispatcher.send(message);

			message.setName(1305);
				message.setArgument(m_cBorderLine.getBorder2());
			MessageDispatcher.send(message);

		}
		catch(Throwable e)
		{
			Tools.showException(e);
		}
	}
};
/**
 * Shows the toolbar alone in a frame for manual testing; with a null parent frame, the
 * invalid-size dialog has no owner window.
 */
public static void main(String args[])
{
		JFrame frame = new JFrame("ReportMenuBar Test");
		frame.setSize(600,400);
		ReportToolBar bar = new ReportToolBar(null);
		JPanel p = new JPanel();
		BorderLayout layout = new BorderLayout();
		p.setLayout(layout);
		p.add(bar,BorderLayout.NORTH);
		frame.getContentPane().add(p,BorderLayout.CENTER);

		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
}

}
