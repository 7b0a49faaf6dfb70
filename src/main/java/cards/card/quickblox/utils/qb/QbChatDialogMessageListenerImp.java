package cards.card.quickblox.utils.qb;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

/**
 * A dialog message listener that does nothing: screens extend it and override only what they
 * need, usually processMessage.
 */
public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    public QbChatDialogMessageListenerImp() {
    }

    @Override
    public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
    }

    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage, Integer senderId) {
    }
}
