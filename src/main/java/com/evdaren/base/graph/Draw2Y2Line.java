package com.evdaren.base.graph;

import java.awt.BasicStroke;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;

public class Draw2Y2Line implements DrawBase{
	GraphParam gp;
	
	public Draw2Y2Line(GraphParam gp)
	{
		this.gp=gp;
		return ;
	}

	public void drawGraph(StringBuffer out,String legendName,String categoryLabel)
	{
		// 画线时coorWidth强设为0
		gp.coorWidth=0;
		// 做几个初始化
		// 计算坐标轴刻度值
		gp.initGraphInset();
		gp.createCoorValue();
		// 图例，标题，分类标签(X轴标识)
		StatisticGraph.drawLegend(out,legendName,categoryLabel,gp);
		StatisticGraph.drawTitle(gp);
		StatisticGraph.drawLabel(gp);
		// 为X,Y轴标签保留一定空间
		StatisticGraph.keepGraphSpace(gp);
	
		gp.adjustCoorInset();

		gp.graphRect=new Rectangle(gp.leftInset,gp.topInset,gp.graphWidth-gp.leftInset-gp.rightInset,gp.graphHeight-gp.topInset-gp.bottomInset);
		// The legend, title and labels are already drawn when this returns with no plot area.
		if(gp.graphRect.width<10||gp.graphRect.height<10)
			return;
		
		// 字段coorWidth若不合法,自动调整为0,即无坐标
		if(gp.coorWidth<0 || gp.coorWidth>10000 )
			gp.coorWidth=0;

		// 单个数据宽度、坐标余量和分类间隔
		// 各容器和组件的宽度单位统一为像素
		double dataWidth=gp.graphRect.width/((gp.category.size()+1)*gp.categorySpan/100.0 +gp.coorWidth/200.0 +gp.category.size()*gp.series.size());
		double coorRemain=dataWidth*(gp.coorWidth/200.0);
		double categoryInt=dataWidth*(gp.categorySpan/100.0);

		// 实际AXIS宽度(像素)
		int dataW=(int)((gp.category.size()+1)*categoryInt+coorRemain+gp.category.size()*gp.series.size()*dataWidth);
		// 数据宽度居中
		gp.graphRect.x+=(gp.graphRect.width-dataW)/2;
		// 数据宽度
		gp.graphRect.width=dataW;
		// 确定刻度线间隔
		// gp.graphRect.height-coorRemain是微标的绘图范围，否则折线头会在角上
		double tickInt=(gp.graphRect.height-coorRemain)/gp.tickNum;
	
		dataW=(int)(tickInt*gp.tickNum+coorRemain);
		// 数据高度居中
		gp.graphRect.y+=(gp.graphRect.height-dataW)/2;
		// 数据高度
		gp.graphRect.height=dataW;

		gp.gRect1=new Rectangle(gp.graphRect);
		gp.gRect2=new Rectangle(gp.graphRect);

		StatisticGraph.drawGraphRect(gp);
		// coorWidth==0,画线,1个象素的线,非单位大小
		gp.g.setStroke(new BasicStroke(0.00001f));

		// 画Y轴
		for(int yy=0;yy<=gp.tickNum;yy++)
		{
			// 画刻度线
			int yval=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt);
			gp.g.setColor(gp.coorColor);
			gp.g.drawLine(gp.gRect1.x,yval,gp.gRect1.x+gp.tickLen,yval);
			// 画网格线
			if(yy!=gp.tickNum||gp.gRect1.height!=10*(gp.gRect1.height/10))
			{
				gp.g.setColor(gp.gridColor);
				gp.g.drawLine(gp.gRect1.x,(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt),gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-yy*tickInt));
				
				// Every grid line except the bottom one (yy 0) is dashed; the stroke is reset
				// right after so tick marks stay solid.
				if(yy!=0){
					float[] dash = new float[1];
					dash[0] = 2;
					gp.g.setStroke( new BasicStroke(0.00001f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f,dash,0f));
				}
				gp.g.drawLine(gp.gRect2.x,(int)(gp.gRect2.y+gp.gRect2.height-yy*tickInt),gp.gRect2.x+gp.gRect2.width-1,(int)(gp.gRect2.y+gp.gRect2.height-yy*tickInt));
				gp.g.setStroke( new BasicStroke(0.00001f));
		
			}

