/*
 * Draws the chrome of an undecorated window: a grey-bordered panel whose 28-pixel top strip holds
 * the white title on the left and a hand-cursor × label on the right. Releasing the mouse on ×
 * closes the window through its own close operation. The doLayout override, not a layout manager,
 * places both labels from the panel's current width.
 */
package com.toolbox.common;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 无边框窗口的外框面板：顶部 28 像素的标题栏与关闭按钮
 */
public class MyPanel_Frame extends JPanel
{
	private JLabel titleLabel = new JLabel();

	private JLabel closeButton = new MyButtonLabel();

	public MyPanel_Frame(final JFrame frame, String title)
	{
		this.setBorder(BorderFactory.createLineBorder(new Color(105, 117, 128)));

		titleLabel.setFont(new Font("微软雅黑", Font.BOLD, 13));
		titleLabel.setForeground(Color.white);
		titleLabel.setText(title);
		this.add(titleLabel);

		closeButton.setFont(new Font("微软雅黑", Font.BOLD, 14));
		closeButton.setForeground(Color.white);
		closeButton.setHorizontalAlignment(SwingConstants.CENTER);
		closeButton.setText("×");
		closeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// 与窗口系统的关闭按钮相同：向窗口发送 WINDOW_CLOSING，由窗口自己的默认关闭操作处理
		closeButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		this.add(closeButton);
	}

	/**
	 * 使用者把布局设为 null，标题栏与关闭按钮的位置在这里按面板宽度放置
	 */
	@Override
	public void doLayout()
	{
		// With a width of 1196 the title spans x 10 to 1156 and the × spans x 1164 to 1194,
		// leaving 2 pixels on the right for the border.
		titleLabel.setBounds(10, 0, getWidth() - 50, 28);
		closeButton.setBounds(getWidth() - 32, 0, 30, 28);
	}
}
