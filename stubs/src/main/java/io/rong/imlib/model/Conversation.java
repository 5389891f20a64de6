/**
 * Stand-in for the Rong IM client (not served): the kind of conversation a message belongs to.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType { GROUP }
}
