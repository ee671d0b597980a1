/*
 * Builds a drop-down tree from a segment-style config by querying database tables level by level,
 * then renders it as an absolutely positioned HTML div whose iframe is filled by inline script.
 * The constructor opens one Statement per distinct data-source name and calls createSubNode on the
 * root. It then closes those statements and connections, both after a successful build and before
 * rethrowing a failure. createSubNode reads each level's settings, expands $ and @ references in
 * the where clause through resolveArgument, runs a select distinct and recurses into each new
 * child, numbering nodes from the shared currNodeId counter. generateHtml is called on a built
 * tree and reads config, appRoot, treeWinId and inNS, so setInNS must be called before it to take
 * effect.
 */
package com.evdaren.report.view.html;

import com.evdaren.base.tool.Segment;
import com.evdaren.base.util.Sentence;
import com.evdaren.report.view.DBObject;
import com.evdaren.report.view.ReportCalculator;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;

public class Tree {
	/**
	 * Image file names that getImage joins onto appRoot plus the treeimages folder.
	 */
	private static final String node = "node.gif";
	private static final String vertLine = "vertline.gif";
	private static final String lastNode = "lastnode.gif";
	private static final String blank = "blank.gif";
	private static final String plus = "plus.gif";
	private static final String minus = "minus.gif";
	private static final String lastPlus = "lastplus.gif";
	private static final String lastMinus = "lastminus.gif";
	private static final String nodeImage = "treenode.gif";
	private static final String lastNodeImage = "lasttreenode.gif";
	private static final String rootNodeImage = "roottreenode.gif";
	
	private String labelColor = "#000000";
	private String labelFont = "宋体";
	private String labelSize = "13px";
	
	private TreeNode rootNode;
	
	/**
	 * Image type codes accepted by getImage; ROOTICON (9) has no case there, so it yields an empty
	 * string.
	 */
	protected static final int NODE = 1;
	protected static final int MINUS = 2;
	protected static final int PLUS = 3;
	protected static final int VERTLINE = 4;
	protected static final int LASTNODE = 5;
	protected static final int BLANK = 6;
	protected static final int LASTPLUS = 7;
	protected static final int LASTMINUS = 8;
	protected static final int ROOTICON = 9;
	protected static final int NODEIMAGE = 10;
	protected static final int LASTNODEIMAGE = 11;
	protected static final int ROOTNODEIMAGE = 12;

	/**
	 * Label style selectors accepted by getLabelFace.
	 */
	protected static final int LABEL_FONT = 1;
	protected static final int LABEL_SIZE = 2;
	protected static final int LABEL_COLOR = 3;
	
	/**
	 * Next node id to hand out. The root takes 1, then each query's children are numbered before
	 * the recursion into them, so one parent's children get consecutive ids.
	 */
	private int currNodeId = 1;
	
	private String appRoot;
	protected String treeWinId;
	private String config;
	
	private boolean inNS; //是否是Netscape浏览器

