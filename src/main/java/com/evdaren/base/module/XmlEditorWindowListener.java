package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class XmlEditorWindowListener extends WindowAdapter
{
   /** My parent. */
   final XmlEditor xmlEditor;
   
   /** Construct an instance of my self from the supplied arguments. */
   XmlEditorWindowListener(XmlEditor xmlEditor)
   {
     super();
     this.xmlEditor = xmlEditor;
   }
   
   /**
    * @see WindowAdapter#windowClosing(WindowEvent)
    */
   public void windowClosing(WindowEvent e)
   {
   // The window is disposed only if nothing changed or the user agrees to discard, otherwise it
   // stays open.
   if (xmlEditor.canContinue()) xmlEditor.dispose();
   }}
