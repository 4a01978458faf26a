/*
 * Starts the ShopStandIn server and the program in one JVM, then drives the real window as a user
 * would by posting mouse releases to labels found by their text, filling fields and answering the
 * file chooser. The tests run in the order given and share one frame and panel, and the last one
 * closes the window. Waiting polls a condition, and JavaFX state is read on the FX thread through
 * fx.
 */
package com.belreno.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import javafx.application.Platform;
import javafx.concurrent.Worker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.toolbox.common.MyPanel_Frame;

import stubs.ShopStandIn;

/**
 * 通过程序启动的窗口、像用户一样点击标签来测试各项功能；店铺替身在本 JVM 中运行
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CaiJiMaiJiaXiuFrameTest
{
	static CaiJiMaiJiaXiuFrame frame;
	static WebCollectPanel panel;

	@BeforeAll
	static void startShopAndProgram() throws Exception
	{
		ShopStandIn.main(new String[0]);
		CaiJiMaiJiaXiuFrame.main(new String[0]);
		// An empty invokeAndWait returns only after every event already queued has been handled.
		EventQueue.invokeAndWait(() -> {});
		frame = CaiJiMaiJiaXiuFrame.getInstance();
		panel = (WebCollectPanel) SwingUtilities.getAncestorOfClass(WebCollectPanel.class, label("打开"));
	}

	@Test
	@Order(1)
	void startShowsTitleAreaAndFittedCollectPanel()
	{
		waitUntil(() -> frame.isShowing() && panel.fxPanel != null && panel.fxPanel.getSize().equals(panel.webPanel.getSize()));
		assertTrue(frame.getContentPane().getComponent(0) instanceof MyPanel_Frame);
		assertTrue(label("采集买家秀").isShowing());
		assertTrue(label("×").isShowing());
		assertTrue(label("就绪").isShowing());
		assertEquals(new Dimension(1200, 600), frame.getSize());
		waitUntil(() -> panel.getParent().getSize().equals(new Dimension(1196, 569)) && panel.getSize().equals(new Dimension(1196, 569)));
		assertTrue(panel.webPanel.getWidth() > 1000 && panel.webPanel.getHeight() > 400);
	}

	@Test
	@Order(2)
	void openReadsSellerAndShowsPageCount() throws Exception
	{
		open("https://detail.tmall.com/item.htm?id=1001");
		// Item 1001 has 12 reviews at 5 per page, so (12 + 4) / 5 = 3 pages.
		assertEquals("3", panel.totalPagesField.getText());
		waitUntil(() -> fx(() -> panel.webView.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED
				&& panel.webView.getEngine().getLocation().equals("https://detail.tmall.com/item.htm?id=1001")));

		// 淘宝宝贝的卖家取自 J_Pine，卖家不符时替身给出 0 页
		open("https://item.taobao.com/item.htm?spm=a1&id=1002");
		// Item 1002 has 8 reviews, so (8 + 4) / 5 = 2 pages; a wrongly read seller would give 0.
		assertEquals("2", panel.totalPagesField.getText());
	}

	@Test
	@Order(3)
	void collectSavesTheRangesPicturesAndASnapshot() throws Exception
	{
		open("https://detail.tmall.com/item.htm?id=1001");
		File folder = Files.createTempDirectory("collect").toFile();
		// Pages 2 and 3 of item 1001 hold reviews 5 to 9 and 10 to 11, and with n % 3 pictures
		// each that is 2+0+1+2+0 = 5 and 1+2 = 3, so files 2_0 to 2_4 and 3_0 to 3_2 are expected.
		startCollect("2", "3", folder);
		waitUntil(() -> panel.collectThread != null && panel.collectThread.stopped);
		EventQueue.invokeAndWait(() -> {});
		assertEquals("开始采集", panel.startButton.getText());
		assertEquals("就绪", panel.statusLabel.getText());

		Map<String, byte[]> expected = new HashMap<>();
		ShopStandIn.Item item = ShopStandIn.ITEMS.get("1001");
		// The index after the page counts pictures across the whole page in review order, not per
		// review, and each file must equal ShopStandIn.picture of its address.
		for (int page = 2; page <= 3; page++)
		{
			int i = 0;
			for (int n : item.page(page).toArray())
			{
				for (String pic : item.pics(n))
				{
					expected.put(page + "_" + i++ + ".jpg", ShopStandIn.picture(pic));
				}
			}
		}
		// Waits for the single .png snapshot, then the .jpg names must match exactly, so an extra
		// or missing file fails.
		waitUntil(() -> folder.list((dir, name) -> name.endsWith(".png")).length == 1);
		String[] pictures = folder.list((dir, name) -> name.endsWith(".jpg"));
		assertEquals(expected.keySet(), Set.copyOf(Arrays.asList(pictures)));
		for (String name : pictures)
		{
			assertArrayEquals(expected.get(name), Files.readAllBytes(new File(folder, name).toPath()), name);
		}
	}

	@Test
	@Order(4)
	void stopEndsALongRunEarly() throws Exception
	{
		open("https://detail.tmall.com/item.htm?id=1003");
		// Item 1003 has 500 reviews, so its last page is 100, a run long enough to be stopped part
		// way.
		int lastPage = ShopStandIn.ITEMS.get("1003").lastPage();
		File folder = Files.createTempDirectory("stop").toFile();
		startCollect("1", lastPage + "", folder);
		waitUntil(() -> panel.startButton.getText().equals("停止采集"));
		CollectThread run = panel.collectThread;
		click("停止采集");
		run.join(30000);
		assertFalse(run.isAlive());
		EventQueue.invokeAndWait(() -> {});
		// No file for page 100 shows the run ended before reaching the last page.
		assertEquals(0, folder.list((dir, name) -> name.startsWith(lastPage + "_")).length);
		assertEquals("开始采集", panel.startButton.getText());
	}

	@Test
	@Order(5)
	void refusedRangesShowTheirMessageAndStartNothing() throws Exception
	{
		open("https://detail.tmall.com/item.htm?id=1001");
		CollectThread before = panel.collectThread;
		// Each row holds start page, end page and expected message; the rows fail the integer
		// check, the start/end order and the total of 3 pages.
		String[][] cases = {
				{"a", "2", "起始页必须为整数！"},
				{"3", "2", "起始页必须大于1且小于等于终止页！"},
				{"1", "4", "终止页必须小于等于总页数！"}};
		for (String[] refused : cases)
		{
			panel.startPageField.setText(refused[0]);
			panel.endPageField.setText(refused[1]);
			click("开始采集");
			JOptionPane message = waitFor(JOptionPane.class);
			assertEquals(refused[2], message.getMessage());
			// Disposing the dialog's window matters because find skips windows that are not
			// showing, so the next case sees only its own message.
			EventQueue.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
			EventQueue.invokeAndWait(() -> {});
			// No folder chooser and the same collectThread as before mean the refused range
			// started nothing.
			assertNull(find(JFileChooser.class));
			assertEquals(before, panel.collectThread);
		}
	}

	@Test
	@Order(6)
	void closeControlAppliesTheFramesCloseOperation() throws Exception
	{
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		click("×");
		waitUntil(() -> !frame.isDisplayable());
		// After disposal getInstance, read on the event thread, no longer returns the closed
		// frame.
		EventQueue.invokeAndWait(() -> assertNotSame(frame, CaiJiMaiJiaXiuFrame.getInstance()));
	}

	/** 输入宝贝地址并点击“打开”，等事件线程处理完 */
	private static void open(String url) throws Exception
	{
		EventQueue.invokeAndWait(() -> panel.urlField.setText(url));
		click("打开");
		EventQueue.invokeAndWait(() -> {});
	}

	/** 填写页码、点击“开始采集”，在目录选择框中选定 folder */
	private static void startCollect(String from, String to, File folder) throws Exception
	{
		panel.startPageField.setText(from);
		panel.endPageField.setText(to);
		click("开始采集");
		JFileChooser chooser = waitFor(JFileChooser.class);
		EventQueue.invokeAndWait(() -> {
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
	}

	/** 像用户一样在标签上松开鼠标 */
	private static void click(String text)
	{
		JLabel label = label(text);
		// A left-button release at (5, 5) posted to the system queue, the event MyPanel_Frame's ×
		// label listens for.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static JLabel label(String text)
	{
		return (JLabel) find(frame, c -> c instanceof JLabel && text.equals(((JLabel) c).getText()));
	}

	/** 在显示中的窗口里找一个组件 */
	private static <T> T find(Class<T> type)
	{
		// Only showing windows are searched, so disposed dialogs are ignored.
		for (Window window : Window.getWindows())
		{
			Component found = window.isShowing() ? find(window, type::isInstance) : null;
			if (found != null)
			{
				return type.cast(found);
			}
		}
		return null;
	}

	private static Component find(Container container, Predicate<Component> wanted)
	{
		for (Component child : container.getComponents())
		{
			// A match is returned without searching inside it; otherwise containers are searched
			// depth first.
			Component found = wanted.test(child) ? child : child instanceof Container ? find((Container) child, wanted) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static <T> T waitFor(Class<T> type)
	{
		waitUntil(() -> find(type) != null);
		return find(type);
	}

	private static boolean fx(Callable<Boolean> query) throws Exception
	{
		CompletableFuture<Boolean> answer = new CompletableFuture<>();
		// runLater runs the query on the FX thread, and get waits at most 10 seconds, throwing
		// TimeoutException otherwise.
		Platform.runLater(() -> {
			try
			{
				answer.complete(query.call());
			}
			catch (Exception e)
			{
				answer.completeExceptionally(e);
			}
		});
		return answer.get(10, TimeUnit.SECONDS);
	}

	private static void waitUntil(Callable<Boolean> condition)
	{
		// Polls every 20 ms up to a 30-second deadline; the timeout assertion is an Error and
		// passes the catch unchanged, while exceptions from the condition or the sleep become
		// AssertionErrors.
		long end = System.currentTimeMillis() + 30000;
		try
		{
			while (!condition.call())
			{
				assertTrue(System.currentTimeMillis() < end, "timed out");
				Thread.sleep(20);
			}
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}
}
