package app.listener;

/**
 * Receives the id of the dialog button that was pressed.
 */
public interface DialogActionListener {
    void onDialogButtonClick(int buttonId);
}
