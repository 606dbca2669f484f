/*
 * Integer codes for a message's read state: UNREAD is 0 and READ is 1.
 */
package com.lanrilix.redjixing.session.model;

public class AckMsgReminderId {

    //未读
    public static final int UNREAD = 0;
    //已读
    public static final int READ = 1;

}
