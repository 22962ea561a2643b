/*
 * Holds the unread-message count plus the address and photo of one sender. SmsModel.getUnreadSms
 * fills it, and SmsReceiver raises the count when a message arrives.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.graphics.Bitmap;

/**
 * 短信汇总  所有未读短信
 *
 */
public class SmsSummary {
    private String address = null;
    
    private int count = 0; // 未读短信条数
    private Bitmap photo = null; // 照片
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public int getCount() {
        return count;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        // A null photo is ignored, so an earlier photo stays.
        if (photo != null) {
            this.photo = photo;
        }
    }
}
