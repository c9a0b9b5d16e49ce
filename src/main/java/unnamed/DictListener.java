package unnamed;

//监听器
public interface DictListener {
    //刷新显示
    void refresh();
    //菜单动作处理
    void onMenuAction(int action);
    //从textbox输入单词：英汉、汉英
    void showInput();
    //显示词条
    void showDetailLine(int parseMode, int group, int pos);
    //显示单词解释
    void showDetailWordsLine(int parseMode, int group, int pos, String word, String explanation,
            String synonyms, String antonyms);
    //该页面是否正在显示
    boolean isCurrent(Form form);
    //处理相关命令
    boolean handleCommand(String command);
}
