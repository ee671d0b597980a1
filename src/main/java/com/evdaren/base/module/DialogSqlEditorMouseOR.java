/*
 * Mouse listener that, on a click count of exactly 2, rewrites the selected entry of the dialog's
 * jListExOR in place. It splits the entry on whitespace into a field and a direction and writes
 * back the field with the opposite direction.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

final class DialogSqlEditorMouseOR extends MouseAdapter
{
    final DialogSqlEditor dialog;

    DialogSqlEditorMouseOR(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() == 2)
        {
            int i = dialog.jListExOR.getSelectedIndex();
            String oldstr = dialog.jListExOR.data.getElementAt(i).toString();
            StringTokenizer st = new StringTokenizer(oldstr);
            String field = oldstr;
            String method = "";
            if(st.hasMoreTokens())
                    field = st.nextToken();
            if(st.hasMoreTokens())
                    method = st.nextToken();
            String newstr = field;
            // Any direction other than ASC, including none, becomes ASC. Examples: "NAME ASC"
            // becomes "NAME DESC"; "NAME DESC" and "NAME" become "NAME ASC". Tokens after the
            // second are dropped.
            if(method.equalsIgnoreCase("ASC"))
                newstr = newstr.concat(" DESC");
            else
                newstr = newstr.concat(" ASC");
            dialog.jListExOR.data.set(i, newstr);
       }
    }
}