			// 写刻度值
			Number tmpObj=(Number)gp.coorValue.get(yy);
			String yScaleValue=tmpObj.toString();
			if(gp.dataMarkFormat!=null&&gp.dataMarkFormat.trim().length()>0)
			{
				DecimalFormat df=new DecimalFormat(gp.dataMarkFormat,GraphParam.dfs);
				yScaleValue=df.format(tmpObj.doubleValue());
			}
			TR.setBounds(gp.GFV_YLABEL.getTextSize(yScaleValue));
			int xx=gp.gRect1.x-TR.width-gp.tickLen;
			// Half the text height is added so the label is vertically centred on its tick.
			yval=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt+TR.height/2);
			gp.GFV_YLABEL.outText(xx,yval,yScaleValue);
			// 取Y的0位值
			if(tmpObj.doubleValue()==gp.baseValue+gp.minValue)
				gp.valueBaseLine=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt);
		}
	
		// 画预警基准线
		StatisticGraph.drawWarnLine(gp);

		// 画数据区各连线和标识点
		Point[] lpt=new Point[gp.series.size()];
		Point[] lpt1 = new Point[gp.series.size()];
	
		for(int xx=0;xx<gp.category.size();xx++)
		{
			//分类值(即X值)对应横坐标
			int xval=(int)((xx+1)*categoryInt+xx*dataWidth*gp.series.size()+dataWidth*gp.series.size()/2d);
			gp.g.setColor(gp.coorColor);
			// 竖刻度
			gp.g.drawLine(gp.gRect1.x+xval,gp.gRect1.y+gp.gRect1.height,gp.gRect1.x+xval,gp.gRect1.y+gp.gRect1.height+gp.tickLen);
			// 取分类标识
			// 把分类标识平均分布在X轴上
			String xScaleValue=gp.category.get(xx).toString().trim();
			TR.setBounds(gp.GFV_XLABEL.getTextSize(xScaleValue));
			xval=gp.gRect1.x+xval-TR.width/2;
			int yval=gp.gRect1.y+gp.gRect1.height+gp.tickLen+TR.height;
			gp.GFV_XLABEL.outText(xval,yval,xScaleValue);
			// A null rowData puts every series of this category at height 0.
			GraphDataSource rowData=(GraphDataSource)gp.graphData.get(gp.category.get(xx));
			// 依指定的series顺序画连线和标识点
			for(int yy=0;yy<gp.series.size();yy++)
			{
				int valueHeight=0;
				Object seriesX = gp.series.get(yy);
				Object value="";
				if(seriesX==null||rowData==null)
				{
					valueHeight=0;
				}
				else
				{
					value = rowData.get(seriesX);
					// 若某类尚无对应值，按0高度处理
					if(!GraphParam.isValid(value))
					{
						value=0d;
						valueHeight=0;
					}
					else
					{
						Number tmpNum=(Number)value;
						// 图表绘制的高度(0位值为基准)
						double vb=tmpNum.doubleValue()-gp.baseValue;
						// 数据对应的高度
						valueHeight=(int)(tickInt*gp.tickNum*(vb-gp.minValue)/(gp.maxValue*gp.coorScale));
					}
				}
		
				//实际点的坐标
				double xpos=gp.gRect1.x+(xx+1)*categoryInt+(2*xx+1)*gp.series.size()*dataWidth/2d;
				xval=(int)xpos;
				// The point is measured up from valueBaseLine, not from the bottom of the
				// rectangle.
				yval=gp.valueBaseLine - valueHeight;
				
				Point op= new Point(xval, yval );
				// 每个数字标识点右上角偏移 coorRemain 的位置，作为四边形连线的另一端点。
				Point pt = new Point((int)(xpos + coorRemain), (int)( yval - coorRemain));

				// 画数据点的文字，除非指定不显示
				if(gp.dispValueOntop&&GraphParam.isValid(value))
				{
					value=gp.getFormattedValue(value);
					TR.setBounds(gp.GFV_VALUE.getTextSize(value.toString()));
					xval=op.x;
					yval=op.y;
					gp.GFV_VALUE.outText(xval,yval-3,value.toString());
				}
				// 画数据点标识
				if(gp.coorWidth==0)
				{
					// 点方块宽6像素
					gp.g.setColor(gp.seriesColor[yy%gp.seriesColor.length]);
					gp.g.fillRect(op.x-3,op.y-3,6,6);
					// drawRect below covers one pixel more than fillRect, so the border encloses
					// the 6 px square.
					gp.g.fillRect(pt.x-3, pt.y-3,6,6);
					// 再画边框
					gp.g.setColor(gp.coorColor);
					gp.g.drawRect(op.x-3,op.y-3,6,6);
					gp.g.drawRect(pt.x-3, pt.y-3,6,6);
				}
				// 从第二类起，画到前一点的连线
				if(xx>0)
				{
		
					// lpt is filled for every series in the previous category, so it is never null
					// when xx>0.
					int[] ptx = { lpt[yy].x, lpt1[yy].x, pt.x, op.x};
					int[] pty = { lpt[yy].y, lpt1[yy].y, pt.y, op.y};
					// 设置线条颜色
					gp.g.setColor(gp.seriesColor[yy%gp.seriesColor.length]);
					
					if(gp.coorWidth!=0){
						gp.g.setColor(gp.coorColor);
					}else{
						gp.g.setColor(gp.seriesColor[yy%gp.seriesColor.length]);
					}
					
					// The four points are previous op, previous pt, current pt and current op,
					// giving a band. When coorRemain is 0, pt equals op and the band collapses to
					// a plain segment.
					gp.g.drawPolygon(ptx,pty,4);
				}				
		
				 
				 // 记录当前点，作为下一类点画连线的起点
				lpt[yy] = op;
				lpt1[yy] = pt;
	
			}
		}

		// 0位线
		gp.g.setColor(gp.coorColor);
		gp.g.drawLine(gp.gRect1.x,gp.valueBaseLine,gp.gRect1.x+gp.gRect1.width,gp.valueBaseLine);
		// Passes the left series count as the colour offset, so right-axis series take the colours
		// after the left ones. This runs after the baseline above is drawn because it overwrites
		// valueBaseLine, graphRect, gRect1 and gRect2.
		drawY2Line(gp,gp.series.size());
	}
	
	/**
	 * Draws the right-hand axis and the series2 lines from the insets drawGraph left in gp. It
	 * uses tickNum2, coorValue2, baseValue2, minValue2, maxValue2 and coorScale2.
	 */
	public static void drawY2Line(GraphParam gp,int offset)
	{
		gp.graphRect=new Rectangle(gp.leftInset,gp.topInset,gp.graphWidth-gp.leftInset-gp.rightInset,gp.graphHeight-gp.topInset-gp.bottomInset);
		if(gp.graphRect.width<10||gp.graphRect.height<10)
			return;
		
		// 字段coorWidth若不合法,自动调整为0,即无坐标
		if(gp.coorWidth<0 || gp.coorWidth>10000 )
			gp.coorWidth=0;

		// 单个数据宽度、坐标余量和分类间隔
		// 各容器和组件的宽度单位统一为像素
		double dataWidth=gp.graphRect.width/((gp.category.size()+1)*gp.categorySpan/100.0 + gp.coorWidth/200.0 +gp.category.size()*gp.series.size());
		double coorRemain=dataWidth*(gp.coorWidth/200.0);
		double categoryInt=dataWidth*(gp.categorySpan/100.0);

		// 实际AXIS宽度(像素)
		int dataW=(int)((gp.category.size()+1)*categoryInt+coorRemain+gp.category.size()*gp.series.size()*dataWidth);
		// 数据宽度居中
		gp.graphRect.x+=(gp.graphRect.width-dataW)/2;
		// 数据宽度
		gp.graphRect.width=dataW;
		// 确定刻度线间隔
		// gp.graphRect.height-coorRemain是微标的绘图范围，否则折线头会在角上
		double tickInt=(gp.graphRect.height-coorRemain)/gp.tickNum2;
	
		dataW=(int)(tickInt*gp.tickNum2+coorRemain);
		// 数据高度居中
		gp.graphRect.y+=(gp.graphRect.height-dataW)/2;
		// 数据高度
		gp.graphRect.height=dataW;

		gp.gRect1=new Rectangle(gp.graphRect);
		gp.gRect2=new Rectangle(gp.graphRect);
	
		// 画右侧Y轴
		for(int yy=0;yy<=gp.tickNum2;yy++)
		{
			// 画刻度线
			int yval=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt);
			gp.g.setColor(gp.coorColor);
			// The ticks point inward from the right edge; the labels are placed outside it.
			gp.g.drawLine(gp.gRect1.x+gp.gRect1.width-gp.tickLen,yval,gp.gRect1.x+gp.gRect1.width,yval);
			// 写刻度值
			Number tmpObj=(Number)gp.coorValue2.get(yy);
			String yScaleValue=tmpObj.toString();
			if(gp.dataMarkFormat!=null&&gp.dataMarkFormat.trim().length()>0)
			{
				DecimalFormat df=new DecimalFormat(gp.dataMarkFormat,GraphParam.dfs);
				yScaleValue=df.format(tmpObj.doubleValue());
			}
			TR.setBounds(gp.GFV_YLABEL.getTextSize(yScaleValue));
			int xx=gp.gRect1.x+gp.gRect1.width+gp.tickLen;
			yval=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt+TR.height/2);
			gp.GFV_YLABEL.outText(xx,yval,yScaleValue);
			// 取Y的为0位值
			if(tmpObj.doubleValue()==gp.baseValue2+gp.minValue2)
				gp.valueBaseLine=(int)(gp.gRect1.y+gp.gRect1.height-yy*tickInt);
		}
		// coorWidth==0,画线,1个象素的线,非单位大小
		gp.g.setStroke(new BasicStroke(0.00001f));

		// 画数据区各连线和标识点
		Point[] lpt=new Point[gp.series2.size()];
		Point[] lpt1 = new Point[gp.series2.size()];
	
		for(int xx=0;xx<gp.category.size();xx++)
		{

			GraphDataSource rowData=(GraphDataSource)gp.graphData.get(gp.category.get(xx));
		 
			// 依指定的seriesX顺序画连线和标识点
			for(int yy=0;yy<gp.series2.size();yy++)
			{
				int valueHeight=0;
	
				Object seriesX=gp.series2.get(yy);
				Object value="";
				if(seriesX==null||rowData==null) 
				{
					valueHeight=0;
				}
				else
				{
					value=rowData.get(seriesX);
					// 若某类尚无对应值，按0高度处理
					if(!GraphParam.isValid(value))
					{
						valueHeight=0;
					}
					else
					{
						Number tmpNum=(Number)value;
						// 图表绘制的高度(0位值为基准)
						double vb=tmpNum.doubleValue()-gp.baseValue2;
						// 数据对应的高度
						valueHeight=(int)(tickInt*gp.tickNum2*(vb-gp.minValue2)/(gp.maxValue2*gp.coorScale2));
					}
				}
		 
				// 实际点的坐标
				double xpos=gp.gRect1.x+(xx+1)*categoryInt+(2*xx+1)*gp.series.size()*dataWidth/2d;
				int xval=(int)xpos;
				int yval=gp.valueBaseLine - valueHeight;
	
				Point op = new Point(xval, yval );
				// 每个数字标识点右上角偏移 coorRemain 的位置，作为四边形连线的另一端点。
				Point pt = new Point((int)(xpos + coorRemain), (int)( yval - coorRemain));
				// 画数据点的文字，除非指定不显示
				if(gp.dispValueOntop&&GraphParam.isValid(value))
				{
					value=gp.getFormattedValue(value);
					TR.setBounds(gp.GFV_VALUE.getTextSize(value.toString()));
					xval=op.x;
					yval=op.y;
					gp.GFV_VALUE.outText(xval,yval-3,value.toString());
				}
				// 画数据点标识
				if(gp.coorWidth==0)
				{
					// 圆点直径6像素
					gp.g.setColor(gp.seriesColor[(offset+yy)%gp.seriesColor.length]);
					gp.g.fillOval(op.x-3,op.y-3,6,6);
					
					// 再画边框
					gp.g.setColor(gp.coorColor);
					gp.g.setStroke(new BasicStroke(0.00001f));
					gp.g.drawOval(op.x-3,op.y-3,6,6);
				}
	
				// 从第二类起，画到前一点的连线
				if(xx>0)
				{
					int[] ptx = { lpt[yy].x,lpt1[yy].x, pt.x, op.x};
					int[] pty = { lpt[yy].y, lpt1[yy].y, pt.y, op.y};
					// 设置线条颜色
					gp.g.setColor(gp.seriesColor[(offset+yy)%gp.seriesColor.length]);
					
					if(gp.coorWidth!=0){
						gp.g.setColor(gp.coorColor);
					}else{
						gp.g.setColor(gp.seriesColor[(offset + yy) % gp.seriesColor.length]);
					}
					

					gp.g.drawPolygon(ptx,pty,4);
				}
	
				// 记录当前点，作为下一类点画连线的起点
				lpt[yy] = op;
				lpt1[yy] = pt;

			}
		}
		return ;
	}
}
