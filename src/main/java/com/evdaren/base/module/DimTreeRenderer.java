package com.evdaren.base.module;

/**
 * 维视图树(DialogOlapDimSet)的节点绘制, 同TreeRenderer
 */
class DimTreeRenderer extends TreeRenderer
{
}