	/**
	 * True only when the config's leafonly entry is exactly "1".
	 */
	boolean leafOnly = false;
	/**
	 * 构造树对象。
	 * 
	 * @param config String 下拉树的配置信息
	 * @param values Hashtable 其中为：分析服务器端内部所使用的属性（key值）及其值
	 * @param appRoot String
	 * @param winId String 树DIV窗口id
	 * @throws Exception
	 */
	public Tree( String config, Hashtable values, String appRoot, String winId )
			throws Exception {
		this.config = config;
		this.appRoot = appRoot;
		this.treeWinId = winId;

		Segment cfgSeg = new Segment( config );
		String name = cfgSeg.get( "name" ); //根节点名
		String leafOnlyS = cfgSeg.get( "leafonly" );
		if ( leafOnlyS != null ) { //下拉树的选中项是否是叶子节点才有效
			leafOnly = leafOnlyS.equals( "1" );
		}
		// The root gets the code "0" and the config's name as its label; any $n that walks up to
		// the root resolves to "0".
		rootNode = new TreeNode( currNodeId + "", "0", name );
		currNodeId++;
		
		// Number of configured levels; a missing or non-numeric count throws NumberFormatException
		// before any connection is opened.
		int n = Integer.parseInt( cfgSeg.get( "count" ) );		
				
		Hashtable dbhash = new Hashtable();
		Hashtable stmhash = new Hashtable();
		try {
			// Opens at most one DBObject and Statement per distinct ds name, so levels that share
			// a source share one Statement. Blank or missing names all use the key " ", the same
			// key createSubNode looks up.
			for ( int i = 0; i < n; i++ ) {
				String ds = cfgSeg.get( "ds" + i );
				if ( !isValid( ds ) ) {
					ds = " ";
				}
				DBObject dbInfo = ( DBObject ) dbhash.get( ds );
				Statement stmt = null;
				if ( dbInfo == null ) {
					dbInfo = ReportCalculator.getDBObject( ds );
					stmt = dbInfo.getConnection().createStatement();

					dbhash.put( ds, dbInfo );
					stmhash.put( ds, stmt );
				}
			}

			// Level 0 holds the root's direct children.
			createSubNode( config, values, rootNode, dbhash, stmhash, 0 );

		} catch ( Throwable ex1 ) { //关闭连接，但是必须重新抛出异常，否则会当作没发生任何事件
			// Closes every pooled statement and open connection, swallowing close errors so that
			// one failure does not stop the rest from being attempted.
			Iterator itr = dbhash.keySet().iterator();
			while ( itr.hasNext() ) {

				String ds = ( String ) itr.next();

				DBObject dbInfo = ( DBObject ) dbhash.get( ds );
				try {
					Statement stmt = ( Statement ) stmhash.get( ds );
					stmt.close();
				} catch ( Exception exx ) {
				}

				try {
					if ( !dbInfo.getConnection().isClosed() ) {
						dbInfo.getConnection().close();
					}
				} catch ( Exception exx ) {
				}
			}

			throw ex1;
		}

		// The same cleanup runs after a successful build; the tree keeps only TreeNode data, no
		// database handles.
		Iterator itr2 = dbhash.keySet().iterator();
		while ( itr2.hasNext() ) {

			String key = ( String ) itr2.next();

			DBObject dbInfo2 = ( DBObject ) dbhash.get( key );
			try {
				Statement stmt = ( Statement ) stmhash.get( key );
				stmt.close();
			} catch ( Exception exx ) {
			}

			try {
				if ( !dbInfo2.getConnection().isClosed() ) {
					dbInfo2.getConnection().close();
				}
			} catch ( Exception exx ) {
			}
		}
	}

