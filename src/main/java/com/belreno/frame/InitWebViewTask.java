package com.belreno.frame;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

/**
 * 初始化web页面
 */
final class InitWebViewTask implements Runnable
{
	private WebCollectPanel webCollectPanel;
	
	InitWebViewTask(WebCollectPanel panel)
	{
		this.webCollectPanel = panel;
	}
	
	@Override
	public final void run()
	{
		// Runs on the FX thread; the Swing part is handed to the event thread. Creating these fills
		// the fields that the null checks elsewhere wait for.
		webCollectPanel.webView = new WebView();
		StackPane pane = new StackPane();
		Scene scene = new Scene(pane);
		pane.getChildren().add(webCollectPanel.webView);
		SwingUtilities.invokeLater(() ->
		{
			webCollectPanel.fxPanel = new JFXPanel();
			webCollectPanel.fxPanel.setScene(scene);
			webCollectPanel.fxPanel.setVerifyInputWhenFocusTarget(true);
			webCollectPanel.webPanel.add(webCollectPanel.fxPanel);
			// webPanel may already be sized, and then no resize event comes to fit fxPanel.
			webCollectPanel.resizeWebView();
			webCollectPanel.webPanel.updateUI();
		});
		// url is still empty at startup unless set before this task runs.
		webCollectPanel.webView.getEngine().load(webCollectPanel.url);
	}
}
