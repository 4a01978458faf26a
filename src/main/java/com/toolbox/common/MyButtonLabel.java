package com.toolbox.common;

import javax.swing.JLabel;

/**
 * 当作按钮使用的标签
 */
public class MyButtonLabel extends JLabel
{
}
