/*
 * Builds the HTML and JavaScript paging bar for a report, with page links that post a page number
 * back to the server. The five-argument constructor stores the paging state and derives totalPage;
 * every output method then only reads those fields, so they can be called in any order and any
 * number of times. getPageForm returns the whole block. The header, tail, label and page-mark
 * methods return pieces of it for callers that lay the form out themselves. Each link calls a
 * script function named after reptName, which fills a form field and submits the form to pageUrl.
 */
package com.evdaren.report.view;

import com.evdaren.report.tag.DefaultTagProps;

import java.util.Date;

public class PageForm {
	
	private int pageRows=25;							//一页有多少行记录
	private int resultCount=1;							//结果记录总数
	private String pageUrl="";							//翻页访问请求地址	
	private int gotoPage=1;								//要跳转到第几页
	/**
	 * Derived by calcTotalPage in the five-argument constructor, never passed in; the no-arg
	 * constructor leaves it at 1.
	 */
	private int totalPage=1;							//总页数
	/**
	 * Used as a prefix for the form, hidden field and script function names, so several reports on
	 * one page get distinct names.
	 */
	private String reptName;
	
	/**
	 * Leaves reptName null, which StringBuffer.append writes as the text "null" in every generated
	 * name.
	 */
	public PageForm(){}
	
	public PageForm(String reptName, int gotoPage,int pageRows,int resultCount,String pageUrl){
		this.reptName=reptName;
		this.gotoPage=gotoPage;
		this.pageRows=pageRows;
		this.resultCount=resultCount;
		this.pageUrl=pageUrl;
		// Must run after pageRows and resultCount are assigned, since calcTotalPage reads both.
		this.totalPage=calcTotalPage();
	}
	
	/**
	 * Ceiling division: 1000 rows at 25 per page gives 40 with no remainder, so 40 pages; 1001
	 * rows leaves a remainder of 1 and gives 41. A resultCount of 0 gives 0 pages, and a pageRows
	 * of 0 throws ArithmeticException.
	 */
	private int calcTotalPage(){
		  int pagetail=(resultCount - pageRows*(resultCount/pageRows))>0?1:0;
		  int totalpage=resultCount/pageRows+pagetail;
		  return totalpage;
	}
	
	/**
	 * Emits the function <reptName>_toPage(pageNo), which writes pageNo into <reptName>_currPage
	 * of <reptName>_turnPageForm and submits that form; these names must match the ones
	 * getPageForm writes.
	 */
	private String toPageScript(){
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("        <script language=\"JavaScript\" version=\"1.2\">\n");
		sbuf.append(new StringBuffer().append("            function ")
                .append(reptName).append("_toPage(pageNo){\n").toString()); 
		sbuf.append(new StringBuffer().append("                document.")
                .append(reptName).append("_turnPageForm.")
                .append(reptName).append("_currPage.value=pageNo;\n").toString()); 
		sbuf.append(new StringBuffer().append("                document.")
                .append(reptName).append("_turnPageForm.submit();\n").toString()); 
		sbuf.append("            }\n");		
		sbuf.append("        </SCRIPT>\n");
		return sbuf.toString();
	}	
	
	/**
	 * Opens the hidden paging form; getPageFormTail closes it and adds the script, so callers use
	 * the two as a pair around their own form body.
	 */
	public String getPageFormHeader(){
		StringBuffer sbuf=new StringBuffer();	
		sbuf.append(new StringBuffer().append("<form name=\"").append(reptName)
				.append("_turnPageForm\" method=post action=\"").append(pageUrl)
				.append("\"").toString())
				.append(new Date().getTime()).append("\" style=\"display:none\">\n");
		return sbuf.toString();	
	}
	
	public String getPageFormTail(){
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("</form>");
		sbuf.append(toPageScript());
		return sbuf.toString();	
	}
	