	/**
	 * 创建下拉树的子节点
	 * 
	 * 由config、params、parent、currLevel四个参数确定创建哪个子节点
	 * 
	 * @param config String
	 * @param params Hashtable
	 * @param parent TreeNode
	 * @param currLevel int 更下一层的层级，在rootNode的层级为0
	 * @throws Exception
	 */
	private void createSubNode( String config, Hashtable params,
			TreeNode parent, Hashtable dsInfoPool1, Hashtable stmPool,
			int currLevel ) throws Exception {
		// The config is re-parsed on every recursive call.
		Segment cfgSeg = new Segment( config );
		String ds = "";
		String table = "";
		String code = "";
		String disp = "";
		String where = "";
		
		int n = Integer.parseInt( cfgSeg.get( "count" ) );
		
		// Levels below count use their own ds/table/code/disp/where entries. Beyond that, loop=1
		// repeats the last level's settings. With count=2 and loop=1, levels 2, 3 and so on all
		// reuse level 1's query, and the recursion ends only where a query adds no children.
		if ( currLevel < n ) {
			ds = cfgSeg.get( "ds" + currLevel );
			table = cfgSeg.get( "table" + currLevel );
			code = cfgSeg.get( "code" + currLevel );
			disp = cfgSeg.get( "disp" + currLevel );
			where = cfgSeg.get( "where" + currLevel );
		} else { //最后一层的孙层循环子层
			String loop = cfgSeg.get( "loop" ); 
			if ( "1".equals( loop ) ) {
				ds = cfgSeg.get( "ds" + (n - 1) );
				table = cfgSeg.get( "table" + (n - 1) );
				code = cfgSeg.get( "code" + (n - 1) );
				disp = cfgSeg.get( "disp" + (n - 1) );
				where = cfgSeg.get( "where" + (n - 1) );
			} else { //该节点已无子节点
				return;
			}
		}
		
		// The message reports a 1-based level number, so currLevel 0 is reported as level 1.
		if ( !isValid( table ) || !isValid( code ) || !isValid( disp ) ) {
			throw new Exception( "下拉树第" + ( currLevel + 1 ) + "层的配置中"
					+ "没有指定数据表名、真实值列或显示值列!" );
		}
		
		where = resolveArgument( where, params, parent, currLevel + 1 );

		// Blank ds values map to the " " key, matching the pools built in the constructor.
		if ( !isValid( ds ) ) {
			ds = " ";
		}
		Statement stmt = ( Statement ) stmPool.get( ds );
		DBObject dbInfo = ( DBObject ) dsInfoPool1.get( ds );
		// The bytes of each value in this encoding are reread as GBK below, matching the GBK
		// charset of the generated page.
		String dbEncode = dbInfo.getDbEncode(); //指定数据表的编码
		
		//选择该层不重复的真实值和显示值对
		String sql = "select distinct " + code + ", " + disp + " from " + table;
		// The resolved where text is appended to the SQL unchanged.
		if ( isValid( where ) ) {
			sql += ( " where " + where );
		}

		// Only rows whose code and display values are both non-blank become children; other rows
		// are skipped.
		ResultSet rs = stmt.executeQuery( sql );
		while ( rs.next() ) {
			String c = rs.getString( 1 );
			String d = rs.getString( 2 );
			if ( isValid( c ) && isValid( d ) ) {
				c = new String( c.getBytes( dbEncode ), "GBK" );
				d = new String( d.getBytes( dbEncode ), "GBK" );

				TreeNode child = new TreeNode( currNodeId + "", c, d );
				currNodeId++;
				parent.addChild( child );
			}
		}
		rs.close();
		
		// The recursion runs after the result set is closed, building the tree depth-first one
		// child at a time.
		TreeNode[] children = parent.getChildren();
		for ( int i = 0; i < children.length; i++ ) {
			createSubNode( config, params, children[i], dsInfoPool1, stmPool,
					currLevel + 1 );
		}
		
	}

	/**
	 * 替换配置条件中的$格式（上层节点值或传入参数）和@格式（传入参数）的引用
	 * 
	 * @param where String
	 * @param params Hashtable
	 * @param currNode TreeNode
	 * @param currLevel int
	 * @return String
	 * @throws Exception
	 */
	private String resolveArgument( String where, Hashtable params,
			TreeNode currNode, int currLevel ) throws Exception {
		
		// A null or blank condition yields an empty string, so no where clause is added.
		if ( where == null || where.trim().length() == 0 ) {
			return "";
		}
		
		//解析出条件中使用$格式的参数：$n为向上第n层节点的真实值，否则取传入参数
		int posDollor = -1;
		// Each pass replaces the first $ reference. The token runs from the $ up to the index
		// returned by scanIdentifier, or to the end of the string when that index reaches the last
		// character.
		while ( ( posDollor = where.indexOf( "$" ) ) >= 0 ) {
			int end = Sentence.scanIdentifier( where, posDollor );
			String parmName = "";
			if ( end < where.length() - 1 ) {
				parmName = where.substring( posDollor, end + 1 );
			} else {
				parmName = where.substring( posDollor );
			}
			
			String value = "";
			try {
				// A number n after $ walks n-1 steps up from currNode, which is the node whose
				// children are being queried. So $1 is that node's own code and $2 is its parent's
				// code.
				String layerNo = parmName.substring( 1 );
				int lyerNo = Integer.parseInt( layerNo );
				if ( lyerNo < 1 ) {
					throw new Exception( "下拉树第" + currLevel + "层的条件中有"
							+ "不认识的符号" + parmName );
				}
				
				TreeNode node = currNode;
				for ( int i = 0; i < lyerNo - 1; i++ ) {

					node = node.parent;
					if ( node == null ) {
						throw new Exception( "下拉树第" + currLevel + "层"
								+ "的条件中所指的上层节点" + parmName + "不存在!" );
					}
				}

				value = node.code;
			} catch ( Exception ex ) {
				if ( params != null ) {
					value = ( String ) params.get( parmName.substring( 1 ) );
				}
				
				if ( !isValid( value ) ) {
					throw new Exception( "没有为下拉树第" + currLevel + "层的条件中所"
							+ "引用的参数" + parmName + "传递值!" );
				}
			}

			// indexOf finds the token at posDollor, because no $ comes before it.
			String partBefore = where.substring( 0, where.indexOf( parmName ) );
			String partAfter = where.substring(
					where.indexOf( parmName ) + parmName.length() );
			where = partBefore + value + partAfter;
		}

		//解析出条件中使用@格式的参数
		int posAt = -1;
		// Unlike $, the scan starts after the @, and values come only from params. A where of
		// "a=@x" with x mapped to "5" becomes "a=5".
		while ( ( posAt = where.indexOf( "@" ) ) >= 0 ) {
			int end = Sentence.scanIdentifier( where, posAt + 1 );
			String parmName = "";
			if ( end < where.length() - 1 ) {
				parmName = where.substring( posAt, end + 1 );
			} else {
				parmName = where.substring( posAt );
			}
			
			String value = "";
			if ( params != null ) {
				value = ( String ) params.get( parmName.substring( 1 ) );
			}
			if ( !isValid( value ) ) {
				throw new Exception( "没有为下拉树第" + currLevel + "层的条件中所"
						+ "引用的参数" + parmName + "传递值!" );
			}
			
			String partBefore = where.substring( 0, where.indexOf( parmName ) );
			String partAfter = where.substring(
					where.indexOf( parmName ) + parmName.length() );
			where = partBefore + value + partAfter;
		}

		return where;
	}

