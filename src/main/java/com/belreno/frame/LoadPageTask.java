/*
 * Posted to the FX thread, it loads the panel's url into webView and then refreshes webPanel.
 */
package com.belreno.frame;

/**
 * 加载网页
 */
final class LoadPageTask implements Runnable
{
	private WebCollectPanel webCollectPanel;

	LoadPageTask(WebCollectPanel panel)
	{
		this.webCollectPanel = panel;
	}

	@Override
	public final void run()
	{
		webCollectPanel.webView.getEngine().load(this.webCollectPanel.url);
		webCollectPanel.webPanel.updateUI();
	}
}
