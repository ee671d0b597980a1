package com.evdaren.report.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.base.graph.GraphDataSource;
import com.evdaren.base.graph.GraphFont;
import com.evdaren.base.util.Escape;
import com.evdaren.report.engine.TransGraphProperty;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The chart property dialog (run under Xvfb): opened on a cell's graph(...) expression, a type
 * and a title changed, OK pressed; the expression it writes back reads as the chart definition
 * through GraphProperty and draws.
 */
public class GraphEditDialogTest {

    /**
     * Depth first, the first match wins. A non-null text is only for JButton searches, since it is
     * read through a JButton cast.
     */
    static Component find(Container c, Class cls, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component x = c.getComponent(i);
            if (cls.isInstance(x) && (text == null || text.equals(((JButton) x).getText()))) {
                return x;
            }
            if (x instanceof Container) {
                Component y = find((Container) x, cls, text);
                if (y != null) {
                    return y;
                }
            }
        }
        return null;
    }

    @Test
    public void dialogWritesTheDefinitionBack() throws Exception {
        GraphProperty init = new GraphProperty(null);
        init.setPropertyValue("type", "7");
        init.setPropertyValue("graphTitle", "Sales");
        init.setPropertyValue("categoryExp", "A1|A2");
        init.setPropertyValue("seriesValuesExp", "cost=B1&gain=C1|cost=B2&gain=C2");
        init.setPropertyValue("fonts", "0=Dialog,0,16,1,-16777216,0,0");
        init.setPropertyValue("alarmLines", "top=25,3,-65536");
        // The definition is quoted and escaped inside graph(...), the form a cell expression
        // holds.
        String cellExp = "graph(" + Escape.addEscAndQuote(init.toString()) + ")";

        GraphEditDialog d = new GraphEditDialog(cellExp, null);
        ((TypeSelectBox) find(d.getContentPane(), TypeSelectBox.class, null)).setValue(17);
        JTextField title = findText(d.getContentPane(), "Sales");
        title.setText("Profit, 2020");
        d.focusLost(new FocusEvent(title, FocusEvent.FOCUS_LOST)); // leaving the field stores it
        ((JButton) find(d.getContentPane(), JButton.class, "确定(O)")).doClick();
        assertEquals(JOptionPane.OK_OPTION, d.getOption());

        // read back as ReportDefine.getGraphProperty reads the cell's expression
        String exp = d.getGraphProperty();
        assertTrue(exp.startsWith("graph("));
        // "graph(" is 6 characters; the closing bracket is cut off too, and the quoted text is
        // unescaped.
        GraphProperty gp = new GraphProperty(Escape.removeEscAndQuote(exp.substring(6, exp.length() - 1)));
        d.dispose();

        assertEquals("17", gp.getPropertyValue("type"));
        // The comma in the title survives the escaping round trip.
        assertEquals("Profit, 2020", gp.getPropertyValue("graphTitle"));
        assertEquals("A1", gp.getCategories()[0]);
        // The series of category A2 is cost=B2 and gain=C2, so index 1 is gain.
        String[][] s = gp.getSeries("A2");
        assertEquals("gain", s[1][0]);
        assertEquals("C2", s[1][1]);
        GraphFont f = gp.getFont("0");
        // The size and bold come from the initial fonts setting, which the dialog never touched,
        // so they must be kept.
        assertEquals(16, f.getSize());
        assertTrue(f.isBold());
        ArrayList lines = gp.getAlarmLines();
        assertEquals(1, lines.size());
        AlarmLine line = (AlarmLine) lines.get(0);
        assertEquals("top", line.getName());
        assertEquals("25", line.getAlarmValue());
        assertEquals(-65536, line.getColor().intValue());

        // the definition carries every key the drawing needs
        GraphDataSource data = new GraphDataSource();
        for (int i = 1; i <= 2; i++) {
            GraphDataSource v = new GraphDataSource();
            // Only cost is given data; the missing gain must not stop the drawing.
            v.add("cost", new Integer(10 * i));
            data.add("A" + i, v);
        }
        assertTrue(TransGraphProperty.drawImage(gp, data, 200, 150, new StringBuffer()).length > 0);
    }

    /**
     * The first JTextField in depth-first order whose text equals text exactly.
     */
    static JTextField findText(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component x = c.getComponent(i);
            if (x instanceof JTextField && text.equals(((JTextField) x).getText())) {
                return (JTextField) x;
            }
            if (x instanceof Container) {
                JTextField y = findText((Container) x, text);
                if (y != null) {
                    return y;
                }
            }
        }
        return null;
    }
}
