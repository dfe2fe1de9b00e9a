/*
 * Mutable holder for an access token and open id, both required by the only constructor. It also
 * keeps a uid, two image URL strings and a Bitmap, which stay null until their setters run.
 */
package com.lanleto.mtsdk_library.entity;

import android.graphics.Bitmap;

public class Oauthor {
    private String access_token;
    private String openId;
    private String figureurl_qq_2;
    private String avatar_large;
    private String uid;
    /**
     * Holds a decoded image in memory. The getter returns this same object.
     */
    private Bitmap mBitmap;

    /**
     * The only constructor, so callers must supply the token and open id up front; setters can
     * replace them later.
     */
    public Oauthor(String access_token, String openId) {
        this.access_token = access_token;
        this.openId = openId;
    }


    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