	/**
	 * Returns the page mark plus the four navigation items, without the form or script, so a page
	 * using it needs <reptName>_toPage defined elsewhere.
	 */
	public String getPageFormLabel(){
		StringBuffer sbuf=new StringBuffer();		
		String pageMarkLabel=new StringBuffer().append("页号").append(gotoPage).append("/").append(totalPage).toString();
		sbuf.append(new StringBuffer().append("\t\t\t").append(pageMarkLabel).append(DefaultTagProps.separator).toString());

		// Past page 1, "first" links to page 1 and "previous" to gotoPage-1; on page 1 both are
		// plain text. For example, page 40 of 40 gives links to 1 and 39 with next and last as
		// plain text.
		if (gotoPage>1){
			//首页
			sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
					.append("_toPage( 1 );return false\">").append(
							DefaultTagProps.firstPageLabel).append("</a>")
					.append(DefaultTagProps.separator).toString());
			//上一页,gotoPage-1
			sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
					.append("_toPage( ").toString())
					.append(gotoPage - 1).append(" );return false\">")
					.append(DefaultTagProps.prevPageLabel).append("</a>")
					.append(DefaultTagProps.separator);
			if (gotoPage < totalPage) {
				// 下一页gotoPage+1
				sbuf.append("<a href=\"#\" onclick=\"").append(
						new StringBuffer().append(reptName).append("_toPage( ").toString())
						.append(gotoPage + 1).append(" );return false\">")
						.append(DefaultTagProps.nextPageLabel)
						.append("</a>").append(DefaultTagProps.separator);
				// 最后一页totalPage
				sbuf.append("<a href=\"#\" onclick=\"").append(
						new StringBuffer().append(reptName).append("_toPage( ").toString())
						.append(totalPage).append(" );return false\">")
						.append(DefaultTagProps.lastPageLabel).append("</a>");
			}
			else{
				//已经是最后一页了
				sbuf.append(new StringBuffer().append(DefaultTagProps.nextPageLabel)
						.append(DefaultTagProps.separator).toString());
				
				sbuf.append(DefaultTagProps.lastPageLabel);
			}
		}
		else{
			//已经是首页
			sbuf.append(new StringBuffer().append(DefaultTagProps.firstPageLabel)
					.append(DefaultTagProps.separator).toString());
			
			sbuf.append(new StringBuffer().append(DefaultTagProps.prevPageLabel)
					.append(DefaultTagProps.separator).toString());
			
			// On page 1, next and last become links only when there is more than one page; with 40
			// pages they point to 2 and 40.
			if (totalPage>1){
				// 下一页gotoPage+1
				sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
						.append("_toPage( ").toString())
						.append(gotoPage + 1).append(" );return false\">")
						.append(DefaultTagProps.nextPageLabel)
						.append("</a>").append(DefaultTagProps.separator);
				// 最后一页totalPage
				sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
						.append("_toPage( ").toString())
						.append(totalPage).append(" );return false\">")
						.append(DefaultTagProps.lastPageLabel).append("</a>");
			}
			else{
				//已经是最后一页了
				sbuf.append(new StringBuffer().append(DefaultTagProps.nextPageLabel)
						.append(DefaultTagProps.separator).toString());
				
				sbuf.append(DefaultTagProps.lastPageLabel);
			}
		}
		return sbuf.toString();
	}	
	
	/**
	 * Returns only the "页号 current/total" text and separator, for example 页号3/40 for page 3 of 40.
	 */
	public String getPageFormPageMarkLabel(){
		StringBuffer sbuf=new StringBuffer();		
		String pageMarkLabel=new StringBuffer().append("页号").append(gotoPage).append("/").append(totalPage).toString();
		sbuf.append(new StringBuffer().append("\t\t\t").append(pageMarkLabel).append(DefaultTagProps.separator).toString());
		return sbuf.toString();
	}
	
	/**
	 * Writes the form, script and styled bar in one string; the navigation part repeats the branch
	 * logic of getPageFormLabel, so a change to the links has to be made in both methods.
	 */
	public String getPageForm(){
		String pageMarkLabel=new StringBuffer().append("页号").append(gotoPage).append("/").append(totalPage).toString();
		StringBuffer sbuf=new StringBuffer();		
		sbuf.append(new StringBuffer().append("<form name=\"").append(reptName)
				.append("_turnPageForm\" method=post action=\"").append(pageUrl)
				.append("\">\n").toString());		
		// Posts the current page by default; the script overwrites this value before submitting.
		sbuf.append(new StringBuffer().append("<input type=hidden name=\"").append(reptName)
				.append("_currPage\" value=").append(gotoPage).append(">\n").toString());		
		sbuf.append("</form>");
		sbuf.append(toPageScript());
		
		// A one-cell table whose background and font come from the DefaultTagProps fields.
		sbuf.append("<table>\n");
		sbuf.append(new StringBuffer().append("\t<tr><td style=\"background-color:")
				.append(DefaultTagProps.functionBarColor).append("\">\n").toString());
		sbuf.append(new StringBuffer().append("\t\t<div style=\"font-family:")
				.append(DefaultTagProps.funcBarFontFace).append(";font-size:")
				.append(DefaultTagProps.funcBarFontSize).append(";color:")
				.append(DefaultTagProps.funcBarFontColor).append(";\">\n").toString());
		sbuf.append(	new StringBuffer().append("\t\t\t").append(pageMarkLabel).append(DefaultTagProps.separator).toString());
		
		// Same choice as in getPageFormLabel: first and previous are links only after page 1.
		if (gotoPage>1){
			//首页
			sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
					.append("_toPage( 1 );return false\">")
					.append(DefaultTagProps.firstPageLabel).append("</a>")
					.append(DefaultTagProps.separator).toString());
			//上一页,gotoPage-1
			sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
					.append("_toPage( ").toString())
					.append(gotoPage - 1).append(" );return false\">")
					.append(DefaultTagProps.prevPageLabel).append("</a>")
					.append(DefaultTagProps.separator);
			// Next and last are links only while pages remain after gotoPage; on the final page
			// they are plain text labels.
			if (gotoPage < totalPage) {
				// 下一页gotoPage+1
				sbuf.append("<a href=\"#\" onclick=\"").append(
						new StringBuffer().append(reptName).append("_toPage( ").toString())
						.append(gotoPage + 1).append(" );return false\">")
						.append(DefaultTagProps.nextPageLabel)
						.append("</a>").append(DefaultTagProps.separator);
				// 最后一页totalPage
				sbuf.append("<a href=\"#\" onclick=\"").append(new StringBuffer()
								.append(reptName).append("_toPage( ").toString())
								.append(totalPage).append(" );return false\">")
								.append(DefaultTagProps.lastPageLabel).append("</a>");
			}
			else{
				//已经是最后一页了
				sbuf.append(new StringBuffer().append(DefaultTagProps.nextPageLabel)
						.append(DefaultTagProps.separator).toString());
				
				sbuf.append(DefaultTagProps.lastPageLabel);
			}
		}
		else{
			//已经是首页
			sbuf.append(new StringBuffer().append(DefaultTagProps.firstPageLabel)
					.append(DefaultTagProps.separator).toString());
			
			sbuf.append(new StringBuffer().append(DefaultTagProps.prevPageLabel)
					.append(DefaultTagProps.separator).toString());
			
			// On page 1 this test stands in for gotoPage < totalPage, since gotoPage + 1 is then
			// 2.
			if (totalPage>1){
				// 下一页gotoPage+1
				sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
						.append("_toPage( ").toString())
						.append(gotoPage + 1).append(" );return false\">")
						.append(DefaultTagProps.nextPageLabel)
						.append("</a>").append(DefaultTagProps.separator);
				// 最后一页totalPage
				sbuf.append(new StringBuffer().append("<a href=\"#\" onclick=\"").append(reptName)
						.append("_toPage( ").toString())
						.append(totalPage).append(" );return false\">")
						.append(DefaultTagProps.lastPageLabel).append("</a>");
			}
			else{
				//已经是最后一页了
				sbuf.append(new StringBuffer().append(DefaultTagProps.nextPageLabel)
						.append(DefaultTagProps.separator).toString());
				
				sbuf.append(DefaultTagProps.lastPageLabel);
			}
		}
		
		return sbuf.toString();
	}
	
	/**
	 * Prints the block for 1000 rows at 25 per page, which is 40 pages; page 1 shows plain first
	 * and previous labels, with links to pages 2 and 40.
	 */
	public static void main(String[] args){
		PageForm pf=new PageForm("report1",1,25,1000,"index.do");
		System.out.println(pf.getPageForm());
	}
}
