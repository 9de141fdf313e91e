/*
 * Account data the server returns after login: an error text and message, an auth code, contact
 * details, nickname, user token and end time. All of it is kept as strings and only read through
 * getters.
 */
package com.cydetia.gztvvideo.model.video.ry;

public class User {

    private String error;
    private String authcode;
    private String avatar;
    private String email;
    private String mobile;
    private String nickname;
    private String user_token;
    /**
     * end_time stays a string here; nothing in this class converts it to a time.
     */
    private String end_time;
    private String msg;

    public String getError() {
        return error;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMsg() {
        return msg;
    }
}
