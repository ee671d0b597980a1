/*
 * Lets a user choose border lines for cells and previews them on a 2×2 demo grid. The three combo
 * boxes set a current pen: style SS, color CC and width WW. Each edge or preset button applies
 * that pen to one or more of the six edge slots and then calls redrawDemo, which copies every slot
 * onto the demo cells. Callers may seed slots with setInitBorder, show the dialog, then read
 * getOption and getBorderSetting. init must run before the combo listeners are attached, and
 * jbInit keeps that order.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.control.ScanControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DialogCellBorder extends JDialog {
    JPanel panel1 = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout3 = new XYLayout();
    Border border1;
    TitledBorder titledBorder1;
    ColorComboBox jCBColor = new ColorComboBox();
    LineCellStyleComboBox jCBStyle = new LineCellStyleComboBox();
    /**
     * Width choices for the pen. jCBWidth_actionPerformed casts the selection back to Float, so
     * every entry here must stay a Float.
     */
    JComboBox jCBWidth = new JComboBox(new Float[] { new Float(0.5),
            new Float(0.75), new Float(1), new Float(1.5), new Float(2),
            new Float(3), new Float(4) });

    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    /**
     * The three preset buttons are plain JButtons. The six edge buttons are toggles whose look is
     * set by setButtonStatus, not by their selected state.
     */
    JButton jTBPlus = new JButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_PLUS.gif"));
    JButton jTBNone = new JButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_NONE.gif"));
    JButton jTBRect = new JButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_RECT.gif"));
    JToggleButton jTBT = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_T.gif"));
    JToggleButton jTBB = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_B.gif"));
    JToggleButton jTBL = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_L.gif"));
    JToggleButton jTBR = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_R.gif"));
    JToggleButton jTBH = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_H.gif"));
    JToggleButton jTBV = new JToggleButton(
            Tools.getImageIcon("/com/evdaren/report/ide/resources/B_V.gif"));
    /**
     * Read-only preview grid. Only cells c1 to c4 are styled; they form the 2×2 block that
     * redrawDemo draws into.
     */
    ScanControl scDemo = new ScanControl();
    JPanel jPanel2 = new JPanel();
    JButton jBOK = new JButton();
    JButton jBCancel = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border2;
    TitledBorder titledBorder2;
    Border border3;
    TitledBorder titledBorder3;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel7 = new JLabel();

    /**
     * Dialog result: -1 until a button closes the dialog, 0 after OK, 2 after Cancel.
     */
    int m_option = -1;

    /**
     * Row and column positions of the four preview cells inside the 3×3 demo CellSet. Row 0 and
     * column 0 stay outside this block.
     */
    CellPosition c1 = new CellPosition(1, 1);
    CellPosition c2 = new CellPosition(1, 2);
    CellPosition c3 = new CellPosition(2, 1);
    CellPosition c4 = new CellPosition(2, 2);

    /**
     * Shared bevel borders that setButtonStatus swaps onto the edge buttons. Raised means the edge
     * carries no line; lowered means it carries one.
     */
    Border BDU = BorderFactory.createRaisedBevelBorder();
    Border BDD = BorderFactory.createLoweredBevelBorder();

    /**
     * Colors are kept as RGB ints from Color.getRGB. CC, SS and WW together form the current pen;
     * each other letter holds the pen last applied to that edge.
     */
    Integer CC 	/* Current */, TC /* top */, BC /* bottom */, LC /* left */,
            RC /* right */, HC /* horizontal */, VC /* vertical */,
            XC;
    Integer SS /* current */, TS /* top */, BS /* bottom */, LS /* left */,
            RS /* right */, HS /* horizontal */, VS /* vertical */;
    Float WW /* current */, TW /* top */, BW /* bottom */, LW /* left */,
            RW /* right */, HW /* horizontal */, VW /* vertical */,
            XW;
    /**
     * Counts redrawDemo calls. setColorEgg receives the value from before the increment, so the
     * first redraw passes 0.
     */
    int colorEgg = 0;
    /**
     * A failure in jbInit is reported through Tools.showException and not thrown, so the
     * constructor still returns a dialog. OK is made the default button for Enter.
     */
    public DialogCellBorder(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
            setResizable(false);
            Tools.centerWindow(this);
            getRootPane().setDefaultButton(jBOK);
            jBOK.requestFocus();
        } catch (Exception ex) {
            Tools.showException(ex);
        }
    }

    public DialogCellBorder() {
        this(null, "", false);
    }

    /**
     * Builds the preview content and the starting state: every edge NOTMODIFIED, and a pen of
     * SOLID, black and 0.5. jbInit calls this before any combo listener is registered, so
     * selecting SS in jCBStyle here does not run jCBStyle_actionPerformed.
     */
    void init() {
        scDemo.setEditable(false);
        scDemo.setCellSet(new CellSet(3, 3));
        scDemo.setCellPropertyValue(1, 0, 3101, new Integer(60));
        scDemo.setCellPropertyValue(2, 0, 3101, new Integer(60));

        scDemo.setCellPropertyValue(c1, 4201, CellPropertyDefine.CA_CENTER);
        scDemo.setCellPropertyValue(c2, 4201, CellPropertyDefine.CA_CENTER);
        scDemo.setCellPropertyValue(c3, 4201, CellPropertyDefine.CA_CENTER);
        scDemo.setCellPropertyValue(c4, 4201, CellPropertyDefine.CA_CENTER);

        scDemo.setCellPropertyValue(c1, 4301, "黑体");
        scDemo.setCellPropertyValue(c2, 4301, "黑体");
        scDemo.setCellPropertyValue(c3, 4301, "黑体");
        scDemo.setCellPropertyValue(c4, 4301, "黑体");
        scDemo.setCellPropertyValue(c1, 4302, "18");
        scDemo.setCellPropertyValue(c2, 4302, "18");
        scDemo.setCellPropertyValue(c3, 4302, "18");
        scDemo.setCellPropertyValue(c4, 4302, "18");
        scDemo.setCellPropertyValue(c1, 4102, "通用");
        scDemo.setCellPropertyValue(c2, 4102, "报表");
        scDemo.setCellPropertyValue(c3, 4102, "演示");
        scDemo.setCellPropertyValue(c4, 4102, "星河");

        // Each cell side written below starts as NOTMODIFIED, the same value the edge fields get.
        // This keeps the preview and getBorderSetting in step before any click.
        Integer emptyS = CellPropertyDefine.CBS_NOTMODIFIED;
        SS = CellPropertyDefine.CBS_SOLID;
        jCBStyle.setSelectedItem(SS);

        TS = BS = LS = RS = HS = VS = emptyS;
        scDemo.setCellPropertyValue(c1, 4407, emptyS); //top
        scDemo.setCellPropertyValue(c1, 4401, emptyS); //left
        scDemo.setCellPropertyValue(c2, 4407, emptyS); //top
        scDemo.setCellPropertyValue(c2, 4401, emptyS); //left
        scDemo.setCellPropertyValue(c2, 4404, emptyS); //right
        scDemo.setCellPropertyValue(c3, 4407, emptyS); //top
        scDemo.setCellPropertyValue(c3, 4401, emptyS); //left
        scDemo.setCellPropertyValue(c3, 4410, emptyS); //bottom
        scDemo.setCellPropertyValue(c4, 4407, emptyS); //top
        scDemo.setCellPropertyValue(c4, 4401, emptyS); //left
        scDemo.setCellPropertyValue(c4, 4410, emptyS); //bottom
        scDemo.setCellPropertyValue(c4, 4404, emptyS); //right

        Integer blackC = new Integer(Color.black.getRGB());
        CC = TC = BC = LC = RC = HC = VC = XC = blackC;

        Float w05 = new Float(0.5);
        WW = TW = BW = LW = RW = HW = VW = w05;
    }

    /**
     * Returns a new map keyed by edge letter (T, B, L, R, H, V) plus S for style, C for color or W
     * for width; for example, "LW" is the left width. An edge left untouched reports NOTMODIFIED,
     * black and 0.5 from init.
     */
    public HashMap getBorderSetting() {
        HashMap result = new HashMap();
        result.put("TS", TS);
        result.put("TC", TC);
        result.put("TW", TW);

        result.put("BS", BS);
        result.put("BC", BC);
        result.put("BW", BW);

        result.put("LS", LS);
        result.put("LC", LC);
        result.put("LW", LW);

        result.put("RS", RS);
        result.put("RC", RC);
        result.put("RW", RW);

        result.put("HS", HS);
        result.put("HC", HC);
        result.put("HW", HW);

        result.put("VS", VS);
        result.put("VC", VC);
        result.put("VW", VW);

        return result;
    }

    /**
     * Always clears the toggle's selected state, so the bevel alone shows whether the edge carries
     * a line. NOTMODIFIED or NONE get the raised border; any other style gets the lowered one.
     */
    void setButtonStatus(JToggleButton jTB, Integer bs) {
        jTB.setSelected(false);
        if (bs == CellPropertyDefine.CBS_NOTMODIFIED
                || bs == CellPropertyDefine.CBS_NONE) {
            jTB.setBorder(BDU);
        } else {
            jTB.setBorder(BDD);
        }
    }

    /**
     * Seeds one edge from existing settings; an index not listed in the switch changes no edge.
     * When the style is a real line, it also becomes the current pen and the combo boxes move to
     * it, so the last such edge seeded wins. The preview is not refreshed here; redrawDemo must be
     * called afterwards.
     */
    public void setInitBorder(int borderIndex, Integer bs, Integer fc, Float fw) {
        if (bs != CellPropertyDefine.CBS_NONE
                && bs != CellPropertyDefine.CBS_NOTMODIFIED) {
            SS = bs;
            CC = fc;
            WW = fw;
            jCBStyle.setSelectedItem(SS);
            jCBColor.setSelectedItem(CC);
            jCBWidth.setSelectedItem(WW);
        }
        switch (borderIndex) {
        case 1: // left
            LS = bs;
            LC = fc;
            LW = fw;
            break;
        case 2: // right
            RS = bs;
            RC = fc;
            RW = fw;
            break;
        case 3: // top
            TS = bs;
            TC = fc;
            TW = fw;
            break;
        case 4: // bottom
            BS = bs;
            BC = fc;
            BW = fw;
            break;
        case 8: // horizontal
            HS = bs;
            HC = fc;
            HW = fw;
            break;
        case 9: // vertical
            VS = bs;
            VC = fc;
            VW = fw;
            break;
        }
    }

    /**
     * Pushes all six edge slots onto the preview and resets the edge buttons. Top goes to c1 and
     * c2, bottom to c3 and c4, left to c1 and c3, and right to c2 and c4. The horizontal inner
     * line is stored as the top of c3 and c4, and the vertical inner line as the right of c1 and
     * c3, so no two slots write the same cell property.
     */
    public void redrawDemo() {
        setColorEgg(colorEgg++);

        setButtonStatus(jTBT, TS);
        scDemo.setCellPropertyValue(c1, 4409, TC); //top
        scDemo.setCellPropertyValue(c1, 4407, TS); //top
        scDemo.setCellPropertyValue(c1, 4408, TW); //top
        scDemo.setCellPropertyValue(c2, 4409, TC); //top
        scDemo.setCellPropertyValue(c2, 4407, TS); //top
        scDemo.setCellPropertyValue(c2, 4408, TW); //top

        setButtonStatus(jTBB, BS);
        scDemo.setCellPropertyValue(c3, 4412, BC); //bottom
        scDemo.setCellPropertyValue(c3, 4410, BS); //bottom
        scDemo.setCellPropertyValue(c3, 4411, BW); //bottom
        scDemo.setCellPropertyValue(c4, 4412, BC); //bottom
        scDemo.setCellPropertyValue(c4, 4410, BS); //bottom
        scDemo.setCellPropertyValue(c4, 4411, BW); //bottom

        setButtonStatus(jTBL, LS);
        scDemo.setCellPropertyValue(c1, 4403, LC); //left
        scDemo.setCellPropertyValue(c1, 4401, LS); //left
        scDemo.setCellPropertyValue(c1, 4402, LW); //left
        scDemo.setCellPropertyValue(c3, 4403, LC); //left
        scDemo.setCellPropertyValue(c3, 4401, LS); //left
        scDemo.setCellPropertyValue(c3, 4402, LW); //left

        setButtonStatus(jTBR, RS);
        scDemo.setCellPropertyValue(c2, 4406, RC); //right
        scDemo.setCellPropertyValue(c2, 4404, RS); //right
        scDemo.setCellPropertyValue(c2, 4405, RW); //right
        scDemo.setCellPropertyValue(c4, 4406, RC); //right
        scDemo.setCellPropertyValue(c4, 4404, RS); //right
        scDemo.setCellPropertyValue(c4, 4405, RW); //right

        setButtonStatus(jTBH, HS);
        scDemo.setCellPropertyValue(c3, 4409, HC); //horizontal
        scDemo.setCellPropertyValue(c3, 4407, HS); //horizontal
        scDemo.setCellPropertyValue(c3, 4408, HW); //horizontal
        scDemo.setCellPropertyValue(c4, 4409, HC); //horizontal
        scDemo.setCellPropertyValue(c4, 4407, HS); //horizontal
        scDemo.setCellPropertyValue(c4, 4408, HW); //horizontal

        setButtonStatus(jTBV, VS);
        scDemo.setCellPropertyValue(c1, 4406, VC); //vertical
        scDemo.setCellPropertyValue(c1, 4404, VS); //vertical
        scDemo.setCellPropertyValue(c1, 4405, VW); //vertical
        scDemo.setCellPropertyValue(c3, 4406, VC); //vertical
        scDemo.setCellPropertyValue(c3, 4404, VS); //vertical
        scDemo.setCellPropertyValue(c3, 4405, VW); //vertical
    }

    /**
     * Runs init first, so the pen and edge state exist before any listener is registered. It then
     * places the controls at absolute XYLayout coordinates: presets across the top, edge toggles
     * around the preview, and the pen combos in the titled panel on the right.
     */
    private void jbInit() throws Exception {
        init();

        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                new Color(165, 163, 151));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(165, 163, 151)), "线条");
        border2 = BorderFactory.createEtchedBorder(Color.white, new Color(165,
                163, 151));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(165, 163, 151)), "");
        border3 = BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(165, 163, 151)), "边框");
        panel1.setLayout(xYLayout2);
        getContentPane().setLayout(borderLayout1);
        // jLabel1 is placed 2 pixels high, so its etched border works as a separator under the
        // preset row. The titled border of jLabel2 frames the edge area.
        jLabel1.setBorder(titledBorder2);
        jLabel1.setToolTipText("");
        jLabel1.setText("");
        jLabel2.setBorder(titledBorder3);
        jLabel2.setText("");
        jPanel1.setLayout(xYLayout3);
        jPanel1.setBorder(titledBorder1);
        jLabel3.setText("颜色");
        jLabel4.setText("风格");
        jLabel5.setText("粗度");
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.addActionListener(new DialogCellBorder_jBOK_actionAdapter(this));
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogCellBorder_jBCancel_actionAdapter(
                this));
        jTBNone
                .addActionListener(new DialogCellBorder_jTBNone_actionAdapter(
                        this));
        jTBRect
                .addActionListener(new DialogCellBorder_jTBRect_actionAdapter(
                        this));
        jTBPlus
                .addActionListener(new DialogCellBorder_jTBPlus_actionAdapter(
                        this));
        jTBL.addActionListener(new DialogCellBorder_jTBL_actionAdapter(this));
        jTBV.addActionListener(new DialogCellBorder_jTBV_actionAdapter(this));
        jTBR.addActionListener(new DialogCellBorder_jTBR_actionAdapter(this));
        jTBT.addActionListener(new DialogCellBorder_jTBT_actionAdapter(this));
        jTBH.addActionListener(new DialogCellBorder_jTBH_actionAdapter(this));
        jTBB.addActionListener(new DialogCellBorder_jTBB_actionAdapter(this));
        jTBL.setBorder(BorderFactory.createRaisedBevelBorder());
        jTBV.setBorder(BorderFactory.createRaisedBevelBorder());
        jTBR.setBorder(BorderFactory.createRaisedBevelBorder());
        jTBT.setBorder(BorderFactory.createRaisedBevelBorder());
        jTBT.setContentAreaFilled(true);
        jTBH.setBorder(BorderFactory.createRaisedBevelBorder());
        jTBB.setBorder(BorderFactory.createRaisedBevelBorder());
        jLabel7.setText("预置");
        jCBColor.addActionListener(new DialogCellBorder_jCBColor_actionAdapter(
                this));
        jCBStyle.addActionListener(new DialogCellBorder_jCBStyle_actionAdapter(
                this));
        jCBWidth.addActionListener(new DialogCellBorder_jCBWidth_actionAdapter(
                this));
        jPanel1.add(jLabel3, new XYConstraints(14, 5, -1, -1));
        jPanel1.add(jCBColor, new XYConstraints(14, 27, 148, -1));
        jPanel1.add(jCBWidth, new XYConstraints(14, 190, 148, -1));
        jPanel1.add(jLabel5, new XYConstraints(14, 165, -1, -1));
        jPanel1.add(jCBStyle, new XYConstraints(14, 109, 148, -1));
        jPanel1.add(jLabel4, new XYConstraints(14, 87, -1, -1));
        panel1.add(jLabel2, new XYConstraints(10, 73, 218, 209));
        panel1.add(jTBRect, new XYConstraints(108, 43, 30, -1));
        panel1.add(jTBNone, new XYConstraints(41, 43, 30, -1));
        panel1.add(jTBPlus, new XYConstraints(175, 43, 30, -1));
        panel1.add(jLabel1, new XYConstraints(15, 33, 218, 2));
        panel1.add(jLabel7, new XYConstraints(16, 14, -1, -1));
        panel1.add(jTBB, new XYConstraints(22, 236, 30, 27));
        panel1.add(jTBT, new XYConstraints(22, 137, 30, 27));
        panel1.add(jTBH, new XYConstraints(22, 187, 30, 27));
        panel1.add(scDemo, new XYConstraints(58, 137, 151, 126));
        panel1.add(jTBL, new XYConstraints(58, 102, 30, 27));
        panel1.add(jTBV, new XYConstraints(119, 102, 30, 27));
        panel1.add(jTBR, new XYConstraints(179, 102, 30, 27));
        panel1.add(jPanel1, new XYConstraints(243, 7, 188, 273));
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jBOK, null);
        jPanel2.add(jBCancel, null);
        getContentPane().add(panel1, BorderLayout.CENTER);
    }

    /**
     * Shows the dialog on its own, with no owner and not modal; show is the older form of
     * setVisible(true).
     */
    public static void main(String[] args) {
        DialogCellBorder dialog = new DialogCellBorder();
        dialog.show();
    }

    public int getOption() {
        return m_option;
    }

    /**
     * Cancel records 2 but keeps the edits in the edge fields, so getBorderSetting still returns
     * them. getOption tells the caller whether to use them.
     */
    void jBCancel_actionPerformed(ActionEvent e) {
        m_option = 2;
        dispose();
    }

    /**
     * Every edge button follows this order. getBorderStyle must compare the edge's old color and
     * width before they are overwritten with the pen. Otherwise, with pen style SOLID, an edge
     * that is SOLID red would be set to blue first and then match the pen, so the click would
     * remove it instead of recoloring it.
     */
    void jTBL_actionPerformed(ActionEvent e) {
        LS = getBorderStyle(LS, LC, LW);
        LC = CC;
        LW = WW;
        redrawDemo();
    }

    void jTBV_actionPerformed(ActionEvent e) {
        VS = getBorderStyle(VS, VC, VW);
        VC = CC;
        VW = WW;
        redrawDemo();
    }

    void jTBR_actionPerformed(ActionEvent e) {
        RS = getBorderStyle(RS, RC, RW);
        RC = CC;
        RW = WW;
        redrawDemo();
    }

    void jTBT_actionPerformed(ActionEvent e) {
        TS = getBorderStyle(TS, TC, TW);
        TC = CC;
        TW = WW;
        redrawDemo();
    }

    void jTBH_actionPerformed(ActionEvent e) {
        HS = getBorderStyle(HS, HC, HW);
        HC = CC;
        HW = WW;
        redrawDemo();
    }

    /**
     * Chooses an edge's new style on a click. It returns the pen style SS when the edge has no
     * line yet, or when it differs from the pen in style, color or width; it returns NONE only
     * when the edge already matches the pen exactly. Example: with a SOLID, black, 0.5 pen, a
     * NOTMODIFIED edge becomes SOLID and a second click makes it NONE.
     */
    Integer getBorderStyle(Integer OS, Integer OC, Float OW) {
        if (same(OS, CellPropertyDefine.CBS_NONE)
                || same(OS, CellPropertyDefine.CBS_NOTMODIFIED) || !same(OS, SS)
                || !same(OC, CC) || !same(OW, WW)) {
            return SS;
        }
        return CellPropertyDefine.CBS_NONE;
    }

    /**
     * Equality that allows null: two nulls match, null against non-null does not, and otherwise
     * equals decides.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    void jTBB_actionPerformed(ActionEvent e) {
        BS = getBorderStyle(BS, BC, BW);
        BC = CC;
        BW = WW;
        redrawDemo();
    }

    /**
     * Clears the style of all six edges but keeps their colors and widths, which getBorderSetting
     * still reports beside the NONE styles.
     */
    void jTBNone_actionPerformed(ActionEvent e) {
        TS = BS = LS = RS = HS = VS = CellPropertyDefine.CBS_NONE;
        redrawDemo();
    }

    /**
     * Applies the pen to the four outer edges without toggling; the inner lines H and V keep their
     * values.
     */
    void jTBRect_actionPerformed(ActionEvent e) {
        TS = SS;
        TC = CC;
        TW = WW;
        BS = SS;
        BC = CC;
        BW = WW;
        LS = SS;
        LC = CC;
        LW = WW;
        RS = SS;
        RC = CC;
        RW = WW;
        redrawDemo();
    }

    /**
     * Applies the pen to the two inner lines only, without toggling; the outer edges keep their
     * values.
     */
    void jTBPlus_actionPerformed(ActionEvent e) {
        HS = SS;
        HC = CC;
        HW = WW;
        VS = SS;
        VC = CC;
        VW = WW;
        redrawDemo();
    }

    // Replaces the demo cell texts when the redraw counter hits certain values.
    void setColorEgg(int i) {
        // The counter is matched against the char literals and 128 as int values. Any other value
        // returns at default without touching the preview; each listed case writes all four cells.
        String EGG1 = "";
        String EGG2 = "";
        String EGG3 = "";
        String EGG4 = "";
        switch (i) {
        case 'X':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 'D':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 'N':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 'v':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 'b':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 'l':
            EGG1 = "";
            EGG2 = "";
            EGG3 = "";
            EGG4 = "";
            break;
        case 128:
            EGG1 = "通用";
            EGG2 = "报表";
            EGG3 = "系统";
            EGG4 = "软件";
            break;
        default:
            return;
        }
        scDemo.setCellPropertyValue(c1, 4102, EGG1);
        scDemo.setCellPropertyValue(c2, 4102, EGG2);
        scDemo.setCellPropertyValue(c3, 4102, EGG3);
        scDemo.setCellPropertyValue(c4, 4102, EGG4);
    }

    /**
     * Changing a combo only updates the pen. No edge changes and nothing is redrawn until an edge
     * or preset button is pressed.
     */
    void jCBColor_actionPerformed(ActionEvent e) {
        CC = jCBColor.getColor();
    }

    void jCBStyle_actionPerformed(ActionEvent e) {
        SS = (Integer) jCBStyle.getSelectedItem();
    }

    /**
     * The width list holds only Float entries, so this cast always succeeds.
     */
    void jCBWidth_actionPerformed(ActionEvent e) {
        WW = (Float) jCBWidth.getSelectedItem();
    }

    /**
     * OK only records option 0 and closes the dialog; the chosen edges are read afterwards through
     * getBorderSetting.
     */
    void jBOK_actionPerformed(ActionEvent e) {
        m_option = 0;
        dispose();
    }
}
