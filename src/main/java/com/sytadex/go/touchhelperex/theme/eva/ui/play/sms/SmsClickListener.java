package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

/**
 * 点击某条短信
 *
 */
public interface SmsClickListener {
    // 点击某条短信
    public void onSmsClick(String address);
}
