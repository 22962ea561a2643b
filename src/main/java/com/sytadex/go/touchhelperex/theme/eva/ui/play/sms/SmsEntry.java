/*
 * Plain holder for one message, filled either from an inbox cursor row in SmsParseThread or from
 * an incoming broadcast in SmsReceiver. The detail row reads its address, name, body and date.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

public class SmsEntry {
    /**
     * Inbox type value; the unread query in SmsModel selects rows with this same type number.
     */
    public static int TYPE_INBOX = 1;
    public static int TYPE_SENT = 2;
    
    private long messageId; // 短信id
    private String contactName; // 联系人
    private String address; // 联系电话
    private String body;    // 短信内容
    private long date;      // 短信接收时间
    private int type;       // 短信类型
    private int read;       // 短信状态 0未读  1 已读
    
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
    
    public String getContactName() {
        return contactName;
    }
    
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getBody() {
        return body;
    }
    
    public void setBody(String body) {
        this.body = body;
    }
    
    public long getDate() {
        return date;
    }
    
    public void setDate(long date) {
        this.date = date;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setRead(int read) {
        this.read = read;
    }
}
