/*
 * Shared look and helpers for the windows: the dark panel colour, a window icon loaded from a
 * classpath image, and an information dialog with no parent, which Swing centres on the screen.
 */
package com.toolbox.common;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 界面公用工具
 */
public final class Utils
{
	/** 面板背景色：深色底，白字标签显示在其上 */
	public static final Color panelBackGroundColor = new Color(45, 55, 66);

	/**
	 * 用程序资源中的图片设置窗口图标
	 */
	public static void setFrameIcon(JFrame frame, String imageName)
	{
		// The leading slash makes imageName resolve from the classpath root rather than this
		// class's package.
		frame.setIconImage(new ImageIcon(Utils.class.getResource("/" + imageName)).getImage());
	}

	/**
	 * 弹出提示信息
	 */
	public static void ShowInformation(String message)
	{
		JOptionPane.showMessageDialog(null, message, "提示", JOptionPane.INFORMATION_MESSAGE);
	}
}
