package net.priralia.android.ui;

/**
 * As in standard JavaUI libraries.
 *
 */
public class ActionListener {
    /**
     * Does nothing by default; subclasses override it to react to actions.
     */
    public void actionPerformed(ActionEvent p_Action) {

    }
}
