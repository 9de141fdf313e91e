/*
 * Holds a login outcome: a success flag, a message and an expiry time as a long, all set and read
 * through plain accessors.
 */
package com.cydetia.gztvvideo.model.account;

public class LoginResult {

    private boolean success;
    private String message;
    private long expirationDate;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
