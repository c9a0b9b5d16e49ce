/*
 * Holds a list of TextSource entries together with the selected index and the first visible row,
 * which query forms move as keys are pressed.
 */
package unnamed;

import java.util.Vector;

//条目列表：ScrollingTextBox 显示的内容
public final class ActionItem extends BaseWidget {

    public Vector items = new Vector();
    public int selectedIndex = 0;
    //第一个可见条目
    public int firstVisible = 0;

    public ActionItem(String label) {
        super(label);
    }

    //超出范围时返回 null
    public final TextSource getItem(int i) {
        // Out-of-range indexes give null, so getCurrentItem on an empty list yields null instead
        // of throwing.
        if (i < 0 || i >= items.size())
            return null;
        return (TextSource) items.elementAt(i);
    }

    public final boolean isSelected(int i) {
        return i == selectedIndex;
    }

    public final TextSource getCurrentItem() {
        return getItem(selectedIndex);
    }
}
