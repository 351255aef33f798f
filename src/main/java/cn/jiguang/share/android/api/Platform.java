/*
 * Contract every share platform implements, together with the action codes passed to listeners and
 * the share content type codes. ACTION_USER_INFOR and ACTION_USER_INFO share the value 8, so
 * either matches the same branch. The deprecated share(ShareParams) depends on a listener set
 * earlier through setPlatActionListener.
 */
package cn.jiguang.share.android.api;

public interface Platform {
    int ACTION_AUTHORIZING = 1;
    @Deprecated
    int ACTION_USER_INFOR = 8;
    int ACTION_USER_INFO = 8;
    int ACTION_SHARE = 9;
    int ACTION_REMOVE_AUTHORIZING = 7;
    int ACTION_UNKOWN = -1;
    int SHARE_TEXT = 1;
    int SHARE_IMAGE = 2;
    int SHARE_WEBPAGE = 3;
    int SHARE_MUSIC = 4;
    int SHARE_VIDEO = 5;
    int SHARE_APPS = 6;
    int SHARE_FILE = 7;
    int SHARE_EMOJI = 8;
    int SHARE_IMAGETEXT = 9;

    String getName();

    boolean isClientValid();

    boolean isSupportAuthorize();

    @Deprecated
    void share(ShareParams shareParams);

    @Deprecated
    void setPlatActionListener(PlatActionListener shareActionListener);

    /**
     * Sets the listener, then shares, so results go to this listener.
     */
    void share(ShareParams shareParams, PlatActionListener shareActionListener);

    void authorize(String[] permissions, AuthListener authListener);

    void removeAuthorize(AuthListener authListener);

    boolean isAuthorize();

    void getUserInfo(AuthListener authListener);
}
