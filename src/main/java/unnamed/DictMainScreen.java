/*
 * Builds eight child screens when onInit runs, registers each with addScreen, and switches between
 * them by the index each registration returned. Key presses go to the current screen by key code.
 * The text box's OK command hands the typed word to the current form's submit method.
 * handleCommand maps command strings to navigation, bookmark, history and delete actions. Each
 * screen's anchor field holds the index that goBack returns to, and the methods below set it
 * before switching screens. The screen fields are null until onInit has run, so menu actions and
 * commands need it to come first.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import main.Dict;

/**
 * 整个程序的主视图
 * 实现了程序的一系列逻辑
 */
public final class DictMainScreen extends BaseCanvas {

    /**
     * Static, so every instance shares one input box; it accepts at most 20 characters of any
     * kind.
     */
    public static TextBox inputBox = new TextBox("请输入单词：", "", 20, TextField.ANY);
    public MainMenuScreen mainMenu;
    public WordDetailScreen detailScreen;
    public AboutScreen aboutScreen;
    public HelpScreen helpScreen;
    public QueryScreen queryScreen;
    public ChineseEnglishScreen chineseEnglishScreen;
    public HistoryScreen bookmarkScreen;
    public HistoryForm historyScreen;
    /**
     * commandAction recognises this command by identity, so the same object must be the one added
     * to inputBox.
     */
    public Command okCommand = new Command("确定", Command.BACK, 2);

    /**
     * Set only by createInstance, and only the first time it is called.
     */
    private static DictMainScreen instance;
    private Image backImage;
    /**
     * These indexes are the values addScreen returned in onInit. They are compared with
     * currentIndex and stored in anchors, so they mean nothing before onInit.
     */
    private int queryMenuIndex;
    private int chineseEnglishMenuIndex;
    private int mainMenuIndex;
    private int helpMenuIndex;
    private int aboutMenuIndex;
    private int detailMenuIndex;
    private int bookmarkMenuIndex;
    private int historyMenuIndex;

    //构造函数
    public DictMainScreen(Dict dict) {
        super(dict);
    }

    //监听
    public void setListener() {
    }

    /**
     * Later calls, even with a different Dict, keep the first instance.
     */
    public static final void createInstance(Dict dict) {
        if (instance == null) {
            instance = new DictMainScreen(dict);
        }
    }

    //初始化
    public void onInit() {
        //全屏、初始化
        setFullScreenMode(true);
        // Every screen gets this canvas as its listener, so their actions come back through
        // onMenuAction, showDetailLine and handleCommand.
        mainMenu = new MainMenuScreen("主菜单", this);
        aboutScreen = new AboutScreen("关于", this);
        detailScreen = new WordDetailScreen("详情", this);
        helpScreen = new HelpScreen("帮助", this);
        queryScreen = new QueryScreen("英汉词典", this);
        chineseEnglishScreen = new ChineseEnglishScreen("汉英词典", this);
        bookmarkScreen = new HistoryScreen("书签", this);
        historyScreen = new HistoryForm("历史", this);
        //add screen
        mainMenuIndex = addScreen(mainMenu);
        queryMenuIndex = addScreen(queryScreen);
        chineseEnglishMenuIndex = addScreen(chineseEnglishScreen);
        helpMenuIndex = addScreen(helpScreen);
        aboutMenuIndex = addScreen(aboutScreen);
        detailMenuIndex = addScreen(detailScreen);
        bookmarkMenuIndex = addScreen(bookmarkScreen);
        historyMenuIndex = addScreen(historyScreen);
        //mainMenuIndex指定默认显示主菜单screen
        setCurrent(mainMenuIndex);
    }

