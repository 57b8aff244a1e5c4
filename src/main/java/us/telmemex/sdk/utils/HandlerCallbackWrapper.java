/*
 * Forwards each message to the wrapped Handler.Callback and returns its answer, which tells the
 * Handler whether the message was handled.
 */
package us.telmemex.sdk.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Passes a Handler's messages on to the wrapped callback.
 */
public final class HandlerCallbackWrapper implements Handler.Callback {

    private final Handler.Callback callback;

    public HandlerCallbackWrapper(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return callback.handleMessage(msg);
    }
}
