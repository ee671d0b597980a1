package com.evdaren.base.swing;

import com.borland.jbcl.layout.VerticalFlowLayout;

/**
 * 类功能说明: 纵向流式布局, 组件自上而下排列, 宽度充满容器, 高度取首选高度
 */
public class VFlowLayout extends VerticalFlowLayout {
}