    //主屏幕的选择处理
    public void onMenuAction(int action) {
        // Actions 0 to 4 follow the main menu order. Case 4 returns so that no repaint follows the
        // exit. Unknown values only repaint.
        switch (action) {
        //单词查询
        case 0:
            queryScreen.reset(); //重置
            setCurrent(queryMenuIndex);//显示英汉单词查询
            break;
        //汉英词典	
        case 1: {
            chineseEnglishScreen.reset();
            setCurrent(chineseEnglishMenuIndex);
            break;
        }

        //帮助处理
        case 2:
            // Help opened from the menu is anchored to the main menu, whereas showHelp anchors it
            // to whatever screen was current.
            helpScreen.reset();
            setCurrent(helpMenuIndex);
            //helpMenuIndex指向上一个screen为主菜单
            helpScreen.anchor = mainMenuIndex;
            break;
        //关于处理
        case 3:
            // The about screen is not reset, only anchored, so it keeps its previous state.
            setCurrent(aboutMenuIndex);
            aboutScreen.anchor = mainMenuIndex;
            break;
        //退出
        case 4:
            // Returning here skips the repaint, since the application is exiting.
            dict.exit();
            return;
        //default
        default:
            break;
        }
        //重绘
        repaint();
    }

    /**
     * Each return to the main menu clears the inherited entries vector and resets both query
     * screens, so reopening either one starts empty.
     */
    public void setCurrent(int index) {
        //super.setCurrent方法中该绘制了   
        super.setCurrent(index);
        if (index == mainMenuIndex) {
            //返回主菜单屏幕, 则清空命令目录
            entries.removeAllElements();
            queryScreen.reset();
            chineseEnglishScreen.reset();
        }
    }

