package net.priralia.android.ui;

/**
 * Use action events in lieu of events for the case where only actions are reported,
 * rather than more specific mouse and key events as in GUI's.
 *
 */
public class ActionEvent {
    /**
     * The object that fired the event; a Button passes itself in createActionEvent.
     */
    private Object mSource;

    /**
     * Creates an action event with the specified parameters.
     * @param p_Source Indicates the source/origin of the event.
     */
    public ActionEvent(Object p_Source) {
        mSource = p_Source;
    }

    /**
     * @return The source/origin of the event.
     */
    public Object getSource() {
        return mSource;
    }
}
