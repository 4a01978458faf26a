package com.belreno.frame;

/**
 * Passes framePanel resize events to bottomPanelComponentResized, which sizes bodyPanel to fit
 * inside framePanel's new bounds.
 */
final class PanelResizeListener extends java.awt.event.ComponentAdapter {

    private CaiJiMaiJiaXiuFrame frame;

    PanelResizeListener(CaiJiMaiJiaXiuFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void componentResized(java.awt.event.ComponentEvent evt) {
        frame.bottomPanelComponentResized(evt);
    }
}
