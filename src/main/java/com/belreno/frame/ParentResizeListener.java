package com.belreno.frame;

/**
 * Passes bodyPanel resize events to parentPanelComponentResized, which stretches the
 * WebCollectPanel to fill bodyPanel again.
 */
final class ParentResizeListener extends java.awt.event.ComponentAdapter {

    private CaiJiMaiJiaXiuFrame frame;

    ParentResizeListener(CaiJiMaiJiaXiuFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void componentResized(java.awt.event.ComponentEvent evt) {
        frame.parentPanelComponentResized(evt);
    }
}
