package unnamed;

//汉英查询页面
public final class ChineseEnglishScreen extends DictBaseForm {

    /**
     * Mode 1 marks this form as the Chinese-English query.
     */
    public ChineseEnglishScreen(String string, DictListener listener) {
        super(string, listener, 1);
        //设置默认显示
        textBox.setText("请在上面的输\n入框中输入您\n要查询的汉字");
        // Multiline while the prompt shows; search turns it off once matches are found.
        textBox.multiline = true;
        //设置事件响应
        ecItem = new ActionItem("ce");
        textBox.model = ecItem;
    }

    public void onItemSelected(BaseWidget actionItem) {
        if (actionItem == okItem)
            submitQuery();
    }

}
