/*
 * Starts the dictionary MIDlet. The first startApp shows a splash canvas and starts a thread that
 * sleeps one second and then has DictMainScreen build the main view. exit ends the MIDlet.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DictMainScreen;
import unnamed.SplashCanvas;

//程序入口：先显示加载画面，稍后进入主菜单
public final class Dict extends MIDlet implements Runnable {

    /**
     * Set by the first startApp, so a resume after pauseApp neither shows the splash again nor
     * starts a second thread.
     */
    private boolean started = false;

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    protected void startApp() {
        // 暂停后再次启动时保留原来的屏幕
        if (started)
            return;
        started = true;
        getDisplay().setCurrent(new SplashCanvas("/res/splash.png"));
        new Thread(this).start();
    }

    //加载画面停留片刻后创建主视图
    public void run() {
        try {
            // An interrupt only shortens the splash; the main screen is still created.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        DictMainScreen.createInstance(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    //退出程序
    public void exit() {
        // destroyApp is called here because notifyDestroyed does not call it.
        destroyApp(true);
        notifyDestroyed();
    }
}
