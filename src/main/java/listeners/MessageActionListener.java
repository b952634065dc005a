package listeners;

/**
 * What a message row reports to its screen: a tap on a failed message asks to resend it, a long
 * press asks for the message actions. Both pass the row's id and body.
 */
public interface MessageActionListener {
    void onContactSelected(long contactId, String displayName, String address);

    void onResendRequested(int smsId, String messageBody);

    void onEditRequested(int smsId, String messageBody);
}
