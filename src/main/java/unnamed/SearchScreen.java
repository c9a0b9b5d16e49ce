/*
 * Wraps submitted text in a HistoryEntry and passes it to the listener's search; it does nothing
 * when there is no listener.
 */
package unnamed;

//这种方式可视为查询的另一种方式
public final class SearchScreen extends ScrollingTextBox {

    public SearchScreen(String string, DictBaseForm parent) {
        super(string, parent);
    }

    public final void submit(String text) {
        if (listener == null)
            return;
        //表现为查询单词的另外一种方式
        HistoryEntry entry = new HistoryEntry(text);
        //查询该单词
        listener.search(entry);
    }

}
