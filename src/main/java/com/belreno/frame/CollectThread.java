package com.belreno.frame;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.belreno.data.TmallCrawler;

/**
 * 采集线程
 */
final class CollectThread extends Thread
{
	/** 停止标志 */
	volatile boolean stopped = false;

	/** 起始页 */
	private int startPage;

	/** 终止页 */
	private int endPage;

	/** 保存路径 */
	private String savePath;
	
	/** 所属面板 */
	private WebCollectPanel owner;

	/**
	 * Runs off the Swing event thread; label texts are handed to the event thread.
	 */
	@Override
	public final void run()
	{
		show(owner.startButton, "停止采集");

		// Both bounds are inclusive, e.g. pages 2 to 4 makes three passes.
		for (int pageIndex = startPage; pageIndex <= endPage; pageIndex++)
		{
			show(owner.statusLabel, "正在采集第" + pageIndex + "页");
			List<String> picUrls = owner.dataService.fetchPicUrls(owner.sellerId, owner.itemId, pageIndex);

			for (int i = 0; i < picUrls.size(); i++)
			{
				show(owner.statusLabel, "正在采集第" + pageIndex + "页，" + (i + 1) + "/" + picUrls.size());
				String picUrl = picUrls.get(i);
				// Files are named page_index, e.g. the third image of page 2 is "2_2.jpg".
				TmallCrawler.downloadImage(picUrl, pageIndex + "_" + i + ".jpg", savePath);
				
				// stopped is checked after each download, so a stop request lets the current file
				// finish.
				if(this.stopped)
				{
					break;
				}
			}
			
			if(this.stopped)
			{
				break;
			}
		}

		show(owner.statusLabel, "就绪");
		show(owner.startButton, "开始采集");
		// Marks the thread finished so the next button press starts a new run instead of trying to
		// stop this one.
		stopped = true;
	}

	/**
	 * 在事件线程上设置标签文字
	 */
	private static void show(JLabel label, String text)
	{
		SwingUtilities.invokeLater(() -> label.setText(text));
	}
	
	/**
	 * 构造方法
	 * @param panel		所属面板
	 * @param startPage	起始页
	 * @param endPage	终止页
	 * @param savePath	保存路径
	 */
	public CollectThread(WebCollectPanel panel, int startPage, int endPage, String savePath)
	{
		super();
		this.owner = panel;
		this.startPage = startPage;
		this.endPage = endPage;
		this.savePath = savePath;
	}
}
