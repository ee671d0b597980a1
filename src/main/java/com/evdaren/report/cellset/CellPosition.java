/*
 * Holds a mutable row and column pair for a cell and converts it to and from Excel-style notation
 * such as "AA5", where the letters give the column and the digits give the row. Column letters
 * form a base-26 count with no zero digit: A=1, Z=26, AA=27. Distances are plain Euclidean or
 * squared values on the two coordinates. Ordering is by row, then column, and equality compares
 * both fields.
 */
package com.evdaren.report.cellset;

import java.io.Serializable;

public class CellPosition implements Serializable, Cloneable, Comparable

{

  /**
   * Both start at 0. Notation is 1-based, so a 0 coordinate produces no letters or no digits.
   */
  int                 row					=0;
  int                 col					=0;

  public CellPosition() {
  } 

//-----------------------------------------------------------------------------
// P o s i t i o n   C o n s t r u c t o r s                  
//-----------------------------------------------------------------------------
  
  public CellPosition  ( int row ,int col )
  {
    this.row = row ;
    this.col = col ;
  } 
  
  /**
   * Reads leading letters in either case as the column, then digits as the row. "AA5" gives col 27
   * and row 5. A letters-only string such as "B" is accepted and leaves row at 0.
   */
  public CellPosition(  String excelCellNotation )
  {
  	int i ;
  	int len = excelCellNotation.length() ;
  	
  	//计算列数
  	for( i=0 ; i<len ; i++ )
  	{
  		char ch = excelCellNotation.charAt(i) ;
  		if( (ch >= 'A') && (ch <= 'Z') )  
  		{
  			// Each letter shifts the running value by 26 and adds 1 to 26: for "AB", 1, then
  			// 1*26+2=28.
  			col = col * 26 + (ch - 'A' + 1);	
  		} 
  		else if( (ch >= 'a') && (ch <= 'z') )
  		{
  			col = col * 26 + (ch - 'a' + 1);	
  		}
  		else
  		{
  			break;
  		}
  	}
  	
  	// No leading letter was found, which includes the empty string.
  	if( i == 0 )
  	{
  		throw new IllegalArgumentException( excelCellNotation+" 不是合法的Excel表示法" ) ;
  	}
  	
  	//计算行数
  	for( ; i<len ; i++ )
  	{
  		char ch = excelCellNotation.charAt(i) ;
  		if( (ch >= '0') && (ch <= '9') )  
  		{
  			row = row * 10 + (ch - '0');	
  		} 
  		else
  		{
  			break;
  		}
  	}
  	// Anything left after the digits, as in "A1B", rejects the input.
  	if( i<len )
  	{
  		throw new IllegalArgumentException( excelCellNotation+" 不是合法的Excel表示法" ) ;
  	}
	}
	
	public int getRow() { return row; }

  public int getCol() { return col; }

  public int getColumn() { return col; }

  public void setRow( int row ) {this.row = row ;	}

  public void setCol( int col ) {this.col = col;	}

  public void setColumn( int col ) {this.col = col;	}
  
  public void addRow( int off ) {this.row += off ; }

  public void addCol( int off ) {this.col += off; }

  public void addColumn( int off ) {this.col += off; }
  
  public void setLocation( int row ,int col )
  {
    this.row = row ;
    this.col = col;
  }
  
  public void setLocatoin( CellPosition cp )
  {
  	this.row   = cp.row ;
  	this.col   = cp.col ;
  }

  public void moveTo( int row ,int col )
  {
    this.row = row ;
    this.col = col;
  }

  public void translate( int dr,int dc )
  {	
    this.row += dr ;
    this.col += dc;
  }

  /**
   * Skips the square root. For (1,1) and (4,5) the result is 3*3 + 4*4 = 25.
   */
  public static int distanceSq( int row1 ,int col1 ,int row2 ,int col2 )
  {
    row1 -= row2 ;
    col1 -= col2;

    return row1*row1 + col1*col1 ;
  }