    //绘制背景图片
    public void paintBackground(Graphics g) {
        // The image is loaded on the first paint and then cached. If loading fails, the error is
        // printed, the field stays null, and the next paint tries again.
        if (backImage == null)
            try {
                backImage = Image.createImage("/res/back.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Copies a canvas-sized region from the image's top-left corner to the canvas origin, so
        // any part of the image beyond the screen is cropped.
        g.drawRegion(backImage, 0, 0, getWidth(), getHeight(), Sprite.TRANS_NONE, 0, 0,
                0);
    }

    //改为textbox输入
    public void showInput() {
        // Clears the previous word before showing the box. The box replaces this canvas on the
        // display until commandAction puts the canvas back.
        inputBox.setString("");
        //接收命令okCommand
        inputBox.addCommand(okCommand);
        inputBox.setCommandListener(this);
        dict.getDisplay().setCurrent(inputBox);
    }

    //键盘监听处理
    public void keyPressed(int key) {
        // -8, -7 and -6 are the device codes for the clear key and the soft keys. 48 to 57 are the
        // character codes '0' to '9'. Any other key is converted to a game action through
        // getGameAction.
        if (getCurrent() != null) {
            switch (key) {
            //清除键
            case -8: {
                getCurrent().handleClearKey(key);
                break;
            }
            //右软键
            case -7: {
                getCurrent().onBack();
                break;
            }
            //左软键
            case -6: {
                getCurrent().onLeftSoftKey();
                break;
            }
            //0-9键--继续按0-9
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: {
                getCurrent().handleDigitKey(key);
                break;
            }
            default: {
                getCurrent().handleKey(super.getGameAction(key));
            }
            }
        }
    }

    //命令行处理
    public void commandAction(Command cmd, Displayable source) {
        // The query screen that asked for input gets the word, and only then is this canvas put
        // back on the display.
        if (cmd == okCommand && source == inputBox) {
            //提交
            ((DictBaseForm) getCurrent()).submit(inputBox
                    .getString());
            //设置屏幕为当前前台屏幕
            dict.getDisplay().setCurrent(this);
        }
    }

    //显示解释，词条的详细内容
    public void showDetailWordsLine(int parseMode, int group, int pos, String word,
            String explanation, String synonyms, String antonyms) {
        // Mode 0 is English to Chinese and mode 1 is Chinese to English. For either mode the
        // detail screen is anchored to the matching query screen and the word is recorded in
        // history; for example, mode 1 returns to chineseEnglishMenuIndex. Any other mode returns
        // without changing the screen or the history.
        if (parseMode == 0) { //英汉
            detailScreen.loadWord(0, group, pos, word, explanation, synonyms, antonyms);
            detailScreen.anchor = queryMenuIndex;
            addHistoryEntry(parseMode, word, group, pos);
        } else if (parseMode == 1) {//汉英
            detailScreen.loadWord(1, group, pos, word, explanation, synonyms, antonyms);
            detailScreen.anchor = chineseEnglishMenuIndex;
            addHistoryEntry(parseMode, word, group, pos);
        } else {
            return;
        }
        //详细单词内容
        setCurrent(detailMenuIndex);
    }

    //显示词条
    public void showDetailLine(int parseMode, int group, int pos) {
        // Unlike showDetailWordsLine, this hands the lookup to the query screen of that mode and
        // records no history. Any mode other than 0 or 1 does nothing.
        System.out.println("showDetail");
        if (parseMode == 0) {//英汉
            queryScreen.showDetailLine(parseMode, group, pos);
            detailScreen.anchor = queryMenuIndex;
            setCurrent(detailMenuIndex);
        } else if (parseMode == 1) {//汉英
            chineseEnglishScreen.showDetailLine(parseMode, group, pos);
            detailScreen.anchor = chineseEnglishMenuIndex;
            setCurrent(detailMenuIndex);
        }

    }

    //添加单词条历史记录
    public void addHistoryEntry(int parseMode, String word, int group, int pos) {
        // Only adds the word to the history list; it does not change which screen is current.
        historyScreen.addEntry(parseMode, word, group, pos);
    }

    //添加书签单词
    public void addBookmarkEntry(int parseMode, String word, int group, int pos) {
        //将单词条信息加入列表中保存
        bookmarkScreen.addEntry(parseMode, word, group, pos);

        // Only mode 0 anchors to the English-Chinese screen; every other mode anchors to the
        // Chinese-English one. The canvas is put back on the display because this may run while
        // another displayable is showing.
        if (parseMode == 0) {//英汉
            bookmarkScreen.anchor = queryMenuIndex;
        } else {//汉英
            bookmarkScreen.anchor = chineseEnglishMenuIndex;
        }

        setCurrent(bookmarkMenuIndex);

        dict.getDisplay().setCurrent(this);
    }

    /*
     * 命令处理：对应于软键里面的不同的进一步的命令
     */
    public boolean handleCommand(String command) {
        // Matching ignores case; unknown commands return false so the caller can handle them.
        if (command.equalsIgnoreCase("exit"))
            exitApp();//退出应用程序
        else if (command.equalsIgnoreCase("addBM"))
            addBookmark();//添加书签
        else if (command.equalsIgnoreCase("BM"))
            showBookmarks();//显示书签
        else if (command.equalsIgnoreCase("history"))
            showHistory();//显示历史
        else if (command.equalsIgnoreCase("del"))
            deleteEntry();//删除
        else if (command.equalsIgnoreCase("clear"))
            clearResults();//清空
        else if (command.equalsIgnoreCase("ce"))
            showChineseEnglish();//汉英
        else if (command.equalsIgnoreCase("ec"))
            showEnglishQuery();//英汉
        else if (command.equalsIgnoreCase("help"))
            showHelp();//帮助
        else if (command.equalsIgnoreCase("about"))
            showAbout();//关于
        else if (command.equalsIgnoreCase("return"))
            goBack();//返回
        else if (command.equalsIgnoreCase("delok"))
            confirmDelete();//删除？--确定
        else if (command.equalsIgnoreCase("delcancel"))
            cancelDelete();//删除--取消
        else
            return false;
        // Any recognised command returns true, whatever its action did.
        return true;
    }

    /*
     * 以下为各种命令的实现方法，每一种命令分别对应于一种功能
     */
    //退出应用程序
    public void exitApp() {
        // Leaves the application through the Dict object, just as main menu action 4 does.
        dict.exit();
    }

    //添加书签
    public void addBookmark() {
        // Bookmarks whatever word the detail screen last loaded, using its mode, group and
        // position, so it is only meaningful after a word has been shown.
        addBookmarkEntry(detailScreen.parseMode, detailScreen.word, detailScreen.groupId,
                detailScreen.pos);
    }

    //显示书签
    public void showBookmarks() {
        // From history, the bookmarks copy history's anchor, so going back skips history and lands
        // on the screen before it. From the detail screen they return to the query screen for the
        // word's mode; for example, parseMode 1 leads back to the Chinese-English screen. From
        // anywhere else the list is reset to its top and anchored to the current screen.
        if (currentIndex == historyMenuIndex)
            bookmarkScreen.anchor = historyScreen.anchor;
        else if (currentIndex == detailMenuIndex) {
            if (detailScreen.parseMode == 0)
                bookmarkScreen.anchor = queryMenuIndex;
            else
                bookmarkScreen.anchor = chineseEnglishMenuIndex;
        } else {
            //放在顶部位置
            bookmarkScreen.reset();
            bookmarkScreen.anchor = currentIndex;
        }

        setCurrent(bookmarkMenuIndex);
        dict.getDisplay().setCurrent(this);

    }

    //显示历史
    public void showHistory() {
        // This mirrors showBookmarks: from bookmarks, history reuses the bookmarks' return target.
        if (currentIndex == bookmarkMenuIndex)
            historyScreen.anchor = bookmarkScreen.anchor;
        else if (currentIndex == detailMenuIndex) {
            // The detail screen's mode picks the return target in the same way as for bookmarks.
            if (detailScreen.parseMode == 0)
                historyScreen.anchor = queryMenuIndex;
            else
                historyScreen.anchor = chineseEnglishMenuIndex;
        } else {
            // When opened from any other screen, the history list starts again from its top.
            historyScreen.reset();
            historyScreen.anchor = currentIndex;
        }

        setCurrent(historyMenuIndex);
        dict.getDisplay().setCurrent(this);
    }

    //删除
    public void deleteEntry() {
        // Delete mode is entered only on the bookmark or history screen, and only when that list
        // has entries. Elsewhere the call just refreshes.
        if (currentIndex == bookmarkMenuIndex) {
            if (bookmarkScreen.getCount() > 0)
                bookmarkScreen.deleteMode = true;
        } else if (currentIndex == historyMenuIndex) {
            if (historyScreen.getCount() > 0)
                historyScreen.deleteMode = true;
        }
        refresh();
    }

    //清空
    public void clearResults() {
        // Resets only the query screen that is current; on any other screen nothing changes, and
        // no repaint is requested here.
        if (currentIndex == queryMenuIndex)
            queryScreen.reset();
        else if (currentIndex == chineseEnglishMenuIndex)
            chineseEnglishScreen.reset();

    }

    //汉译英
    public void showChineseEnglish() {
        // Resetting first means the Chinese-English screen always opens empty. The canvas is then
        // put back on the display.
        chineseEnglishScreen.reset();
        setCurrent(chineseEnglishMenuIndex);
        dict.getDisplay().setCurrent(this);
    }

    //英译汉查询
    public void showEnglishQuery() {
        // Does the same as showChineseEnglish, but for the English-Chinese query screen.
        queryScreen.reset();
        setCurrent(queryMenuIndex);
        dict.getDisplay().setCurrent(this);
    }

    //显示帮助
    public void showHelp() {
        // Anchoring to currentIndex before the switch lets goBack return to the screen that asked
        // for help.
        helpScreen.reset();
        helpScreen.anchor = currentIndex;

        setCurrent(helpMenuIndex);
        dict.getDisplay().setCurrent(this);
    }

    //显示关于
    public void showAbout() {
        // The about screen is anchored to the caller but, unlike help, is not reset.
        aboutScreen.anchor = currentIndex;

        setCurrent(aboutMenuIndex);
        dict.getDisplay().setCurrent(this);
    }

    //回到上一屏幕
    public void goBack() {
        // Follows the current screen's anchor, so the anchor must already hold a valid index set
        // by one of the methods above.
        setCurrent(getCurrent().anchor);
        dict.getDisplay().setCurrent(this);
    }

    //删除--确定
    public void confirmDelete() {
        // Deletes the selected entry from the current list and leaves delete mode. No count check
        // is made here, unlike in deleteEntry.
        if (currentIndex == bookmarkMenuIndex) {
            bookmarkScreen.deleteSelected();
            bookmarkScreen.deleteMode = false;
        } else if (currentIndex == historyMenuIndex) {
            historyScreen.deleteSelected();
            historyScreen.deleteMode = false;
        }
        refresh();
    }

    //删除--取消
    public void cancelDelete() {
        // Delete mode is cleared only when the current list still has entries; the display is
        // refreshed in every case.
        if (currentIndex == bookmarkMenuIndex) {
            if (bookmarkScreen.getCount() > 0)
                bookmarkScreen.deleteMode = false;
        } else if (currentIndex == historyMenuIndex)
            if (historyScreen.getCount() > 0)
                historyScreen.deleteMode = false;

        refresh();
    }
}
