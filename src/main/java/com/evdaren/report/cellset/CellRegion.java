/*
 * Represents an inclusive rectangle of cells by its top, bottom, left and right edges. Every
 * constructor goes through set, which keeps top <= bottom and left <= right; the default
 * constructor leaves all four at 0. It parses and writes the merge string "r1,c1-r2,c2", or "r,c"
 * for one cell, and answers containment and intersection tests. Overloads taking four ints swap
 * reversed edges before comparing. The fields are public and addRow/addCol move only bottom and
 * right, so order holds only while callers keep it.
 */
package com.evdaren.report.cellset;

import java.io.Serializable;

public class CellRegion implements Serializable {

	public int right=0;
	public int bottom=0;
	public int left=0;
	public int top=0;	
	
	public CellRegion (){}
	
	/**
	 * Parses row, comma, column, then an optional '-' with a second row, comma, column. A number
	 * with no digits counts as 0, so ",3" reads row 0. A string that ends before a required
	 * separator throws StringIndexOutOfBoundsException from charAt.
	 */
	public CellRegion ( String str )
	{
		int i=0 ,len = str.length() ;
		char ch ;
		int r1=0 ,c1=0 ,r2=0 ,c2=0 ;
		
		for( ; i<len ; )
		{
			ch = str.charAt(i) ;
			if( ch>'9' || ch<'0' ) break ;
			r1 = r1*10 + ch-'0' ;
			i++ ;
		}	
		if( str.charAt(i) != ',' ) throw new RuntimeException("非法合并串表示") ;
		i++ ;		
		for( ; i<len ; )
		{
			ch = str.charAt(i) ;
			if( ch>'9' || ch<'0' ) break ;
			c1 = c1*10 + ch-'0' ;
			i++ ;
		}	
		// The input stopped after the first column, as in "3,3", giving a one-cell region.
		if( i == len ) 
		{
			this.set( r1 ,c1) ;
			return ;
		}
		// Otherwise a '-' must follow: "3,3x" throws.
		if( str.charAt(i++) != '-' ) throw new RuntimeException("非法合并串表示") ;
		for( ; i<len ; )
		{
			ch = str.charAt(i) ;
			if( ch>'9' || ch<'0' ) break ;
			r2 = r2*10 + ch-'0' ;
			i++ ;
		}	
		if( str.charAt(i++) != ',' ) throw new RuntimeException("非法合并串表示") ;		
		for( ; i<len ; )
		{
			ch = str.charAt(i) ;
			if( ch>'9' || ch<'0' ) break ;
			c2 = c2*10 + ch-'0' ;
			i++ ;
		}	
		// Trailing characters after the last column are rejected.
		if( i != len ) throw new RuntimeException("非法合并串表示") ;	
		
		// set orders the corners, so "6,6-3,3" yields the same region as "3,3-6,6".
		this.set( r1 ,c1, r2 ,c2 ) ;
	}
	
	public CellRegion( CellPosition cp )
	{
	    this.set( cp.row ,cp.col ) ;
	}			
	
	public CellRegion( int row ,int col )
	{
	    this.set( row ,col ) ;
	}
	
	private void set( int row ,int col )
	{
	    this.top     = row ;
		this.bottom  = row  ;
		this.left    = col  ;
		this.right   = col  ;
	}
	
	public CellRegion ( CellPosition cp1 ,CellPosition cp2 )
	{
	    this.set( cp1.row ,cp1.col, cp2.row ,cp2.col ) ;
	}
	
	public CellRegion ( int r1 ,int c1,int r2 ,int c2  )
	{
	    this.set( r1 ,c1 ,r2 ,c2 ) ;
	}

  public boolean equals( Object o )
  {
    if( !( o instanceof CellRegion ) ) return false ;
    CellRegion cr = (CellRegion)o ;

    if( this.top == cr.top &&
        this.bottom == cr.bottom &&
        this.left == cr.left && 
        this.right == cr.right ) return true ;
    return false ;
  }

