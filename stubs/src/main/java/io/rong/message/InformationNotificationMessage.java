/**
 * Stand-in for the Rong IM client (not served): a notice in a room (its message and an extra
 * code).
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:InfoNtf")
public class InformationNotificationMessage extends MessageContent {

    private final String message;
    private final String extra;

    public InformationNotificationMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
