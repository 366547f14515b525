package net.priralia.android.ui;

/**
 * Joypad that allows rapid fire for every direction except 0 and 4.
 */

public class TetrisJoypad extends JoypadButton {
    
    @Override
    protected boolean rapidFireAllowed(ActionEvent event) {
        JoypadActionEvent ae = (JoypadActionEvent)event;
        return ae.getDirection() != 0 && ae.getDirection() != 4;
        }
    
}
