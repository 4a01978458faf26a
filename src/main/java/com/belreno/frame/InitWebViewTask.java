package com.belreno.frame;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;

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
		// Runs on the FX thread; creating these here fills the fields that the null checks
		// elsewhere wait for.
		webCollectPanel.fxPanel = new JFXPanel();
		webCollectPanel.webView = new WebView();
		StackPane pane = new StackPane();
		Scene scene = new Scene(pane);
		pane.getChildren().addAll(new Node[]{webCollectPanel.webView});
		webCollectPanel.fxPanel.setScene(scene);
		webCollectPanel.fxPanel.setVerifyInputWhenFocusTarget(true);
		webCollectPanel.webPanel.add(webCollectPanel.fxPanel);
		webCollectPanel.webPanel.updateUI();
		// url is still empty at startup unless set before this task runs.
		webCollectPanel.webView.getEngine().load(webCollectPanel.url);
	}
}
