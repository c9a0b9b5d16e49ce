/*
 * Base class for the query forms. search reads each numbered dictionary packet in turn and scans
 * its newline-separated records. Every headword whose lowercased form starts with the lowercased
 * input is listed as a HistoryEntry holding the mode, packet number and byte offset. Up, down and
 * fire move and pick the selection. submitQuery hands the chosen position to showDetailLine, which
 * rereads the packet and splits the record into four tab-separated fields for the listener. The
 * subclass must set ecItem before search, reset or handleKey runs, because all three use it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

/**
 * 英汉、汉英查询页面的基类：上面是输入框，下面是结果列表。
 * 词典数据包 /dict/ec0.dat、/dict/ce0.dat……每行一条 GB2312 记录：
 * 单词 TAB 解释 TAB 同义词 TAB 反义词。
 */
public abstract class DictBaseForm extends Form {
    //0 英汉，1 汉英
    public int mode;
    public LabeledField inputField;
    public SearchScreen textBox;
    public ActionItem okItem = new ActionItem("确定");
    //结果列表，由子类创建
    public ActionItem ecItem;
    //子类设置的提示文字
    private String prompt;

    public DictBaseForm(String title, DictListener listener, int mode) {
        super(title, listener);
        this.mode = mode;
        inputField = new LabeledField("单词：");
        textBox = new SearchScreen("", this);
        addComponent(inputField);
        addComponent(textBox);
    }

    public abstract void onItemSelected(BaseWidget item);

    //提交输入的单词
    public final void submit(String text) {
        textBox.submit(text);
    }

    //查询以输入内容开头的单词（英文不分大小写），结果放入列表
    public final void search(HistoryEntry entry) {
        clearList();
        inputField.setText(entry.word);
        // Lowercasing makes English matching ignore case; Chinese text passes through unchanged.
        String key = entry.word.toLowerCase();
        byte[] packet;
        // Packets are read as group 0, 1, 2 and so on, until readPacket finds no resource and
        // returns null.
        for (int group = 0; (packet = readPacket(mode, group)) != null; group++) {
            for (int pos = 0; pos < packet.length;) {
                int end = indexOf(packet, '\n', pos);
                // The headword ends at the first tab or at the line end, whichever comes first.
                // For "TV\tn. …\n" at pos 0 the tab is at 2, which gives "TV".
                String word = decode(packet, pos, Math.min(indexOf(packet, '\t', pos), end));
                if (word.toLowerCase().startsWith(key))
                    ecItem.items.addElement(new HistoryEntry(word, mode, group, pos));
                // When no newline remains, indexOf returns the packet length, so end + 1 goes past
                // it and ends the inner loop.
                pos = end + 1;
            }
        }
        if (ecItem.items.size() == 0)
            textBox.setText("没有找到\n" + entry.word);
        // The box shows multiline text only when there are no results; otherwise it draws the
        // list.
        textBox.multiline = ecItem.items.size() == 0;
        refresh();
    }

    //清空输入和结果，恢复提示
    public final void reset() {
        clearList();
        inputField.setText("");
        textBox.setText(prompt);
        textBox.multiline = true;
        refresh();
    }

    private void clearList() {
        // The first call saves the text the subclass set in its constructor, so reset can later
        // restore it as the prompt.
        if (prompt == null)
            prompt = textBox.text;
        ecItem.items.removeAllElements();
        ecItem.selectedIndex = 0;
        ecItem.firstVisible = 0;
        textBox.scrollOffset = 0;
    }

    //该文本框属于本页面且本页面正在显示
    public final boolean isShowing(ScrollingTextBox box) {
        return box == textBox && listener.isCurrent(this);
    }

