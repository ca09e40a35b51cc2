/*
 * A shared, lazily created entry point that forwards a share unchanged to the given handler.
 */
package app.share;

public class ShareManager {
    //单例模式
    public static ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    //转发
    public void share(ShareHandler handler, ShareContent content){
        handler.share(content);
    }
}
