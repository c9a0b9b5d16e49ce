/*
 * Query form in mode 0. It shows a three-line hint in its text box and runs submitQuery when the
 * OK item is selected.
 */
package unnamed;

//查询单词的页面
public final class QueryScreen extends DictBaseForm {

    public QueryScreen(String string, DictListener listener) {
        super(string, listener, 0);
        //设置默认显示
        textBox.setText("请在上面的输\n入框中输入您\n要查询的单词");
        textBox.multiline = true;
        //设置事件响应
        ecItem = new ActionItem("ec");
        // The text box's model is the "ec" action item.
        textBox.model = ecItem;
    }

    public void onItemSelected(BaseWidget acitionItem) {
        if (acitionItem == okItem)
            submitQuery();
    }

}
