/*
 * Draws each list row as a DataSource's name plus a connected or not-connected suffix: magenta
 * text while the source is open, black while it is closed. The background comes from the list's
 * selection state, and a focused cell gets the look-and-feel focus border. paintComponent draws
 * the background, border and text itself, splitting the text at tab characters and placing each
 * piece at a stop from getTab. getTab uses the stops given to setTabs, and m_defaultTab spacing
 * beyond them.
 */
package com.evdaren.base.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class DataSourceRenderer extends JLabel implements ListCellRenderer
{
    /**
     * Static and shared by all renderers; each constructor reassigns it.
     */
    protected static Border m_noFocusBorder;
    protected FontMetrics m_fm = null;
    protected Insets m_insets = new Insets( 0, 0, 0, 0 );
    protected int m_defaultTab = 50;
    protected int[] m_tabs = null;

    public DataSourceRenderer(){
        m_noFocusBorder = new EmptyBorder( 1, 1, 1, 1 );
        setOpaque( true );
        setBorder( m_noFocusBorder );
    }

    public Component getListCellRendererComponent( JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus ){
            // Every list value must be a DataSource, or the cast throws ClassCastException.
            DataSource ds=(DataSource)value;
            String n=ds.getSourceName();
            if(ds.isClosed()){
                setForeground( Color.black );
                setText( n+" [未连接]" );
            }
            else{
                setForeground( Color.magenta );
                setText( n+" [已连接]" );

            }

		    if ( isSelected ) {
			setBackground( list.getSelectionBackground() );
		    }
		    else {
			setBackground( list.getBackground() );
		    }
		    // Cells without focus get the 1-pixel empty border, so their text sits where it would
		    // if they had focus.
		    setBorder( cellHasFocus ? (Border) UIManager.getBorder(
			"List.focusCellHighlightBorder" ) : m_noFocusBorder );

		    // The same label is returned for every row, configured for the current one.
		    return this;
    }

    // Spacing of tab stops beyond the explicitly set ones
    public void setDefaultTab( int defaultTab ){
        m_defaultTab = defaultTab;
    }

    public int getDefaultTab(){
        return m_defaultTab;
    }

    public void setTabs( int[] tabs ){
        m_tabs = tabs;
    }

    public int[] getTabs(){
        return m_tabs;
    }

    /**
     * With no stops and the default 50, index 3 gives 150. With stops {30,80}, index 3 gives 80 +
     * 50*2 = 180. A non-null array must have at least one element.
     */
    public int getTab( int index ){
        if ( m_tabs == null )
            return m_defaultTab * index;

        int len = m_tabs.length;
        if ( index >= 0 && index < len )
            return m_tabs[index];

        return m_tabs[len-1] + m_defaultTab * ( index-len+1 );
    }

    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        // The color is restored at the end, so the Graphics is handed back unchanged.
        Color m_save = g.getColor();
        m_fm = g.getFontMetrics();
        g.setColor( getBackground() );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        getBorder().paintBorder( this, g, 0, 0, getWidth(), getHeight() );
        g.setColor( getForeground() );
        g.setFont( getFont() ); 

        m_insets = getInsets();
        int x = m_insets.left;
        // The baseline sits the font ascent below the top inset.
        int y = m_insets.top + m_fm.getAscent();

        StringTokenizer st = new StringTokenizer(getText(), "\t");
        while ( st.hasMoreTokens() ){
            String sNext = st.nextToken();
            g.drawString( sNext, x, y );
            x += m_fm.stringWidth( sNext );
            // The last piece takes no tab advance.
            if ( !st.hasMoreTokens() )
                break;

            // Advance to next tab stop
            int index = 0;
            // Moves to the first stop past x. With the default 50 and x = 60, stops 0 and 50 are
            // passed, so x becomes 100.
            while ( x >= getTab( index ) )
                index++;
            x = getTab( index );
        }
        g.setColor( m_save );
    }
}
