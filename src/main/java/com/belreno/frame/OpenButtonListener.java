/*
 * On release of the open button, it reads the address field and queues the page load on the FX
 * thread. It then asks the data service for the seller id and, using the item id cut from the
 * address, for the total page count, which it shows in the read-only field.
 */
package com.belreno.frame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.sun.javafx.application.PlatformImpl;

/**
 * 打开按钮监听器
 */
final class OpenButtonListener extends MouseAdapter
{
	private WebCollectPanel webCollectPanel;

	OpenButtonListener(WebCollectPanel panel)
	{
		this.webCollectPanel = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent e)
	{
		webCollectPanel.url = webCollectPanel.urlField.getText();
		PlatformImpl.runLater(new LoadPageTask(webCollectPanel));
		webCollectPanel.sellerId = webCollectPanel.dataService.fetchSellerId(webCollectPanel.url);

		// 从地址中取出宝贝id
		String url = webCollectPanel.url;
		// Same id extraction as WebCollectPanel.extractId; with no "?id=" or "&id=" the id is empty.
		int pos = url.indexOf("?id=");

		// Falls back to "&id=" when the id is not the first query parameter.
		if (pos == -1)
		{
			pos = url.indexOf("&id=");
		}

		String tmpStr = pos == -1 ? "" : url.substring(pos + 4);
		int next = tmpStr.indexOf("&");

		if (next == -1)
		{
			next = tmpStr.length();
		}

		webCollectPanel.itemId = tmpStr.substring(0, next);
		webCollectPanel.totalPages = webCollectPanel.dataService.fetchLastPage(webCollectPanel.sellerId, webCollectPanel.itemId);
		webCollectPanel.totalPagesField.setText(webCollectPanel.totalPages + "");
	}
}
