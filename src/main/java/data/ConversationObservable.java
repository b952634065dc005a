package data;

import java.util.Observable;

/**
 * Announces that the message store changed. The open conversation observes it and requeries;
 * whoever writes messages calls notifyChange() on the one shared instance.
 */
public final class ConversationObservable extends Observable {
    public static final ConversationObservable observable = new ConversationObservable();

    private ConversationObservable() {
    }

    /** setChanged is protected, so this marks the change and notifies every observer in one call. */
    public void notifyChange() {
        setChanged();
        notifyObservers();
    }
}