	//判别是否包含该区域
	public boolean contains( CellRegion ri )
	{
		// Edges are inclusive, so every region contains itself.
		if( this.top<=ri.top && this.bottom>=ri.bottom
				&& this.left<=ri.left && this.right>=ri.right ) return true ;
		return false ; 
	}	
	
	//判别是否包含该区域
	public boolean contains( int top,int left, int bottom,int right  )
	{
		// Swapping first lets callers pass corners in any order: (5,5,2,2) is tested as rows 2 to
		// 5 and columns 2 to 5.
		int tmp ;
		if (top > bottom){
      tmp = bottom;
      bottom = top;
      top = tmp;
    }
    if (left > right){
      tmp = right;
      right = left;
      left = tmp;
    }
		if( this.top<=top && this.bottom>=bottom
		    && this.left<=left && this.right>=right ) return true ;
		return false ;
	}	
	
	//判别是否包含该单元格
	public boolean contains( CellPosition cp )
	{
		if( this.top<=cp.row && this.bottom>=cp.row
				&& this.left<=cp.col && this.right>=cp.col ) return true ;
		return false ; 
	}	
	
	//判别是否包含该单元格
	public boolean contains( int row,int col  )
	{
		if( this.top<=row && this.bottom>=row
				&& this.left<=col && this.right>=col ) return true ;
		return false ; 
	}	
	
	//行方向上是否包含
	public boolean containsInRow( CellRegion ri )
	{
		if( this.top<=ri.top && this.bottom>=ri.bottom ) return true ;
		return false ; 	
	}
	
	//列方向上是否包含
	public boolean containsInCol( CellRegion ri )
	{
		if( this.left<=ri.left && this.right>=ri.right ) return true ;
		return false ; 	
	}					

	//判别是否有相交区域
	public boolean intersects( CellRegion ri )
	{
		// The overlap runs from the larger top to the smaller bottom and from the larger left to
		// the smaller right. Rows 1 to 5 by columns 1 to 5 against rows 4 to 8 by columns 6 to 9
		// give left 6 > right 5, so the result is false. Shared edges count as overlap.
		int top   =  (this.top >ri.top )? this.top:ri.top;
		int bottom=  (this.bottom < ri.bottom)? this.bottom:ri.bottom;
		int left  =  (this.left >ri.left )? this.left:ri.left;
		int right =  (this.right< ri.right)? this.right:ri.right;
		if( top>bottom || left>right ) return false ;
		return true ;
	}
	
	//判别是否有相交区域
	public boolean intersects( int top,int left, int bottom,int right  )
	{
		int tmp ;
		if (top > bottom){
      tmp = bottom;
      bottom = top;
      top = tmp;
    }
    if (left > right){
      tmp = right;
      right = left;
      left = tmp;
    }
		top   =  (this.top   >=top )   ? this.top   :top   ;
		bottom=  (this.bottom <=bottom)? this.bottom:bottom;
		left  =  (this.left  >=left )  ? this.left  :left  ;
		right =  (this.right <=right)  ? this.right :right ;
		if( top>bottom || left>right ) return false ;
		return true ;
	}

	//取得相交区域
	public CellRegion intersection( CellRegion ri )
	{
		// Returns null when there is no overlap, so callers must check before use.
		int top   =  (this.top >ri.top )? this.top:ri.top;
		int bottom=  (this.bottom < ri.bottom)? this.bottom:ri.bottom;
		int left  =  (this.left >ri.left )? this.left:ri.left;
		int right =  (this.right< ri.right)? this.right:ri.right;
		if( top>bottom || left>right ) return null ;
		return new CellRegion( top ,left ,bottom,right ) ;
	}
	
