/**
 * Stand-in for the Rong IM client (not served): the chat rooms live in memory in this process.
 * connect always succeeds; sendMessage stores the message in its room (with a new id and a send
 * time later than any before) and calls onAttached and onSuccess; getHistoryMessages returns up to
 * count messages older than the given id (-1: the newest), newest first. All callbacks run on the main thread. Nobody
 * else is in the rooms, so no message ever arrives for the receive listener: the sender's own
 * messages reach the app through the send callbacks.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, List<Message>> ROOMS = new HashMap<>();
    private static int lastId;
    private static long lastTime;
    static OnReceiveMessageListener receiveListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        post(() -> callback.onSuccess(token));
    }

    public void logout() {
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setMessageId(++lastId);
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        message.setSentTime(lastTime);
        room(targetId).add(message);
        post(() -> {
            callback.onAttached(message);
            callback.onSuccess(message);
        });
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, final ResultCallback<List<Message>> callback) {
        final List<Message> page = new ArrayList<>();
        List<Message> room = room(targetId);
        for (int i = room.size() - 1; i >= 0 && page.size() < count; i--) {
            if (oldestMessageId == -1 || room.get(i).getMessageId() < oldestMessageId) page.add(room.get(i));
        }
        post(() -> callback.onSuccess(page));
    }

    private static List<Message> room(String targetId) {
        List<Message> room = ROOMS.get(targetId);
        if (room == null) ROOMS.put(targetId, room = new ArrayList<>());
        return room;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
