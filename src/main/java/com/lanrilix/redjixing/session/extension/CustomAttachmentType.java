package com.lanrilix.redjixing.session.extension;

/**
 * Wire values of the "type" key. Renaming one orphans messages already sent.
 */
public interface CustomAttachmentType {

    String RTS = "rts";  // 白板
    String Sticker = "sticker"; // 贴图

    String RedPacket = "send_redPackage"; // 发送红包
    String OpenedRedPacket = "receive_redPackage"; // 领取红包
    String ANOTHER_PAY = "anotherPay"; // 买单
    String GIFT = "gift"; // 礼物
    String SHARE = "share"; // 分享

}
