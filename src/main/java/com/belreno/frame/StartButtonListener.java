/*
 * Handles the start button as a toggle. A click while a collect thread runs only sets its stop
 * flag and drops it. Otherwise, when the button shows the start text, it checks the page fields,
 * asks for a folder, queues a snapshot and starts a new collect thread over the range.
 */
package com.belreno.frame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFileChooser;

import com.bygf.util.Validate;
import com.sun.javafx.application.PlatformImpl;
import com.toolbox.common.Utils;

/**
 * 开始按钮监听器
 */
final class StartButtonListener extends MouseAdapter
{
	private WebCollectPanel webCollectPanel;

	StartButtonListener(WebCollectPanel panel)
	{
		this.webCollectPanel = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent e)
	{
		// stopped is volatile and checked after each download and each page. A thread that has
		// finished sets stopped itself, so the next click starts anew.
		if (webCollectPanel.collectThread != null && !webCollectPanel.collectThread.stopped)
		{
			webCollectPanel.collectThread.stopped = true;
			webCollectPanel.collectThread = null;

			return;
		}

		if (webCollectPanel.startButton.getText().equals("开始采集"))
		{
			if (!Validate.isInteger(webCollectPanel.startPageField.getText()))
			{
				Utils.ShowInformation("起始页必须为整数！");
				
				return;
			}
			
			if (!Validate.isInteger(webCollectPanel.endPageField.getText()))
			{
				Utils.ShowInformation("终止页必须为整数！");
				
				return;
			}

			int fromPage = Integer.parseInt(webCollectPanel.startPageField.getText());
			int toPage = Integer.parseInt(webCollectPanel.endPageField.getText());

			// With 5 total pages, 2 to 4 passes. 0 to 3 and 4 to 2 stop here, and 2 to 6 stops at
			// the next check.
			if (fromPage <= 0 || fromPage > toPage)
			{
				Utils.ShowInformation("起始页必须大于1且小于等于终止页！");

				return;
			}

			// totalPages stays 0 until the open button has filled it, so before that every range
			// is refused.
			if (toPage > webCollectPanel.totalPages)
			{
				Utils.ShowInformation("终止页必须小于等于总页数！");

				return;
			}

			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Cancelling the chooser ends the click with nothing started.
			if (fileChooser.showSaveDialog(this.webCollectPanel) != JFileChooser.APPROVE_OPTION)
				return;
			String savePath = fileChooser.getSelectedFile().getPath();
			PlatformImpl.runLater(new SnapshotTask(this.webCollectPanel, savePath));
			webCollectPanel.collectThread = new CollectThread(this.webCollectPanel, fromPage, toPage, savePath);
			webCollectPanel.collectThread.start();
		}
	}
}