  public static int distanceSq( CellPosition cp1 ,CellPosition cp2 )
  {
    int dr = cp1.row - cp2.row ;
    int dc = cp1.col - cp2.col;
    return dr*dr + dc*dc ;
  }

  /**
   * Same differences as distanceSq, so (1,1) and (4,5) give 5.0.
   */
  public static double distance( int row1 ,int col1 ,int row2 ,int col2 )
  {
    row1 -= row2 ;
    col1 -= col2;

    return Math.sqrt ( row1*row1 + col1*col1 ) ;
  }

  public static double distance( CellPosition cp1 ,CellPosition cp2 )
  {
    int dr = cp1.row - cp2.row ;
    int dc = cp1.col - cp2.col;
    return Math.sqrt ( dr*dr + dc*dc ) ;
  }

  public int distanceSq( int row ,int col )
  {
    row -= this.row ;
    col -= this.col;

    return row*row + col*col ;
  }

  public double distance( int row ,int col )
  {
    row -= this.row ;
    col -= this.col;

    return Math.sqrt ( row*row + col*col ) ;
  }

  public Object clone()
  {
    try
    {
      Object o = super.clone();
      return o;
    }
    catch ( CloneNotSupportedException cns )
    {
      throw new InternalError();
    }
  }

  public boolean equals( Object o )
  {
    if( !( o instanceof CellPosition ) ) return false ;
    CellPosition cp = (CellPosition)o ;
    if( this.col == cp.col && this.row == cp.row ) return true ;
    return false ;
  }
  
  /**
   * Rows decide first, and the column difference breaks ties, so the result is 0 exactly when
   * equals is true.
   */
  int compareTo( CellPosition cp )
  {
    if( this.row > cp.row ) return 1 ;
    if( this.row < cp.row ) return -1 ;
    return this.col - cp.col ;
  }
  
  /**
   * Any argument that is not a CellPosition throws ClassCastException from the cast.
   */
  public int compareTo( Object cp )
  {
    return compareTo( (CellPosition)cp ) ;
  }

  public String toExcelNotation()
  {
    return toExcelNotation(row,col) ;
  }

  /**
   * Fills letters into slots 0 to 7 and digits into slots 8 to 15, then joins them. For row 27 and
   * col 1: 'A' goes to buf[7], and '2','7' go to buf[14..15]. The digits move to buf[8..9], and
   * the 3 chars from index 7 read "A27".
   */
  public static String toExcelNotation( int row ,int col )
  {
    // letters are written backwards ending at 8, digits backwards ending at 16
    char[] buf = new char[16] ;
    int i,j ;

    //计算列数
    for( i=8 ; col > 0 ;  )
    {
      // Subtracting 1 before the mod and the divide makes 26 give 'Z' with no carry, while 28
      // gives 'B' and then 'A', read as "AB".
      buf[--i] = (char)('A' + (col-1)%26);
      col = (col-1)/26 ;
    }

    //计算行数
    for( j=16 ; row > 0 ;  )
    {
      buf[--j] = (char)( '0' + row % 10 );
      row/= 10 ;
    }

    // Moves the digits to start at index 8, directly after the last letter, so one String covers
    // both runs.
    System.arraycopy( buf, j, buf, 8, 16-j);
    return new String( buf, i, 8-i+16-j) ;
  }
  
   public String toString()
  {
    return "CellPosition[col="+col+", row="+row+"]";
  }
  
  /**
   * Prints the time of one conversion, then "A27", "M2" and the parse of "AA5".
   */
  public static void main( String args[] )
  {
    CellPosition cp = new CellPosition( 23 ,32 );
    
    long t = System.currentTimeMillis() ;
    cp.toExcelNotation() ;
    t = System.currentTimeMillis() - t ;
    System.out.println(t) ;
    
    CellPosition cp1 = new CellPosition( 27 ,1 );
    System.out.println(cp1.toExcelNotation() ) ;
    
    CellPosition cp2 = new CellPosition( 2 ,13 );
    System.out.println(cp2.toExcelNotation() ) ;
    
    CellPosition cp3 = new CellPosition( "AA5" );
    System.out.println(cp3) ;    
  }
}
