package com.telnono.quanmin.app.utils.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A red packet sent in a room: its coins, mine number(s), the server's envelope id, a status and
 * the robots (as JSON) that take part.
 */
@MessageTag("QT:RedEnvelopeMsg")
public class RedPacketMessage extends MessageContent {
    private String rpNumber;
    private String coin;
    private String content;
    private String envelopeId;
    private String status;
    private String robotList;

    public static RedPacketMessage obtain(String rpNumber, String coin, String content, String envelopeId, String status, String robotList) {
        RedPacketMessage message = new RedPacketMessage();
        message.rpNumber = rpNumber;
        message.coin = coin;
        message.content = content;
        message.envelopeId = envelopeId;
        message.status = status;
        message.robotList = robotList;
        return message;
    }

    public String getRpNumber() {
        return rpNumber;
    }

    public String getCoin() {
        return coin;
    }

    public String getEnvelopeId() {
        return envelopeId;
    }
}
