/**
 * Stand-in for the Rong IM client (not served): the content of a message; the app's own message
 * types extend it and name their type with @MessageTag. It carries the sender's user info.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
