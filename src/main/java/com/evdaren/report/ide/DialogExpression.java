/*
 * Provides a modal dialog for building an expression string by inserting text at the caret of a
 * text area from operator buttons, a colour picker and double-clicks on dataset, field and
 * function lists. Function help is read once from a bundled text resource into a static table that
 * every later instance reuses. Selecting a dataset refills the field list from the name-to-fields
 * map given to the constructor. Callers construct the dialog and show it, and after it closes they
 * read getOption and getExpress.
 */
package com.evdaren.report.ide;

import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.util.Sentence;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogExpression
    extends JDialog
    implements ActionListener
{

	// 表达式输入区
    private JTextArea expArea; 

    /** 确定按钮 */
    private JButton okButton; 

    /** 取消按钮 */
    private JButton cancelButton; 

    /** 算术运算 -- 加 */
    private JButton plusButton; 

    /** 算术运算 -- 减 */
    private JButton minusButton; 

    /** 算术运算 -- 乘 */
    private JButton multiButton; 

    /** 算术运算 -- 除 */
    private JButton devideButton; 

    /** 关系运算 -- 大于 */
    private JButton gtButton; 

    /** 关系运算 -- 小于 */
    private JButton ltButton; 

    /** 左括弧 */
    private JButton zkhButton; 

    /** 右括弧 */
    private JButton ykhButton; 

    /** 逻辑运算 -- 与 */
    private JButton addButton; 

    /** 逻辑运算 -- 或 */
    private JButton orButton; 

    /** 逻辑运算 -- 非 */
    private JButton notButton; 

    /** 关系运算 -- 等号 */
    private JButton equalButton; 

    /** 函数帮助 */
    private JButton helpButton; 

    // 色彩输入
    private ColorComboBox ccb = new ColorComboBox();

    /** 可选数据集名列表 */
    JList dsList;

    /** 可选字段名列表 */
    JList fieldList;

    /** 可选函数名列表 */
    JList funcList;

    /** 函数帮助 */
    private FuncHelpDialog helpDialog;

    /** 所有函数的帮助信息：函数名、前缀、帮助内容 */
    static String funcs[][] = null;

    /** 退出时标志 0:确定 2:取消 */
    private int m_option = 2;

    /** 界面初始化数据集信息 */
    private HashMap dsMap;

    /** 宋体UI小字符 */
    private Font baseFont;

    /** 基础的文本域边框 */
    private Border baseBorder;

    /** 窗体内容面板 */
    private Container pane;

    /**
     * The keys of dataSets must be Strings, and each value must be a Vector of String field names,
     * because jbInit sorts the keys and the selection listener casts the values. main passes a
     * null frame, so no owner is required.
     */
    public DialogExpression(String exp
                            , HashMap dataSets
                            , JFrame frame)
    {
        super(frame);

        dsMap = dataSets; // 用于可选数据集及可选字段名更新
        baseFont = new Font("宋体", Font.PLAIN, 12);

        // 初始化函数帮助
        if (funcs == null) {
            // If reading fails, readFuncHelps returns an empty list, so funcs becomes a
            // zero-length array rather than staying null, and later instances do not try the
            // resource again.
            ArrayList funcList = readFuncHelps();
            // The rows allocated here are only placeholders; each is replaced by the String[3]
            // that readFuncHelps built.
            funcs = new String[funcList.size()][3];
            for (int i = 0; i < funcList.size(); i++) {
                funcs[i] = (String []) funcList.get(i);
            }
        }

        // The layout is built before setSize, so the fixed 570x450 size takes effect and the
        // centring below uses it.
        jbInit(exp);

        // 设置尺寸
        this.setSize(570, 450);

        Dimension dialogSize = this.getSize();
        Dimension screenSize = Toolkit.
            getDefaultToolkit().getScreenSize();

        // For example, on a 1280x800 screen the dialog's top-left corner lands at (355, 175).
        int startX = (screenSize.width - dialogSize.width) /2;
        int startY = (screenSize.height - dialogSize.height) /2;

        this.setLocation(startX, startY);
    }

    /**
     * Because createBaseGBC takes gridy before gridx, the grid holds the text area in row 0 across
     * columns 0 and 1 and the button panel in row 0, column 2. The three labels are in row 1 and
     * the dataset, field and function lists in row 2, in that column order.
     */
    private void jbInit(String exp) {
        setTitle("表达式编辑");
        setModal(true);

        pane = this.getContentPane();
        pane.setLayout(new GridBagLayout());

        // The border of a throwaway text field is kept so the look-and-feel default is available.
        baseBorder = new JTextField().getBorder();

        // 创建函数帮助对话框
        helpDialog = new FuncHelpDialog(this);

        // 创建表达式输入框
        expArea = new JTextArea(exp);
        expArea.setFont(baseFont);
        expArea.setLineWrap(true);

        GridBagConstraints gbc = createBaseGBC(0, 0, 1, 2);
        gbc.weightx = 1;
        gbc.insets = new Insets(12, 8, 3, 3);
        gbc.fill = GridBagConstraints.BOTH;

        JScrollPane expJsp = new JScrollPane(expArea
                                             , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                                             , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        expJsp.setPreferredSize(new Dimension(330, 100));
        pane.add(expJsp, gbc);

        gbc = createBaseGBC(0, 2, 1, 1);
        gbc.insets = new Insets(10, 38, 3, 10);
        pane.add(createButtonPanel(), gbc);

        // 可选数据集
        JLabel dsLabel = new JLabel("可选数据集");
        dsLabel.setFont(baseFont);
        pane.add(dsLabel, createBaseGBC(1, 0, 1, 1));

        // fieldList has to exist before dsList's first selection is set, because the selection
        // listener that initList adds to dsList writes its field names into fieldList.
        fieldList = new JList();
        // 可选数据集名
        int i = 0;
        // The names are copied into an array and sorted so the dataset list is alphabetical. An
        // empty map gives empty lists and no initial selection.
        String dsNames[] = new String[dsMap.size()];
        Iterator dsKeys = dsMap.keySet().iterator();
        while (dsKeys.hasNext()) {
            dsNames[i] = (String) dsKeys.next();
            i++;
        }
        Arrays.sort(dsNames);
        dsList = new JList(dsNames);
        // dsList must be assigned before initList runs, since initList compares the list with
        // dsList to decide whether to attach the field-refresh listener.
        initList(dsList);

        // Selecting the first dataset fires the selection listener, which fills the field list
        // with that dataset's sorted fields.
        if (dsNames.length > 0) {
            dsList.setSelectedIndex(0);
        }

        gbc = createBaseGBC(2, 0, 1, 1);
        gbc.weightx = 1;
        gbc.weighty = 1;
        pane.add(new JScrollPane(dsList), gbc);

        // 可选字段列表
        JLabel fieldLabel = new JLabel("可选字段");
        fieldLabel.setFont(baseFont);
        pane.add(fieldLabel, createBaseGBC(1, 1, 1, 1));

        initList(fieldList);
        gbc = createBaseGBC(2, 1, 1, 1);
        gbc.weightx = 1;
        gbc.weighty = 1;
        JScrollPane scroll = new JScrollPane(fieldList);
        pane.add(scroll, gbc);

        JPanel fJp = new JPanel(new BorderLayout());
        JLabel funcLabel = new JLabel("可选函数");
        funcLabel.setFont(baseFont);
        fJp.add(funcLabel, BorderLayout.WEST);
        helpButton = new JButton("函数帮助(H)");
        helpButton.setMnemonic('H');
        initButton(helpButton);
        helpButton.setPreferredSize(new Dimension(80, 20));
        fJp.add(helpButton, BorderLayout.EAST);
        pane.add(fJp, createBaseGBC(1, 2, 1, 1));

        // Each shown name is the prefix plus the name, which rebuilds the context line. For
        // example, a prefix "str:" and the name "left" show as "str:left". Position k in funcList
        // matches row k of funcs, and both the help button and the double-click handler rely on
        // that.
        String [] funcNames = new String[funcs.length];

        for (int k = 0; k < funcNames.length; k++) {
            funcNames[k] = funcs[k][1] + funcs[k][0];
        }
        funcList = new JList(funcNames);
        initList(funcList);
        scroll = new JScrollPane(funcList);
        pane.add(scroll, createBaseGBC(2, 2, 1, 1));
    }

    /**
     * 创建按钮面板
     * @return JPanel
     */
    private JPanel createButtonPanel() {
        // OK and Cancel sit side by side in row 0, the operator grid takes row 1 across both
        // columns, and the colour input takes row 2.
        JPanel buttonPanel = new JPanel(new GridBagLayout()); // 按钮面板

        okButton = new JButton("确定(O)");
        okButton.setMnemonic('O');
        initButton(okButton);

        GridBagConstraints gbc = createBaseGBC(0, 0, 1, 1);
        gbc.insets = new Insets(3, 8, 20, 3);
        gbc.weightx = 1;
        buttonPanel.add(okButton, gbc);

        cancelButton = new JButton("取消(C)");
        cancelButton.setMnemonic('C');
        initButton(cancelButton);
        gbc = createBaseGBC(0, 1, 1, 1);
        gbc.insets = new Insets(3, 8, 20, 3);
        gbc.weightx = 1;
        buttonPanel.add(cancelButton, gbc);

        // The grid has 3 rows of 4 columns, so the twelve operator buttons fill it row by row in
        // the order they are added.
        JPanel jp1 = new JPanel(new GridLayout(3, 4, 10, 10));

        plusButton = new JButton("+");
        initButton(plusButton);
        jp1.add(plusButton);

        minusButton = new JButton("-");
        initButton(minusButton);
        jp1.add(minusButton);

        multiButton = new JButton("*");
        initButton(multiButton);
        jp1.add(multiButton);

        devideButton = new JButton("/");
        initButton(devideButton);
        jp1.add(devideButton);

        gtButton = new JButton(">");
        initButton(gtButton);
        jp1.add(gtButton);

        ltButton = new JButton("<");
        initButton(ltButton);
        jp1.add(ltButton);

        zkhButton = new JButton("(");
        initButton(zkhButton);
        jp1.add(zkhButton);

        ykhButton = new JButton(")");
        initButton(ykhButton);
        jp1.add(ykhButton);

        addButton = new JButton("AND");
        initButton(addButton);
        jp1.add(addButton);

        orButton = new JButton("OR");
        initButton(orButton);
        jp1.add(orButton);

        notButton = new JButton("NOT");
        initButton(notButton);
        jp1.add(notButton);

        equalButton = new JButton("=");
        initButton(equalButton);
        jp1.add(equalButton);

        gbc = createBaseGBC(1, 0, 1, 2);
        buttonPanel.add(jp1, gbc);

        // Colour choices arrive in actionPerformed like button clicks and are inserted as an
        // integer RGB value.
        ccb.addActionListener(this);

        JPanel jp2 = new JPanel(new BorderLayout());
        JLabel l = new JLabel("颜色输入 ");
        l.setFont(baseFont);
        jp2.add(l, BorderLayout.WEST);
        jp2.add(ccb);

        gbc = createBaseGBC(2, 0, 1, 2);
        buttonPanel.add(jp2, gbc);

        return buttonPanel;
    }

    /**
     * The resource is read line by line. Any line that is not "{" becomes the current context, so
     * the last such line before a "{" names the block. Body lines follow until one that trims to
     * "}", and they are joined with newlines. A blank line clears the context, and a block whose
     * context is empty is dropped.
     */
    private ArrayList readFuncHelps() {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream("/com/evdaren/report/ide/resources/functions.txt");

            // No charset is given, so the platform default encoding decodes the resource.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            ArrayList helps = new ArrayList();
            String line = "";
            String context = "";
            String [] funcs = null;
            while ( (line = reader.readLine()) != null) {
                line = Sentence.replace(line, "\t", "", 1);
                line = line.trim();

                if (!line.equals("{")) {
                    context = line;
                    continue;
                } else {
                    StringBuffer sb = new StringBuffer();
                    while (true) {
                        line = reader.readLine();
                        if (line == null) {
                            // 帮助块未闭合即到文件尾，丢弃该块
                            return helps;
                        }
                        line = Sentence.replace(line, "\t", "    ", 1);
                        if (!line.trim().equals("}")) {
                            if (sb.length() == 0) {
                                sb.append(line);
                            } else {
                                sb.append("\n" + line);
                            }
                        } else {
                            break;
                        }
                    }

                    // For example, the context "str:left" has its colon at index 3, giving the
                    // prefix "str:" and the name "left". A colon at index 0 is ignored, so ":x"
                    // keeps ":x" as the name with an empty prefix.
                    if (context.length() > 0) {
                        funcs = new String[3];

                        int pos = context.indexOf(":");
                        String prefix = "";
                        String func = context;
                        if (pos > 0) {
                            prefix = context.substring(0, pos + 1);
                            func = context.substring(pos + 1);
                        }

                        funcs[0] = func;
                        funcs[1] = prefix;
                        funcs[2] = sb.toString();
                        helps.add(funcs);
                    }
                }
            }
            return helps;
        }  catch (Throwable e) {
            // If the resource is missing, the null stream makes the reader construction throw, and
            // that lands here. Any other failure also ends here, and the blocks read so far are
            // discarded in favour of the empty list returned below.
            JOptionPane.showMessageDialog(this, "没有找到函数帮助文件!");
        }  finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
        }

        return new ArrayList();
    }

    /**
     * The source component decides what happens. OK sets option 0 and Cancel sets 2, and both
     * close the help dialog and this dialog. Every other source inserts text at the caret.
     */
    public void actionPerformed(ActionEvent e) {
        JComponent comp = (JComponent)e.getSource();
        if (comp.equals(okButton)) {
            m_option = 0;
            helpDialog.dispose();
            dispose();
        } else if (comp.equals(cancelButton)) {
            m_option = 2;
            helpDialog.dispose();
            dispose();
        } else if (comp.equals(plusButton)) {
            addText2Exp(" + ");
        } else if (comp.equals(minusButton)) {
            addText2Exp(" - ");
        } else if (comp.equals(multiButton)) {
            addText2Exp(" * ");
        } else if (comp.equals(devideButton)) {
            addText2Exp(" / ");
        } else if (comp.equals(gtButton)) {
            addText2Exp(" > ");
        } else if (comp.equals(ltButton)) {
            addText2Exp(" < ");
        } else if (comp.equals(zkhButton)) {
            addText2Exp(" ( ");
        } else if (comp.equals(ykhButton)) {
            addText2Exp(" ) ");
        } else if (comp.equals(addButton)) {
            addText2Exp(" AND ");
        } else if (comp.equals(orButton)) {
            addText2Exp(" OR ");
        } else if (comp.equals(notButton)) {
            addText2Exp(" NOT ");
        } else if (comp.equals(ccb)) {
            Integer rgb = ccb.getColor();
            addText2Exp(String.valueOf(rgb.intValue()));
        } else if (comp.equals(equalButton)) {
            // Spaces before the caret are removed so that "=" can join a preceding comparison
            // sign. For example, "a > " with the caret at 4 scans back to '>' at 2, becomes "a >",
            // and then gets "= ", giving "a >= ".
            String exp = expArea.getText();
            int caretPos = expArea.getCaretPosition();
            if (caretPos > 0) {
                char c = ' ';
                // 去掉光标前的空格，全为空格时 startPos 为 -1
                int startPos;
                // If only spaces precede the caret, the loop ends with startPos at -1 and c at '
                // ', so all of them are removed and " = " is inserted.
                for (startPos = caretPos - 1; startPos >= 0; startPos--) {
                    c = exp.charAt(startPos);
                    if (c != ' ') {
                        break;
                    }
                }
                if (caretPos == exp.length()) {
                    expArea.setText(exp.substring(0, startPos+1));
                } else {
                    expArea.setText(exp.substring(0, startPos+1) + exp.substring(caretPos));
                    expArea.setCaretPosition(startPos+1);
                }

                if (c == '>' || c == '<' || c == '=') {
                    addText2Exp("= ");
                } else {
                    addText2Exp(" = ");
                }
            } else {
                addText2Exp(" = ");
            }
        } else if (comp.equals(helpButton)) {
            // The selected index is used directly as the row in funcs, which works only because
            // funcList was built in funcs order.
            int n = funcList.getSelectedIndex();
            if (n < 0) {
                JOptionPane.showMessageDialog(this, "请先选择一个函数!");
                return;
            }
            helpDialog.setFuncName(funcs[n][1]+funcs[n][0]);
            helpDialog.setFuncHelp(funcs[n][2]);
            helpDialog.show();
        }
    }

    final void addText2Exp(String v) {
        addText2Exp(v, false);
    }

    /**
     * Null or all-blank text is not inserted; only the focus returns to the text area. Otherwise v
     * goes in at the caret, or at the end if the caret is at or past it. When isFunc is true the
     * caret ends one character before the end of the inserted text. For example, "sum()" inserted
     * at 3 puts the caret at 3 + 5 - 1 = 7.
     */
    final void addText2Exp(String v, boolean isFunc) {

        if (v == null || v.trim().length() == 0) {
            expArea.requestFocus();
            return;
        }

        String exp = expArea.getText();
        int caretPos = expArea.getCaretPosition();

        if (caretPos == 0) {
            exp = v + exp;
        } else if (caretPos >= exp.length()) {
            exp += v;
        } else {
            exp = exp.substring(0, caretPos) +
                  v +
                  exp.substring(caretPos);
        }

        expArea.setText(exp);
        expArea.requestFocus();
        if (isFunc) {
            expArea.setCaretPosition(caretPos + v.length() -1);
        } else {
            expArea.setCaretPosition(caretPos + v.length());
        }
    }

    /**
     * Every button gets the same small font, margins and size hints, and registers this dialog as
     * its listener, which routes all clicks through actionPerformed.
     */
    private void initButton(JButton btn) {
        btn.setFont(baseFont);
        btn.setMargin(new Insets(2, 2, 2, 2));
        btn.setPreferredSize(new Dimension(30, 20));
        btn.setMaximumSize(new Dimension(40, 22));
        btn.setMinimumSize(new Dimension(30, 20));
        btn.addActionListener(this);
    }

    /**
     * Double-clicking inserts the selected item. A dataset is inserted as " name." ready for a
     * field name, a field is inserted as it stands, and a function is inserted by its name from
     * column 0 without its prefix.
     */
    private void initList(JList list) {
        list.setFont(baseFont);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JList src = (JList) e.getSource();
                    if (src.equals(dsList)) {
                        String dsName = (String) dsList.getSelectedValue();
                        if (dsName != null && dsName.trim().length() > 0) {
                            addText2Exp(" " + dsName + "."); // 插入数据集引用名
                        }
                    } else if (src.equals(fieldList)) {
                        String fieldName = (String) fieldList.getSelectedValue();
                        if (fieldName != null) {
                            addText2Exp(fieldName); // 插入字段
                        }
                    }else if (src.equals(funcList)) {
                        int n = funcList.getSelectedIndex();
                        if (n >= 0) {
                            addText2Exp(funcs[n][0], true); // 插入函数引用名
                        }
                    }
                }
            }
        });

        // Only the dataset list gets a selection listener, and the identity check depends on
        // dsList already being assigned when initList is called.
        if (list.equals(dsList)) {
            list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    String dsName = (String) dsList.getSelectedValue();
                    if (dsName != null && dsName.trim().length() > 0) {
                        // Each listed dataset must map to a Vector here. The field names are
                        // copied and sorted before replacing the field list's contents.
                        Vector fields = (Vector) dsMap.get(dsName);
                        String [] fieldNames = new String[fields.size()];
                        for (int i = 0; i < fields.size(); i++) {
                            fieldNames[i] = (String)fields.get(i);
                        }
                        Arrays.sort(fieldNames);
                        fieldList.setListData(fieldNames);
                    }
                }
            });
        }
    }

    /**
     * The parameters are given as row, column, height, width, so callers pass gridy first. Weights
     * default to zero, and only cells whose weights a caller raises take extra space.
     */
    private GridBagConstraints createBaseGBC(int gridy, int gridx, int gridheight, int gridwidth) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 8, 3, 3);
        gbc.fill = GridBagConstraints.BOTH;

        return gbc;
    }

    /**
     * Returns 0 after OK and 2 after Cancel. Because 2 is also the initial value, closing the
     * dialog any other way reads as Cancel.
     */
    public int getOption() {
        return m_option;
    }

    /**
     * Returns the current text whichever way the dialog closed, so callers check getOption to tell
     * a confirmed expression from an abandoned one.
     */
    public String getExpress() {
        return expArea.getText();
    }

    /**
     * Builds a demo with three datasets and no owner frame. Because ds3 repeats its column names,
     * they appear more than once in the sorted field list.
     */
    public static void main(String args[]) {
        HashMap dataSets = new HashMap();

        Vector v1 = new Vector();
        v1.add("field1");
        v1.add("field2");
        v1.add("field3");
        v1.add("field4");
        v1.add("field5");
        dataSets.put("ds1", v1);

        Vector v2 = new Vector();
        v2.add("ziduan1");
        v2.add("ziduan2");
        v2.add("ziduan3");
        v2.add("ziduan4");
        v2.add("ziduan5");
        dataSets.put("ds2", v2);

        Vector v3 = new Vector();
        v3.add("column1");
        v3.add("column2");
        v3.add("column3");
        v3.add("column4");
        v3.add("column5");
        v3.add("column1");
        v3.add("column2");
        v3.add("column3");
        v3.add("column4");
        v3.add("column5");
        v3.add("column1");
        v3.add("column2");
        v3.add("column3");
        v3.add("column4");
        v3.add("column5");
        dataSets.put("ds3", v3);

        DialogExpression dialog = new DialogExpression("ds1.select(id)", dataSets, null);
        dialog.show();
    }
}
