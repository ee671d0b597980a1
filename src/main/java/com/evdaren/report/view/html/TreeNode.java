/*
 * Builds a tree of nodes for a drop-down tree and renders it as nested HTML tables and divs.
 * addChild links a child to its parent, and generateHtml walks the tree depth-first, appending
 * each node's row and then its children's rows to one shared StringBuffer. A prefix of connector
 * images is passed down and grows by one image per level. The node with id "1" is treated as the
 * root: it gets no connector cell and no event handlers, and its children are shown expanded.
 */
package com.evdaren.report.view.html;

import java.util.ArrayList;

/**
 * 下拉树使用的内部树类，一个节点对象只能存在于一棵树中
 */
class TreeNode {
	/** 树中节点的连续编号，从1开始，编号1为根节点 */
	private String id;
	/** 此节点的真实值（编码） */
	protected String code; 
	/** 节点的显示文本 */
	private String label; 
	/** 节点图标 */
	private String icon; 
	/** 子节点列表 */
	private ArrayList children;
	/** 父节点 */
	protected TreeNode parent; 
	
	/**
	 * The children list starts empty; parent stays null until this node is passed to another
	 * node's addChild.
	 */
	protected TreeNode( String id, String code, String label ) {
		this.id = id;
		this.code = code;
		this.label = label;

		children = new ArrayList();
	}

	/**
	 * 获取所有子节点。
	 * 
	 * @return TreeNode[]
	 */
	protected TreeNode[] getChildren() {
		// The raw list holds Objects, so each entry is cast while being copied into a typed array.
		TreeNode[] nodes = new TreeNode[ children.size() ];
		for ( int i = 0; i < nodes.length; i++ ) {
			nodes[i] = ( TreeNode ) children.get( i );
		}
		return nodes;
	}
	
	/**
	 * 添加子节点。
	 * 
	 * @param child TreeNode
	 */
	protected void addChild( TreeNode child ) {
		children.add( child );
		// Only the parent field is overwritten, so adding the same node twice lists it twice among
		// the children.
		child.parent = this;
	}
	
