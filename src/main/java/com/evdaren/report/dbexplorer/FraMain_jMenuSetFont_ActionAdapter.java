/*
 * Lets the user choose a font in a dialog started from the static FraMain.jFontDefault, stores the
 * choice back there, applies it to the frame and its option object, then saves the options. Errors
 * are printed and not rethrown.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_jMenuSetFont_ActionAdapter implements ActionListener
{
    FraMain adaptee;

    FraMain_jMenuSetFont_ActionAdapter(FraMain framain)
    {
        super();
        adaptee = framain;
    }

    @Override
	public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            DialogFont dialogfont = new DialogFont(FraMain.jFontDefault, adaptee);
            dialogfont.setSize(250, 240);
            dialogfont.setLocation(300, 200);
            dialogfont.setResizable(false);
            dialogfont.show();
            // jFontDefault is static, so the new font is the default seen through the FraMain
            // class, not only by this frame.
            FraMain.jFontDefault = dialogfont.getFont();
            adaptee.setNewFont(FraMain.jFontDefault);
            adaptee.jDBExplorerOption.setNewFont(FraMain.jFontDefault);
            // Saving runs last so the stored options include the font just set.
            DBExplorerOption.save();
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
