/*
 * Builds the undecorated main window of the review-picture collector. A MyPanel_Frame fills the
 * content pane, a body panel sits inside it 2 pixels in and 28 down, and a WebCollectPanel fills
 * the body panel. Resizing flows down through listeners: a resize of the frame panel resizes the
 * body panel, and a resize of the body panel stretches the WebCollectPanel to match. getInstance
 * shares one window, and a windowClosed event clears that instance so the next call builds a new
 * one.
 */
package com.belreno.frame;

import com.toolbox.common.MyPanel_Frame;
import com.toolbox.common.Utils;

public class CaiJiMaiJiaXiuFrame extends javax.swing.JFrame {

    /**
     * Set by getInstance and reset to null by formWindowClosed.
     */
    private static CaiJiMaiJiaXiuFrame instance; //采集工具未关闭时，保证该界面唯一

    private WebCollectPanel mainView;

    /**
     * Creates new form CaiJiMaiJiaXiuFrame
     */
    public CaiJiMaiJiaXiuFrame() {
        initComponents();
        this.getContentPane().setBackground(Utils.panelBackGroundColor);
        //设置标题图标
        Utils.setFrameIcon(this, "采集买家秀icon.png");
        //填充商品评价显示界面
        mainView = new WebCollectPanel();
        //无需指定位置,max尺寸
        mainView.setBounds(0, 0, bodyPanel.getWidth(), bodyPanel.getHeight());
        // mainView takes bodyPanel's size only once, here; parentPanelComponentResized keeps it
        // matched after that.
        bodyPanel.add(mainView);
        //设置Frame尺寸
        this.framePanel.setSize(1200, 600);
        // This size replaces the one pack chose; the resulting resize of framePanel passes down to
        // bodyPanel and then to mainView.
        this.setSize(1200, 600);
    }

    public static CaiJiMaiJiaXiuFrame getInstance() {
        if (instance == null) {
            instance = new CaiJiMaiJiaXiuFrame();
        }
        return instance;
    }

    public static void main(String args[]) {
        // The window is built and shown on the Swing event thread.
        java.awt.EventQueue.invokeLater(() -> getInstance().setVisible(true));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        framePanel = new MyPanel_Frame(this,"采集买家秀");
        bodyPanel = new javax.swing.JPanel();

        // Closing the window from its controls ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("买家秀采集助手");
        // setUndecorated has to run before the frame becomes displayable, which the pack call
        // below makes it.
        setUndecorated(true);
        addWindowListener(new FrameCloseListener(this));

        framePanel.setOpaque(false);
        // framePanel resizes call bottomPanelComponentResized, which resizes bodyPanel, whose own
        // listener below then calls parentPanelComponentResized to resize mainView.
        framePanel.addComponentListener(new PanelResizeListener(this));
        // With a null layout, framePanel never positions bodyPanel; its bounds come only from
        // setBounds below and from bottomPanelComponentResized.
        framePanel.setLayout(null);

        bodyPanel.setOpaque(false);
        bodyPanel.addComponentListener(new ParentResizeListener(this));

        // bodyPanel's GroupLayout holds no components; its gaps only give the panel a preferred
        // size of 1000 by 570.
        javax.swing.GroupLayout bodyPanelLayout = new javax.swing.GroupLayout(bodyPanel);
        bodyPanel.setLayout(bodyPanelLayout);
        bodyPanelLayout.setHorizontalGroup(
                bodyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 1000, Short.MAX_VALUE)
        );
        bodyPanelLayout.setVerticalGroup(
                bodyPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 570, Short.MAX_VALUE)
        );

        framePanel.add(bodyPanel);
        // The 2-pixel left offset and 28-pixel top offset leave room above bodyPanel inside
        // framePanel.
        bodyPanel.setBounds(2, 28, 1000, 570);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(framePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 811, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(framePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
        );

        // pack sizes the window from the preferred sizes above; the constructor sets the final
        // size later.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    final void parentPanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_parentPanelComponentResized
        // mainView is null until the constructor assigns it, so any resize before that is ignored.
        if (mainView != null) {
            mainView.setSize(bodyPanel.getWidth(), bodyPanel.getHeight());
            // updateUI reinstalls the panel's look-and-feel delegate, which also revalidates and
            // repaints it at the new size.
            bodyPanel.updateUI();
        }

        if (mainView != null) {
            mainView.setSize(bodyPanel.getWidth(), bodyPanel.getHeight());
            bodyPanel.updateUI();
        }
    }//GEN-LAST:event_parentPanelComponentResized

    final void bottomPanelComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_bottomPanelComponentResized
        // Takes off 4 pixels of width and 31 of height; for example, a 1200 by 600 framePanel
        // gives bodyPanel 1196 by 569, and its location stays unchanged.
        bodyPanel.setSize(framePanel.getWidth()-4, framePanel.getHeight()-27-4);
    }//GEN-LAST:event_bottomPanelComponentResized

    final void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Clearing the shared instance lets getInstance build a new window after this one is
        // closed.
        instance = null;
    }//GEN-LAST:event_formWindowClosed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel bodyPanel;
    private javax.swing.JPanel framePanel;
    // End of variables declaration//GEN-END:variables
}
