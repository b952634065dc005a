package model;

/**
 * A thread's saved draft: its row id (-1 for none) and its text (empty for none).
 */
public final class DraftRecord {
    public final int id;
    public final String body;

    public DraftRecord(int id, String body) {
        this.id = id;
        this.body = body;
    }
}
