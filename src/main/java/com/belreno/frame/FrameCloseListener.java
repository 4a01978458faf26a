package com.belreno.frame;

/**
 * Passes the window's closed event to CaiJiMaiJiaXiuFrame.formWindowClosed, which clears the
 * frame's shared instance.
 */
final class FrameCloseListener extends java.awt.event.WindowAdapter {

    private CaiJiMaiJiaXiuFrame frame;

    FrameCloseListener(CaiJiMaiJiaXiuFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void windowClosed(java.awt.event.WindowEvent evt) {
        frame.formWindowClosed(evt);
    }
}
