/*
 * A modal dialog where the user picks a source .xls workbook and a target directory, then hands
 * both to an ExcelImporter and lists the files it writes. Each button sends its click through its
 * own adapter class to one of the package-private handlers here. The two browse handlers only fill
 * the text fields, and the transfer handler reads those fields back, so the fields are the only
 * state carried from step to step. Results and errors go to the text area, which each browse
 * action clears.
 */
package com.evdaren.report.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

public class DialogImportExcel extends JDialog {
    XYLayout xYLayout1 = new XYLayout();
    JTextField excelField = new JTextField();
    JLabel jLabel1 = new JLabel();
    JButton excelButton = new JButton();
    JLabel jLabel2 = new JLabel();
    JTextField saveToDirField = new JTextField();
    JButton dirButton = new JButton();
    JLabel jLabel3 = new JLabel();
    JTextArea resultArea = new JTextArea();
    Border border1;
    JButton transferButton = new JButton();
    JButton closeButton = new JButton();

    /**
     * If initialization fails, the stack trace is printed and the exception is swallowed, so the
     * dialog is still returned, possibly with a partly built layout.
     */
    public DialogImportExcel(JFrame frame) {
        super(frame);
        try {
            this.jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The lowered bevel border is used only on the result area, so the area looks like an
        // inset output panel.
        this.border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.gray, new Color(124, 124, 124), new Color(178, 178, 178));
        this.xYLayout1.setWidth(487);
        this.xYLayout1.setHeight(316);
        // Because the dialog is modal, showing it blocks input to the owner frame until the dialog
        // is closed.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("导入Excel文件");
        this.setSize(485, 360);
        this.getContentPane().setLayout(this.xYLayout1);
        this.jLabel1.setFont(new Font("Dialog", 0, 12));
        this.jLabel1.setMaximumSize(new Dimension(65, 18));
        this.jLabel1.setText("Excel源文件");
        this.excelField.setText("");
        this.excelButton.setText("...");
        this.excelButton.addActionListener(new DialogImportExcel_excelButton_actionAdapter(this));
        this.jLabel2.setFont(new Font("Dialog", 0, 12));
        this.jLabel2.setToolTipText("");
        this.jLabel2.setText("保存到目录");
        this.dirButton.setText("...");
        this.dirButton.addActionListener(new DialogImportExcel_dirButton_actionAdapter(this));
        this.saveToDirField.setText("");
        this.jLabel3.setFont(new Font("Dialog", 0, 12));
        this.jLabel3.setText("执行结果：");
        this.resultArea.setBackground(Color.white);
        this.resultArea.setBorder(this.border1);
        this.resultArea.setText("");
        this.resultArea.setLineWrap(true);
        this.resultArea.setWrapStyleWord(true);
        this.transferButton.setFont(new Font("Dialog", 0, 12));
        this.transferButton.setMaximumSize(new Dimension(58, 28));
        this.transferButton.setMargin(new Insets(2, 2, 2, 2));
        this.transferButton.setText("执行转换");
        this.transferButton.addActionListener(new DialogImportExcel_transferButton_actionAdapter(this));
        this.closeButton.setFont(new Font("Dialog", 0, 12));
        this.closeButton.setText("关闭");
        this.closeButton.addActionListener(new DialogImportExcel_closeButton_actionAdapter(this));
        this.getContentPane().add(this.jLabel1, new XYConstraints(26, 29, -1, -1));
        this.getContentPane().add(this.excelField, new XYConstraints(96, 27, 317, -1));
        this.getContentPane().add(this.excelButton, new XYConstraints(423, 27, 35, 22));
        this.getContentPane().add(this.saveToDirField, new XYConstraints(96, 63, 317, -1));
        this.getContentPane().add(this.jLabel2, new XYConstraints(26, 66, 67, -1));
        this.getContentPane().add(this.dirButton, new XYConstraints(423, 63, 35, 22));
        this.getContentPane().add(this.jLabel3, new XYConstraints(26, 95, -1, -1));
        this.getContentPane().add(this.resultArea, new XYConstraints(27, 117, 432, 139));
        this.getContentPane().add(this.closeButton, new XYConstraints(383, 272, 75, -1));
        this.getContentPane().add(this.transferButton, new XYConstraints(294, 272, 75, -1));
    }

    /**
     * Clears any earlier result so stale output is not shown beside a newly chosen file.
     */
    void excelButton_actionPerformed(ActionEvent e) {
        this.resultArea.setText("");
        JFileChooser selectExcelFile = new JFileChooser();
        selectExcelFile.setFont(new Font("宋体", 0, 12));
        // Directories must pass the filter, or the user could not move through folders in the
        // chooser.
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File f) {
                // The extension check runs on the lower-cased name, so "REPORT.XLS" is accepted,
                // while "report.xlsx" and "data.csv" are hidden.
                if(!f.isDirectory() && !f.getName().toLowerCase().endsWith(".xls")) {
                    return false;
                } else {
                    return true;
                }
            }

            public String getDescription() {
                return "Excel (*.xls)";
            }
        };
        selectExcelFile.setFileFilter(fileFilter);
        // The field changes only on approval, so cancelling keeps whatever path was there before.
        if(selectExcelFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.excelField.setText(selectExcelFile.getSelectedFile().getAbsolutePath());
        }

    }

    void dirButton_actionPerformed(ActionEvent e) {
        this.resultArea.setText("");
        JFileChooser selectDir = new JFileChooser();
        selectDir.setFont(new Font("宋体", 0, 12));
        // This filter hides plain files, and the directories-only mode set below makes the
        // selected entry itself a directory.
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory();
            }

            public String getDescription() {
                return "";
            }
        };
        selectDir.setFileFilter(fileFilter);
        // Mode 1 is JFileChooser.DIRECTORIES_ONLY.
        selectDir.setFileSelectionMode(1);
        if(selectDir.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.saveToDirField.setText(selectDir.getSelectedFile().getAbsolutePath());
        }

    }

    void transferButton_actionPerformed(ActionEvent e) {
        // Input is trimmed, so a field holding only spaces counts as empty and triggers the prompt
        // without running an import.
        String excel = this.excelField.getText().trim();
        if(excel.length() == 0) {
            JOptionPane.showMessageDialog(this, "请选择Excel源文件！");
        } else {
            String dir = this.saveToDirField.getText().trim();
            if(dir.length() == 0) {
                JOptionPane.showMessageDialog(this, "请选择保存到哪个目录！");
            } else {
                try {
                    // The importer is built from the source path, and saveTo returns the paths of
                    // the files it wrote into the chosen directory.
                    ExcelImporter importer = new ExcelImporter(excel);
                    String[] files = importer.saveTo(dir);
                    // For two returned files, the text is the success header with the count 2,
                    // then each path on its own line indented by four spaces.
                    String text = String.valueOf((new StringBuffer(String.valueOf("已成功转换"))).append(files.length).append("个文件：\n"));

                    for(int i = 0; i < files.length; ++i) {
                        text = String.valueOf(text + String.valueOf("    " + files[i] + "\n"));
                    }

                    this.resultArea.setText(text);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String text1 = String.valueOf((new StringBuffer("转换过程中发生错误：")).append(ex.getMessage()).append("\n详细错误堆栈信息请到系统输出窗口查看."));
                    this.resultArea.setText(text1);
                }

            }
        }
    }

    void closeButton_actionPerformed(ActionEvent e) {
        // The dialog is hidden first, then dispose releases its native window resources.
        this.hide();
        this.dispose();
    }
}
