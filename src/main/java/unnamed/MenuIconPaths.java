/*
 * Image resource paths for the bottom menu icons, looked up by their position in the array.
 */
package unnamed;

//底部菜单图标：返回、确定、更多、删除、空白
public final class MenuIconPaths {
    public static final String[] iconPaths = { "/res/return.png", "/res/ok.png",
            "/res/more.png", "/res/delete.png", "/res/blank.png" };
}
