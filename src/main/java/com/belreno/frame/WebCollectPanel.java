/*
 * Builds the image-collection panel: an address bar with open and start buttons and page-range
 * fields, an embedded JavaFX web view, and a status line. Listeners and tasks in this package read
 * and write its package-private fields directly, so those fields are their shared state. The
 * constructor lays out the Swing parts, then starts the FX platform with a task that creates
 * webView and fxPanel. Both stay null until that task is done. Opening an address fills sellerId,
 * itemId and totalPages, and starting checks the page range against totalPages before a
 * CollectThread downloads the images.
 */
package com.belreno.frame;

import com.bygf.util.Validate;
import com.belreno.data.TmallCrawler;
import com.sun.javafx.application.PlatformImpl;
import com.toolbox.common.MyButtonLabel;
import com.toolbox.common.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 网络图片采集面板
 */
public final class WebCollectPanel extends JPanel
{
	/** 数据服务 */
	TmallCrawler dataService = TmallCrawler.getInstance();

	/** 采集线程 */
	CollectThread collectThread;

	/** WEB网页地址 */
	String url = "";
	
	/** 页面 */
	WebView webView;
	
	/** 嵌入式页面 */
	JFXPanel fxPanel;

	private String savedText;

	/** 卖家标识 */
	String sellerId = "";

	/** 宝贝id */
	String itemId = "";

	/** 总页数 */
	int totalPages = 0;

	/**
	 * 创建面板并启动嵌入式浏览器
	 */
	public WebCollectPanel()
	{
		// initComponents creates webPanel, which the start-up task adds fxPanel to, so it must run
		// first.
		initComponents();

		// 设置面板背景色
		this.setBackground(Utils.panelBackGroundColor);

		// PlatformImpl.startup starts the JavaFX platform and runs the task on the FX thread.
		// webView and fxPanel stay null until this task and its event-thread step have run.
		PlatformImpl.startup(new InitWebViewTask(this));
	}

	/**
	 * 重新加载页面
	 */
	private void reloadPage()
	{
		// Queues LoadPageTask on the FX thread to load the current url; webView must already
		// exist.
		PlatformImpl.runLater(new LoadPageTask(this));
	}

	/**
	 * 获取宝贝id
	 */
	private static String extractId(String url)
	{
		// "?id=" is searched first, so an id that is the first query parameter is taken over a
		// later "&id=".
		int pos = url.indexOf("?id=");

		if (pos == -1)
		{
			pos = url.indexOf("&id=");
		}

		// If neither marker is found pos stays -1 and the id is empty. For "x?id=42&a=1" pos is 1,
		// tmpStr is "42&a=1" and the result is "42".
		String tmpStr = pos == -1 ? "" : url.substring(pos + 4);
		int next = tmpStr.indexOf("&");

		// With no later parameter the id runs to the end; for example, "x?id=42" gives "42".
		if (next == -1)
		{
			next = tmpStr.length();
		}

		return tmpStr.substring(0, next);
	}

	/**
	 * 生成快照
	 */
	private void takeSnapshot(String savePath)
	{
		// The snapshot reads the WebView, so it must run on the FX thread. The file goes into
		// savePath.
		PlatformImpl.runLater(new SnapshotTask(this, savePath));
	}