	/**
	 * 判断指定串是否有效。
	 * 
	 * @param s String
	 * @return boolean 若串非空白，返回true，否则返回false
	 */
	private boolean isValid( String s ) {

		// Null, empty and whitespace-only strings are all invalid.
		if ( s == null ) {
			return false;
		}

		if ( s.trim().length() == 0 ) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取图片的实际URL串。
	 * 
	 * @param type int(图片分类)
	 * @return String
	 */
	protected String getImage( int type ) {
		// The case labels are the values of the image constants above; an unknown type gives "".
		switch ( type ) {
			case 1:
				return appRoot + "/" + "treeimages" + "/" + node;
			case 2:
				return appRoot + "/" + "treeimages" + "/" + minus;
			case 3:
				return appRoot + "/" + "treeimages" + "/" + plus;
			case 4:
				return appRoot + "/" + "treeimages" + "/" + vertLine;
			case 5:
				return appRoot + "/" + "treeimages" + "/" + lastNode;
			case 6:
				return appRoot + "/" + "treeimages" + "/" + blank;
			case 7:
				return appRoot + "/" + "treeimages" + "/" + lastPlus;
			case 8:
				return appRoot + "/" + "treeimages" + "/" + lastMinus;
			case 10:
				return appRoot + "/" + "treeimages" + "/" + nodeImage;
			case 11:
				return appRoot + "/" + "treeimages" + "/" + lastNodeImage;
			case 12:
				return appRoot + "/" + "treeimages" + "/" + rootNodeImage;
			default:
				return "";
		}
	}

	/**
	 * 设置下拉树文本标签的样式（目前不做任何处理，保持默认样式）。
	 * 
	 * @param colorRGB String
	 * @param fontName String
	 * @param fontSize String
	 */
	public void setLabelFace( String colorRGB, String fontName,
			String fontSize ) {
	}
	
	/**
	 * 获取下拉树指定标签的样式。
	 * 
	 * @param labelType int
	 * @return String
	 */
	protected String getLabelFace( int labelType ) {
		// Returns the current field values, which start as black, 宋体 and 13px.
		switch ( labelType ) {
			case LABEL_COLOR:
				return labelColor;

			case LABEL_FONT:
				return labelFont;
				
			case LABEL_SIZE:
				return labelSize;
				
			default:
				return "";
		}
	}	

	/**
	 * 生成下拉树的HTML代码。
	 * 
	 * @return String
	 */
	public String generateHtml() {
		//流进程最后返回的HTML的DIV片段
		StringBuffer treeDivHtml = new StringBuffer();

		Segment cfgSeg = new Segment( config );
		// Defaults are used when w or h is missing or not an integer, since the parse error is
		// ignored.
		int width = 200; //下拉树长
		int height = 250; //下拉树高
		try {
			width = Integer.parseInt( cfgSeg.get( "w" ) );
		} catch ( Exception ex ) {
		} //若取整失败，说明配置中未指定下拉树长

		try {
			height = Integer.parseInt( cfgSeg.get( "h" ) );
		} catch ( Exception ex ) {
		} //若取整失败，说明配置中未指定下拉树高

		//下拉树DIV（包括iFrame和头部的关闭按钮）
		treeDivHtml.append( "<div id=\"" ).append( treeWinId );
		treeDivHtml.append( "\" style='position: absolute; z-index: " );
		treeDivHtml.append( "6666" );
		treeDivHtml.append( "; border: 2px solid #fa8072; width: " );
		treeDivHtml.append( width );
		treeDivHtml.append( "px; height: " );
		treeDivHtml.append( height );
		treeDivHtml
				.append( "px; background-color:#ffe4e1; padding-top:2px; display: none'>" );
		
		// The close-button bar is 6px narrower than the div, or 2px narrower under Netscape.
		int taskBarWidth = width - 6;
		if ( inNS ) {
			taskBarWidth = width - 2; //在NS内重新计算关闭按钮显示位置
		}
		treeDivHtml.append( "<div style=\"text-align:right;width:" ).append(
				taskBarWidth ).append( "px\"><img src=\"" ).append( appRoot );
		treeDivHtml.append( "/treeimages/close.gif\"" );
		treeDivHtml
				.append( " border=no style=\"cursor:pointer\" onclick=\"tree_hide()\"></div>" );
		
		//容纳下拉树节点的iFrame，为iFrame分配一个名称
		treeDivHtml.append( "<iframe name=\"" ).append( treeWinId );
		treeDivHtml.append( "_Iframe\" frameborder=0 width=100% height=" );
		// The iframe is 14px shorter than the div to leave room for the close bar; h=250 gives
		// 236.
		treeDivHtml.append( height - 14 );
		treeDivHtml.append( "></iframe></div>" );

		//生成下拉树所有节点的HTML（各节点层次间的关系已在创建阶段确定）		
		StringBuffer htmlFragOfNodes = new StringBuffer();
		// rootNode renders itself and its descendants into the buffer, receiving this tree as
		// context. The result is wrapped in a full page declaring the GBK charset.
		rootNode.generateHtml( this, false, "", htmlFragOfNodes );
		String ansOfNode = htmlFragOfNodes.toString();
		ansOfNode = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=GBK'></head><body topMargin=2 rightMargin=2>"
				+ ansOfNode + "</body></html>";
		
		//将节点HTML写入iFrame
		treeDivHtml.append( "<script language=javascript>\n" );
		// Netscape gets bracket indexing on window.frames; other browsers get the call form.
		if ( inNS ) {
			treeDivHtml.append( "    var treeFrame = window.frames[ \"" )
					.append( treeWinId ).append( "_Iframe\" ];" ).append( "\n" );
		} else {
			treeDivHtml.append( "    var treeFrame = window.frames( \"" )
					.append( treeWinId ).append( "_Iframe\" );" ).append( "\n" );
		}
		// The node page is written into the iframe's document, and close() afterwards ends the
		// document stream.
		treeDivHtml.append( "    treeFrame.document.writeln( \"" ).append( ansOfNode );
		treeDivHtml.append( "\" );\n" );
		treeDivHtml.append( "    treeFrame.document.body.style.backgroundColor = \"#ffe4e1\";\n" );
		treeDivHtml.append( "    treeFrame.document.close();\n" );
		treeDivHtml.append( "</script>\n" );

		return treeDivHtml.toString();
	}
	
	/**
	 * Read only by generateHtml, so it must be set before that call to affect the close bar and
	 * frame lookup.
	 */
	public void setInNS( boolean fromNS ) {
		inNS = fromNS;
	}
}
