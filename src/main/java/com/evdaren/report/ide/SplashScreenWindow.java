/*
 * Shows an image centered on the screen in a borderless window and closes it automatically after
 * two seconds. The constructor blocks until the image has loaded, then starts a background thread
 * that sleeps and disposes the window. join lets the caller wait until that has happened.
 */
package com.evdaren.report.ide;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;

public class SplashScreenWindow extends Window
{
    private Image image;
    private Thread waitingThread;

    //参数：image 图像对象 timeout 超时时间（未使用）
    public SplashScreenWindow(final Image image, final long timeout) {
        // A new hidden Frame is created as the owner, because Window needs one.
        super(new Frame());
        try {
            MediaTracker m = new MediaTracker(this);
            m.addImage(image, 0);
            // Waiting for the image to load is needed so that getWidth and getHeight below return
            // real sizes. Otherwise they could return -1.
            m.waitForID(0); //等待图像准备完毕
            if (m.isErrorAny()) {
                //图像读取不成功，抛出出错信息
                throw new IllegalArgumentException("无法读取图像文件");
            }

            this.image = image;
            //设置当前窗口居中
            Dimension d = getToolkit().getScreenSize();
            // The window is sized exactly to the image and placed so that the image sits in the
            // middle of the screen.
            setBounds( (d.width - image.getWidth(this)) / 2,
                      (d.height - image.getHeight(this)) / 2,
                      image.getWidth(this), image.getHeight(this));
            show();

            // The timeout argument is not used. The display time is fixed at 2000 ms.
            this.waitingThread = new Thread() {
                public void run() {
                    try {
                        //等待2秒后，释放此画面
                        Thread.sleep(2000);
                        dispose(); //销毁当前窗口
                    } catch (InterruptedException e) {}
                }
            };
            this.waitingThread.start(); //启动线程
        } catch (InterruptedException e) {}
    }

    //等待线程运行完成
    public void join() {
        try {
            // Returns at once if the window has already been disposed.
            if (this.waitingThread.isAlive()) {
                this.waitingThread.join(); //等待线程完成
            }
        } catch (InterruptedException e) {}
    }

    //重载paint();描绘当前画面
    public void paint(final Graphics g) {
        g.drawImage(this.image, 0, 0, this); //描绘图像
    }
}
