/*
 * On the FX thread, captures the web view as shown and writes it as a PNG into the chosen folder.
 * It is queued just before a collect thread starts.
 */
package com.belreno.frame;

import java.io.File;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;

import javax.imageio.ImageIO;

/**
 * 保存快照
 */
final class SnapshotTask implements Runnable
{
	private String savePath;
	private WebCollectPanel webCollectPanel;

	SnapshotTask(WebCollectPanel panel, String path)
	{
		this.webCollectPanel = panel;
		this.savePath = path;
	}

	@Override
	public final void run()
	{
		SnapshotParameters snapShotParam = new SnapshotParameters();
		// With null parameters and a null image, snapshot uses default settings and allocates a
		// new image of the view's size.
		WritableImage image = webCollectPanel.webView.snapshot(null, null);
		System.out.println(webCollectPanel.fxPanel.getRootPane());

		try
		{
			// The file is named by the current millisecond inside the savePath folder, e.g.
			// "pics/1700000000000.png".
			ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", new File(savePath, 
					System.currentTimeMillis() + ".png"));
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
