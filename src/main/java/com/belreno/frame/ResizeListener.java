/*
 * Keeps the embedded JavaFX panel filling webPanel each time webPanel changes size.
 */
package com.belreno.frame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * 大小改变监听器
 */
final class ResizeListener extends ComponentAdapter
{
	private WebCollectPanel webCollectPanel;

	ResizeListener(WebCollectPanel panel)
	{
		this.webCollectPanel = panel;
	}

	@Override
	public final void componentResized(ComponentEvent e)
	{
		// fxPanel stays null until the FX start-up task has built it.
		if(webCollectPanel.fxPanel != null)
		{
			webCollectPanel.fxPanel.setBounds(0, 0, webCollectPanel.webPanel.getWidth(), webCollectPanel.webPanel.getHeight());
		}
	}
}