    public final boolean handleKey(int action) {
        switch (action) {
        case Canvas.UP:
            if (ecItem.selectedIndex > 0) {
                ecItem.selectedIndex--;
                // Scrolls the list up when the selection moves above the top visible row.
                if (ecItem.firstVisible > ecItem.selectedIndex)
                    ecItem.firstVisible = ecItem.selectedIndex;
                textBox.scrollOffset = 0;
                refresh();
            }
            break;
        case Canvas.DOWN:
            if (ecItem.selectedIndex < ecItem.items.size() - 1) {
                ecItem.selectedIndex++;
                // 列表最多显示 10 行
                if (ecItem.selectedIndex >= ecItem.firstVisible + 10)
                    ecItem.firstVisible++;
                // The scroll offset goes back to 0, so the newly selected row is drawn unscrolled.
                textBox.scrollOffset = 0;
                refresh();
            }
            break;
        case Canvas.FIRE:
            // Fire is passed to the subclass as if the 确定 item were chosen; ChineseEnglishScreen
            // answers it with submitQuery.
            onItemSelected(okItem);
            break;
        default:
            // Returns false for unhandled keys so the caller can deal with them.
            return false;
        }
        return true;
    }

    //左软键：输入单词
    public final void onLeftSoftKey() {
        listener.showInput();
    }

    //右软键：返回
    public final void onBack() {
        handleCommand("return");
    }

    //清除键
    public final boolean handleClearKey(int key) {
        return handleCommand("clear");
    }

    //有选中的结果则显示详情，否则重新输入
    public final void submitQuery() {
        HistoryEntry entry = (HistoryEntry) ecItem.getCurrentItem();
        // With an empty result list there is no current item, so the input box is shown again.
        if (entry == null)
            listener.showInput();
        else
            showDetailLine(entry.dictId, entry.recordNum, entry.offset);
    }

    //读出第 group 个数据包中 pos 处的记录，交给监听器显示
    public final void showDetailLine(int mode, int group, int pos) {
        byte[] packet = readPacket(mode, group);
        // A missing packet or an offset outside it shows nothing.
        if (packet == null || pos < 0 || pos >= packet.length)
            return;
        int end = indexOf(packet, '\n', pos);
        String[] fields = new String[4];
        // The four fields are headword, meaning, synonyms and antonyms. Once the last tab has been
        // passed, from stays at end, so any missing trailing fields decode as "". For example,
        // "TV\tn. 电视;电视机\ttelevision\n" gives an empty fourth field.
        for (int i = 0, from = pos; i < fields.length; i++) {
            int to = Math.min(indexOf(packet, '\t', from), end);
            fields[i] = decode(packet, from, to);
            // Taking the min keeps from from moving past the record's newline into the next
            // record.
            from = Math.min(to + 1, end);
        }
        listener.showDetailWordsLine(mode, group, pos, fields[0], fields[1], fields[2],
                fields[3]);
    }

    //数据包不存在时返回 null
    private byte[] readPacket(int mode, int group) {
        // The name is /dict/ec<group>.dat for mode 0 and /dict/ce<group>.dat for any other mode.
        InputStream in = getClass().getResourceAsStream(
                (mode == 0 ? "/dict/ec" : "/dict/ce") + group + ".dat");
        if (in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            // The whole packet is copied into memory. If an IOException occurs, the bytes copied
            // before it are still returned.
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            in.close();
        } catch (IOException e) {
        }
        return out.toByteArray();
    }

    //从 from 起查找字符，找不到时返回数据长度
    private static int indexOf(byte[] data, char c, int from) {
        // c is compared with signed bytes, so it is used with ASCII separators such as tab and
        // newline, whose byte values match the char.
        while (from < data.length && data[from] != c)
            from++;
        return from;
    }

    private static String decode(byte[] data, int from, int to) {
        // The range is copied into its own array for GbDecoder. The decoder returns the number of
        // chars it wrote, and that count sets the string length, since two GB2312 bytes can form
        // one char.
        byte[] source = new byte[to - from];
        System.arraycopy(data, from, source, 0, source.length);
        char[] chars = new char[source.length];
        return new String(chars, 0, new GbDecoder().decode(source, source.length, chars, 0));
    }
}