	//取得相交区域
	public boolean intersection( CellRegion ri ,CellRegion out )
	{
		// out is written only when true is returned; otherwise it keeps its old edges.
		int top   =  (this.top >ri.top )? this.top:ri.top;
		int bottom=  (this.bottom < ri.bottom)? this.bottom:ri.bottom;
		int left  =  (this.left >ri.left )? this.left:ri.left;
		int right =  (this.right< ri.right)? this.right:ri.right;
		if( top>bottom || left>right ) return false ;
		out.set( top ,left ,bottom,right ) ;
		return true ;
	}
	
	//取得相交区域
	public CellRegion intersection( int top,int left, int bottom,int right  )
	{
		int tmp ;
		if (top > bottom){
      tmp = bottom;
      bottom = top;
      top = tmp;
    }
    if (left > right){
      tmp = right;
      right = left;
      left = tmp;
    }
		top   =  (this.top   >=top )   ? this.top   :top   ;
		bottom=  (this.bottom <=bottom)? this.bottom:bottom;
		left  =  (this.left  >=left )  ? this.left  :left  ;
		right =  (this.right <=right)  ? this.right :right ;
		if( top>bottom || left>right ) return null ;
		
		return new CellRegion( top ,left ,bottom,right ) ;
	}
	
	//取得相交区域
	public boolean intersection( int top,int left, int bottom,int right  ,CellRegion out )
	{
		int tmp ;
		if (top > bottom){
      tmp = bottom;
      bottom = top;
      top = tmp;
    }
    if (left > right){
      tmp = right;
      right = left;
      left = tmp;
    }
		top   =  (this.top   >=top )   ? this.top   :top   ;
		bottom=  (this.bottom <=bottom)? this.bottom:bottom;
		left  =  (this.left  >=left )  ? this.left  :left  ;
		right =  (this.right <=right)  ? this.right :right ;
		if( top>bottom || left>right ) return false ;
		
		out.set( top ,left ,bottom,right ) ;
		return  true ;
	}
	
	/**
	 * Inclusive count: left 2 and right 4 give width 3.
	 */
	public int getWidth() { return right-left+1; }
	
	public int getHeight() { return bottom-top+1; }	

	/**
	 * top stays fixed and nothing re-orders the edges, so a negative r larger than the height
	 * leaves bottom above top.
	 */
	public void addRow( int r  )
	{
		this.bottom += r ;
	}	
	
	public void addCol( int c  )
	{
		this.right += c ;
	}			

  /**
   * The larger row becomes bottom and the larger column becomes right, whichever corner came
   * first.
   */
  public void set( int r1 ,int c1 ,int r2 ,int c2 )
  {
    this.top    = r1>r2 ? r2:r1 ;
    this.bottom = r1>r2 ? r1:r2 ;
    this.left   = c1>c2 ? c2:c1 ;
    this.right  = c1>c2 ? c1:c2 ;
  }

	public int getLeft() { return left;	}
	
	public int getRight() { return right;	}

	public int getTop() { return top;	}
	
	public int getBottom() { return bottom;	}
	
	/**
	 * Always writes the four-number form, so a single cell gives "3,3-3,3", which the string
	 * constructor reads back as the same region.
	 */
	public String toMergeString()
	{
		StringBuffer sb = new StringBuffer() ;
		sb.append( top ) ;
		sb.append( ',' ) ;
		sb.append( left ) ;
		sb.append( '-' ) ;
		sb.append( bottom ) ;
		sb.append( ',' ) ;
		sb.append( right ) ;
		return sb.toString() ;
	}

	public String toString()
	{
		return "50CellRegion[top="+top+", left="+left + ", bottom=" + bottom + ", right=" + right;
	}

  /**
   * Prints a one-cell parse and a two-corner parse.
   */
  public static void main( String args[] )
  {
    CellRegion cr = new CellRegion( "3,3") ;
    System.out.println( cr ) ;

    cr = new CellRegion( "3,3-6,6") ;
    System.out.println( cr ) ;
  }        	
}