	/**
	 * 获取子节点的个数。
	 * 
	 * @return int
	 */
	protected int getChildCount() {
		return children.size();
	}
	
	
	/**
	 * 以流进程方式获取此节点的HTML形式
	 * 
	 * @param tree Tree
	 * @param last boolean 此节点是否是相同父节点下的最后一个节点
	 * @param str String
	 * @param sb StringBuffer
	 */
	protected void generateHtml( Tree tree, boolean last, String str,
			StringBuffer sb ) {
		// Every child div is hidden except the root's, so only the first level shows at first.
		String display = "none"; //是否展开
		if ( this.id.equals( "1" ) ) { //根节点时展开所有子节点目录
			display = "";
		}

		String labelFont = tree.getLabelFace( Tree.LABEL_FONT );
		String labelSize = tree.getLabelFace( Tree.LABEL_SIZE );
		String labelColor = tree.getLabelFace( Tree.LABEL_COLOR );		

		sb.append( "<table id=_tbl_" ).append( this.id );
		sb.append( " border=0 cellspacing=0 cellpadding=0" );
		sb.append( " style='font-size:" ).append( labelSize );
		sb.append( "; font-family:" ).append( labelFont );
		sb.append( "; color:" ).append( labelColor ).append( "' >" );

		sb.append( "<tr>" );

		// A null prefix is treated as empty, so the top call may pass null.
		if ( str == null ) {
			str = "";
		}
		int childCount = this.getChildCount();

		if ( !this.id.equals( "1" ) ) { //非根节点
			sb.append( "<td valign=middle nowrap>" ).append( str );
			// Below a last sibling no vertical line continues, so descendants get a blank image in
			// their prefix. A non-last sibling adds a vertical line instead. For example, a
			// non-last child of the root passes one VERTLINE image to its own children.
			if ( last ) {
				str += ( "<img src='" + tree.getImage( Tree.BLANK ) + "'>" );
				// Expandable nodes get a clickable icon whose nodevalue is 2 for the last sibling
				// and 0 otherwise. tree_iconClick receives the icon and the matching _div_
				// element.
				if ( childCount > 0 ) {
					sb.append( "<img src='" ).append(
							tree.getImage( Tree.LASTPLUS ) );
					sb.append( "' border=noborder " );
					sb.append( "id=_img_" ).append( this.id ).append(
							" nodevalue=2 " );
					sb.append( "onClick=\\\"parent.tree_iconClick( this, document.getElementById( '_div_" ).append(
							this.id ).append( "' ) )\\\" >" );
				} else {
					sb.append( "<img src='" ).append(
							tree.getImage( Tree.LASTNODE ) );
					sb.append( "' " );
					sb.append( "id='_img_" ).append( this.id ).append( "'>" );
				}
			} else {
				str += ( "<img src='" + tree.getImage( Tree.VERTLINE ) + "' >" );
				if ( childCount > 0 ) {
					sb.append( "<img src='" ).append( tree.getImage( Tree.PLUS ) );
					sb.append( "' border=noborder " );
					sb.append( "id=_img_" ).append( this.id ).append( " nodevalue=0 " );
					sb.append( "onClick=\\\"parent.tree_iconClick( this, document.getElementById( '_div_" ).append(
							this.id ).append( "' ) )\\\" >" );
				} else {
					sb.append( "<img src='" ).append( tree.getImage( Tree.NODE ) );
					sb.append( "' " );
					sb.append( "id=_img_" ).append( this.id ).append( ">" );
				}
			}
			sb.append( "</td>" );
		}

		sb.append( "<td valign=middle align=left nowrap>" );
		String imageSrc = tree.getImage( Tree.NODEIMAGE );
		if ( this.id.equals( "1" ) ) {
			imageSrc = tree.getImage( Tree.ROOTNODEIMAGE ); //根节点的顶点图标
		}
		// A node without children takes LASTNODEIMAGE even when it is the root.
		if ( childCount == 0 ) {
			imageSrc = tree.getImage( Tree.LASTNODEIMAGE );
		}
		sb.append( "<img src='" ).append( imageSrc );
		sb.append( "' border=noborder name=_img2_" ).append( this.id ).append( " >" ).append( "</td>" );
		sb.append( "<td id=id_" ).append( this.id ).append( " code='" ).append( this.code );
		sb.append( "' valign=middle align=left nowrap" );
		if ( !this.id.equals( "1" ) ) {
			// When leafOnly is set, only childless nodes get the select handler. The code
			// attribute carries the value, and the label is only displayed.
			if ( !tree.leafOnly || childCount == 0 ) {
				//只有非根节点，才有点击事件
				sb.append( "" ).append( " onclick=\\\"parent.tree_select( this, '" ).append( tree.treeWinId ).append( "' )\\\"" );
			}
			sb.append( " onmouseover='parent.tree_mouseOver( this )' onmouseout='parent.tree_mouseOut( this )'" );
		}
		sb.append( " style='cursor:default; padding-left: 5px' >" ).append( this.label ).append( "</td>" );
		sb.append( "</tr>" );
		sb.append( "</table>" );

		if ( childCount > 0 ) {
			sb.append( "<div id=_div_" ).append( this.id );
			sb.append( " style='display:" ).append( display );
			sb.append( "'>" );
			TreeNode[] children = this.getChildren();
			// Only the final child receives last=true, which selects the LAST connector images for
			// it.
			for ( int i = 0; i < childCount; i++ ) {
				if ( i == childCount - 1 ) { //当前最后一个子节点
					children[i].generateHtml( tree, true, str, sb );
				} else {
					children[i].generateHtml( tree, false, str, sb );
				}
			}
			sb.append( "</div>" );
		}
	}

}