	@SuppressWarnings("unchecked")
	private void initComponents()
	{
		// Creates every component before any is configured, since the layouts below refer to all
		// of them.
		separator = new JSeparator();
		statusLabel = new JLabel();
		webPanel = new JPanel();
		itemUrlLabel = new JLabel();
		urlField = new JTextField();
		totalLabel = new JLabel();
		totalPagesField = new JTextField();
		pagesLabel = new JLabel();
		startPageField = new JTextField();
		toLabel = new JLabel();
		endPageField = new JTextField();
		pageSuffixLabel = new JLabel();
		openButton = new MyButtonLabel();
		startButton = new MyButtonLabel();

		// ======== separator ========
		separator.setBackground(new Color(105, 117, 128));
		separator.setForeground(new Color(105, 117, 128));

		// ---- statusLabel ----
		statusLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		statusLabel.setForeground(Color.white);
		statusLabel.setText("\u5c31\u7eea");

		// ======== webPanel ========
		{
			webPanel.setBackground(Color.white);
			webPanel.setBorder(BorderFactory.createEtchedBorder());
			// ResizeListener keeps fxPanel matched to webPanel's size once fxPanel exists.
			webPanel.addComponentListener(new ResizeListener(this));

			GroupLayout webPanelLayout = new GroupLayout(webPanel);
			webPanel.setLayout(webPanelLayout);
			// A gap of 0 to Short.MAX_VALUE lets webPanel stretch to any width. Vertically it
			// prefers 697 pixels and can grow.
			webPanelLayout.setHorizontalGroup(
				webPanelLayout.createParallelGroup()
					.addGap(0, 0, Short.MAX_VALUE)
			);
			webPanelLayout.setVerticalGroup(
				webPanelLayout.createParallelGroup()
					.addGap(0, 697, Short.MAX_VALUE)
			);
		}

		// ---- itemUrlLabel ----
		itemUrlLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		itemUrlLabel.setForeground(Color.white);
		itemUrlLabel.setText("\u5b9d\u8d1d\u5730\u5740\uff1a");

		// ---- totalLabel ----
		totalLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		totalLabel.setForeground(Color.white);
		totalLabel.setText("\u5171");

		// ---- totalPagesField ----
		totalPagesField.setEditable(false);

		// ---- pagesLabel ----
		pagesLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		pagesLabel.setForeground(Color.white);
		pagesLabel.setText("\u9875\uff0c\u91c7\u96c6");

		// ---- toLabel ----
		toLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		toLabel.setForeground(Color.white);
		toLabel.setText("\u5230");

		// ---- pageSuffixLabel ----
		pageSuffixLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
		pageSuffixLabel.setForeground(Color.white);
		pageSuffixLabel.setText("\u9875");

		// ---- openButton ----
		openButton.setBackground(new Color(79, 193, 233));
		openButton.setFont(new Font("微软雅黑", Font.BOLD, 12));
		openButton.setForeground(Color.white);
		openButton.setHorizontalAlignment(SwingConstants.CENTER);
		openButton.setText("\u6253\u5f00");
		openButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		openButton.setOpaque(true);
		// On release, OpenButtonListener loads the typed address and fills the total page count.
		openButton.addMouseListener(new OpenButtonListener(this));

		// ---- startButton ----
		startButton.setBackground(new Color(237, 85, 101));
		startButton.setFont(new Font("微软雅黑", Font.BOLD, 12));
		startButton.setForeground(Color.white);
		startButton.setHorizontalAlignment(SwingConstants.CENTER);
		startButton.setText("\u5f00\u59cb\u91c7\u96c6");
		startButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		startButton.setOpaque(true);
		// StartButtonListener toggles collecting on release. CollectThread rewrites this label's
		// text, and the listener compares against that text.
		startButton.addMouseListener(new StartButtonListener(this));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// One sequential row holds the address-bar controls at fixed widths (582 for urlField, 40
		// for each page field) with a trailing elastic gap. webPanel and statusLabel stretch to
		// the full width.
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.addComponent(separator)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup()
						.addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(webPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup()
							.addComponent(itemUrlLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(urlField, GroupLayout.PREFERRED_SIZE, 582, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(openButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(totalLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(totalPagesField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(pagesLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(startPageField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(toLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(endPageField, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(pageSuffixLabel)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(startButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// From top to bottom: the controls row aligned on baselines, webPanel taking the spare
		// height, a 2-pixel separator, a 3-pixel gap and the status line.
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(itemUrlLabel)
						.addComponent(urlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(totalLabel)
						.addComponent(totalPagesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(pagesLabel)
						.addComponent(startPageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(toLabel)
						.addComponent(endPageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(pageSuffixLabel)
						.addComponent(openButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						.addComponent(startButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(webPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
					.addGap(3, 3, 3)
					.addComponent(statusLabel))
		);
	}
	
	/**
	 * 调整页面大小
	 */
	void resizeWebView()
	{
		// Does nothing while fxPanel is null. Otherwise it sets fxPanel to webPanel's full size;
		// for example, 800 by 697 gives bounds 0, 0, 800, 697.
		if(fxPanel != null)
		{
			fxPanel.setBounds(0, 0, webPanel.getWidth(), webPanel.getHeight());
		}
	}

	/**
	 * 查询总页数
	 */
	private void queryPageCount()
	{
		// The page load is queued on the FX thread and runs later, while the lookups below run at
		// once on the calling thread.
		url = urlField.getText();
		PlatformImpl.runLater(new LoadPageTask(this));
		this.sellerId = dataService.fetchSellerId(url);
		this.itemId = extractId(url);
		// sellerId and itemId must be set first; totalPages is the upper bound checked before
		// collecting.
		this.totalPages = dataService.fetchLastPage(sellerId, itemId);
		this.totalPagesField.setText(totalPages + "");
	}

	/**
	 * 开始采集按钮响应
	 */
	private void onStartClicked()
	{
		// Same toggle as StartButtonListener. A live thread is only flagged to stop and dropped
		// here, and its own loop ends and restores the labels.
		if (collectThread != null && !collectThread.stopped)
		{
			collectThread.stopped = true;
			collectThread = null;

			return;
		}

		// The text is compared with the same literal that CollectThread writes back when it
		// finishes.
		if (startButton.getText().equals("开始采集"))
		{
			if (!Validate.isInteger(startPageField.getText()))
			{
				Utils.ShowInformation("起始页必须为整数！");
				
				return;
			}
			
			if (!Validate.isInteger(endPageField.getText()))
			{
				Utils.ShowInformation("终止页必须为整数！");
				
				return;
			}

			int fromPage = Integer.parseInt(startPageField.getText());
			int toPage = Integer.parseInt(endPageField.getText());

			// fromPage must be at least 1 and no higher than toPage; for example, 3 to 3 collects
			// one page.
			if (fromPage <= 0 || fromPage > toPage)
			{
				Utils.ShowInformation("起始页必须大于1且小于等于终止页！");

				return;
			}

			// totalPages comes from queryPageCount or the open button. Before either has run it is
			// 0, and every range fails here.
			if (toPage > totalPages)
			{
				Utils.ShowInformation("终止页必须小于等于总页数！");

				return;
			}

			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			String savePath = fileChooser.getSelectedFile().getPath();
			// The snapshot is queued on the FX thread and the collect thread starts right after,
			// so the two can run at the same time.
			this.takeSnapshot(savePath);
			collectThread = new CollectThread(this, fromPage, toPage, savePath);
			collectThread.start();
		}
	}

	private JSeparator separator;
	/**
	 * CollectThread writes statusLabel and startButton only through SwingUtilities.invokeLater,
	 * never directly from its own thread.
	 */
	JLabel statusLabel;
	JPanel webPanel;
	private JLabel itemUrlLabel;
	/**
	 * The address, page and total fields are package-private so the listeners in this package can
	 * read and fill them.
	 */
	JTextField urlField;
	private JLabel totalLabel;
	JTextField totalPagesField;
	private JLabel pagesLabel;
	JTextField startPageField;
	private JLabel toLabel;
	JTextField endPageField;
	private JLabel pageSuffixLabel;
	private JLabel openButton;
	JLabel startButton;
}
