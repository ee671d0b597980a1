/*
 * Redirects System.out and System.err into a Swing text area. The Console constructor wraps a
 * ConsoleOutputStream in a PrintStream and installs it for both streams; that stream buffers bytes
 * and appends them to the area at each newline or flush. main prints ten lines through the
 * redirected output, then copies the area's text to a file.
 */
package com.evdaren.base.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * 提供一个捕捉输出信息的工具
 * 比如我用开发工具（Eclipse or IDEA）中的控制台看到一点信息，我想把它写到一个关联的文本框中
 * 这种情况下就要使用此类了
 * 规则：首先定义一个文本框，然后作为类的参数构建对象，之后先运行一条系统输出，这时候文本框已经有相应文字了
 * 此后如果接着有文字输出，则追加在文本框中的旧文字后面
 * 
 */

public class Console 
{
   JTextArea jta = null;
   /** 捕捉输出类 */
   static class ConsoleOutputStream extends OutputStream
   {
      public void write(int b) throws IOException
      {
         baos.write(b);

         // Bytes build up until a newline, so each whole line is decoded at once and multi-byte
         // characters are not split.
         if (b == LF) 
         {
            flush();
         }
      }

      public void flush() throws IOException
      {
         jta.append(baos.toString());

         // Clearing the buffer keeps the next append from repeating text already shown.
         baos.reset();
      }
      private final Console console;
      
      byte LF;
      ByteArrayOutputStream baos;
      JTextArea jta = null;
      
      public ConsoleOutputStream(Console _console,JTextArea _jta)
      {
         super();
         console = _console;
         
         LF = (byte) '\n';
         baos = new ByteArrayOutputStream(17);
         
         jta = _jta;
      }
   }

   public Console(JTextArea _jta)
   {
      jta = _jta;
      
      ConsoleOutputStream cos = new ConsoleOutputStream(this,jta);
      PrintStream out = new PrintStream(cos);
      System.setOut(out);
      // Both streams share one buffer and one text area, so their output lands interleaved in the
      // same place.
      System.setErr(out);
   }

   public static void main(String[] args) throws Exception
   {
      JTextArea jta = new JTextArea();
      new Console(jta);

      String numberChineseString = "";

      String s1;

      for (int i = 0; i < 10; i++) 
      {
          s1 = "数字小写：" + i;
          System.out.println(s1);
          
      }

      PrintStream ps = new PrintStream(new FileOutputStream("d:\\console.txt"));

      // Holds the ten lines appended by the loop above.
      ps.println(jta.getText());
      ps.close();
   }
}
