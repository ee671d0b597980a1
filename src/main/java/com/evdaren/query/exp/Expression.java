/*
 * Parses an expression string into a tree of Node objects and evaluates it. The constructor runs
 * create, which scans the string from left to right with the shared cursor location, turning
 * operators, literals, names and calls into nodes; createNode, scanId, scanParameter and
 * createDSNode each advance location past the text they consume. Each new node is spliced in by
 * priority along the right chain from home, and preNode lets '[' choose between move, offset and
 * list. Names are resolved through env in this order: data-set-qualified names, parameters,
 * columns or data set functions, library functions, then literals through Variant2. optimize may
 * then replace the root, and errors are rethrown as ReportError prefixed with the expression text.
 */
package com.evdaren.query.exp;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.Sentence;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.exp.operator.Add;
import com.evdaren.query.exp.operator.And;
import com.evdaren.query.exp.operator.Divide;
import com.evdaren.query.exp.operator.Equals;
import com.evdaren.query.exp.operator.Greater;
import com.evdaren.query.exp.operator.In;
import com.evdaren.query.exp.operator.Like;
import com.evdaren.query.exp.operator.Mod;
import com.evdaren.query.exp.operator.Multiply;
import com.evdaren.query.exp.operator.Not;
import com.evdaren.query.exp.operator.NotEquals;
import com.evdaren.query.exp.operator.NotGreater;
import com.evdaren.query.exp.operator.NotSmaller;
import com.evdaren.query.exp.operator.Or;
import com.evdaren.query.exp.operator.Smaller;
import com.evdaren.query.exp.operator.Subtract;
import com.evdaren.query.exp.operator.To;

//计算表达式

public class Expression {
	protected String expStr; 		//表达式字符串
	protected int location;  		//当前扫描的位置
	protected Node home,preNode;	//preNode存储表达式中一个节点前面的节点
	protected Env env;				//环境变量

	//设置计算树的树根结点
	public void setRootNode(Node node){
		home = node;
	}
	
	//获得计算树的树根结点
	public Node getRootNode(){
		return home;
	}
	
	//扫描常数和函数ID
	protected String scanId(){
		// Stops at whitespace, operator characters and brackets, but not at '.', so "ds.col" and
		// "1.5" are each one id; for "abs(x)" it returns "abs" and leaves location on '('.
		int len=expStr.length();
		
		int startLocation=location;
		
		while(location<len){
			char c=expStr.charAt(location);
			if(Character.isWhitespace(c) || c=='+' || c=='-' || c=='*' || c=='/' || c=='%'
					|| c=='=' || c=='&' || c=='|' || c=='!' || c=='>' || c=='<'
					|| c=='(' || c==')' || c=='[' || c==']'){
				break;
			}else{
				location++;
			}
		}

		return expStr.substring(startLocation,location);
	}

	//扫描函数的参数
	protected String scanParameter(){
		// Skips whitespace and requires '('; for "f( a+b )" with location after f it returns " a+b
		// " and moves location past the matching ')'.
		int len=expStr.length();
		while(location<len){
			char c=expStr.charAt(location);
			if(!Character.isWhitespace(c)){
				break;
			}else{
				location++;
			}
		}

		if(location==len){
			throw new ReportError("函数缺少参数");
		}

		char c=expStr.charAt(location);
		if(c!='('){
			throw new ReportError("函数缺少参数");
		}else{
			int end=Sentence.scanParenthesis(expStr,location);
			if(end==-1){
				throw new ReportError("函数括号不匹配");
			}else{
				String param=expStr.substring(location+1,end);
				location=end+1;
				return param;//返回“表达式字符串中函数名后方的左右括号中间的字符串”
			}
		}
	}

	//创建常量或者函数
	protected Node createNode(){
		Node node = null;

		// create only calls this on a non-whitespace character inside the string.
		char c=expStr.charAt(location);        //location指向当前扫描的字符
		if(c=='"' || c=='\''){                       //若为字符串类型
			// The quotes are not part of the constant, and location moves past the closing quote.
			int end=Sentence.scanQuotation(expStr,location);
			if(end==-1){
				throw new ReportError("引号不匹配");
			}else{
				String str=expStr.substring(location+1,end);
				location=end+1;
				node = new Constant(str);
			}
		}
		else if(c == '['){
			int end=Sentence.scanBracket(expStr,location);
			if(end==-1){
				throw new ReportError("中括号不匹配");
			}else if(preNode!=null && !preNode.isOperator()){ //用于区别求值
				if(preNode instanceof XDSVariable){
					node = FunctionLib.newFunction("move",env);
					((Function)node).setParameter(expStr.substring(location+1,end));	
				}else{
					node = FunctionLib.newFunction("offset",env);
					((Function)node).setParameter(expStr.substring(location+1,end));
				}
				
			}else{
				node = FunctionLib.newFunction("list",env);
				((Function)node).setParameter(expStr.substring(location+1,end));	
			}
			// Set after every branch so scanning resumes after the closing ']'.
			location = end + 1;
		}
		else{
			//连续读取有效字符串
			String id = scanId();
			
			// Word operators are matched ignoring case and go into the tree like the symbol
			// operators.
			if(id.equalsIgnoreCase("and")){
				node = new And();
			}else if( id.equalsIgnoreCase("or")){
				node = new Or();
			}else if(id.equalsIgnoreCase("not")){
				node = new Not();
			}else if(id.equalsIgnoreCase("in")){
				node = new In();
			}else if(id.equalsIgnoreCase("to")){
				node = new To();
			}else if(id.equalsIgnoreCase("like")){
				node = new Like();
			}else{
				XDataSet xds = null;
				int dotLocation = id.indexOf('.');
				// Only ids that do not start with a digit are treated as "dataset.column", so a
				// number such as "1.5" skips this branch; an unknown prefix leaves xds null and
				// raises an error.
				if(dotLocation>0 && !Character.isDigit(id.charAt(0))){
					String dsName = id.substring(0,dotLocation);

					if(env!=null && env.isXDataSetName(dsName)){
						xds = env.getXDataSet(dsName);
						//去掉数据集名前缀
						id = id.substring(dotLocation+1);
					}

					if(xds==null){
						throw new ReportError("不可识别的数据集"+id);
					}else{
						node = createDSNode(xds,id);
						if(node==null){
							throw new ReportError("不可识别的数据集函数"+ id);
						}else{
							return node;
						}
					}
				}
				
				// Parameters take precedence over columns and data set functions of the current
				// data set.
				if(env!=null && env.isParamName(id)){
					node = new Constant(env.getParamValue(id));
				}else{
					node = createDSNode(null,id);
					if(node!=null){
						return node;
					}

					// A library function needs a following '('; otherwise Variant2.parse must
					// accept the id as a literal or it is reported as unknown.
					if(isNextBracket() && FunctionLib.isFunName(id)){
						node = FunctionLib.newFunction(id,env);
						((Function)node).setParameter(scanParameter());
					}else{
						Object obj = Variant2.parse(id);
						if(obj!=null){
							node = new Constant(obj);
						}else{
							throw new ReportError("不认识的变量名: "+id);
						}
					}
				}
			}
		}

		return node;
	}

	//是否有左括号在下一个字符
	private boolean isNextBracket(){
		// Peeks past whitespace without moving location.
		int i = location;
		int len=expStr.length();
		while(i<len){
			char c=expStr.charAt(i);
			if(Character.isWhitespace(c)){
				i++;
			}else{
				break;
			}
		}
		if(i>=len){
			return false;
		}else{
			if(expStr.charAt(i)=='('){
				return true;
			}else{
				return false;
			}
		}
	}

	//尝试在数据集中创建一个节点
	protected Node createDSNode(XDataSet xds,String colName){
		//若未指定数据集，则取缺省数据集
		if(xds==null && env!=null){
			// Without an explicit data set, the current one from env is used.
			xds = env.getCurrentXDS();
		}
		
		char c = colName.charAt(0);
		//直接引用数据集的一列
		if(c=='#'){
			int colIndex=0;
			try{
				// "#2" refers to column index 2 of the data set.
				colIndex = Integer.parseInt(colName.substring(1));
			}catch(NumberFormatException e){
				throw new ReportError("数据集列索引格式不正确");
			}
			if(xds==null){
				throw new ReportError("数据集未产生");
			}else if(colIndex>=xds.getColumnCount()){
				throw new ReportError("数据集列索引超出范围");
			}else{
				return new XDSVariable(xds,colIndex);			
			}			
		}
		//直接引用数据集的函数
		else if(isNextBracket() && FunctionLib.isDSFunName(colName)){
			Function function = FunctionLib.newDSFunction(colName,env,xds);
			function.setParameter(scanParameter());
			return function;
		}
		//引用数据集的字段
		else if(xds!=null && xds.isColumnName(colName)){
			// Returns null, not an error, so createNode can try the remaining interpretations.
			return new XDSVariable(xds,xds.getColumnIndex(colName));
		}else{
			return null;
		}
	}

	//构造计算树
	protected void create(){
		int len=expStr.length();//计算表达式字符串的长度

		Node node = null;
		// Parentheses create no nodes; the current depth is stored on each node through
		// setInBrackets instead.
		int inBrackets = 0;

		while(location<len){
			char c=expStr.charAt(location);
			if(Character.isWhitespace(c)){//去除空白符
				location++;
			}else{
				node = null;
				switch(c){
				case '+':
					node = new Add();
					location++;
					break;
				case '-':
					node = new Subtract();
					location++;
					break;
				case '*':
					node = new Multiply();
					location++;
					break;
				case '/':
					node = new Divide();
					location++;
					break;
				case '%':
					node = new Mod();
					location++;
					break;
				case '=':
					node = new Equals();
					location++;
					// Both "=" and "==" give Equals.
					if(location<len && expStr.charAt(location)=='='){
						location++;
					}
					break;
				case '&':
					location++;
					if(location<len && expStr.charAt(location)=='&'){
						node = new And();
						location++;
					}else{
						throw new ReportError("不能识别标识符&");
					}
					break;
				case '|':
					location++;
					if(location<len && expStr.charAt(location)=='|'){
						node = new Or();
						location++;
					}else{
						throw new ReportError("不能识别标识符|");
					}
					break;
				case '!':
					location++;
					// "!=" gives NotEquals; a lone '!' gives Not.
					if(location<len && expStr.charAt(location)=='='){
						node = new NotEquals();
						location++;
					}
					if(node==null){
						node = new Not();
					}
					break;
				case '>':
					location++;
					// ">=" gives NotSmaller and a lone '>' gives Greater; '<' below works the same
					// way.
					if(location<len && expStr.charAt(location)=='='){
						node = new NotSmaller();
						location++;
					}
					if(node==null){
						node = new Greater();
					}
					break;
				case '<':
					location++;
					if(location<len && expStr.charAt(location)=='='){
						node = new NotGreater();
						location++;
					}
					if(node==null){
						node = new Smaller();
					}
					break;
				case '(':
					inBrackets++;//括号内的计算优先级提高
					location++;
					continue;
				case ')':
					inBrackets--;//退出一层括号
					if(inBrackets<0){
						throw new ReportError("括号不匹配，右括号太多！");
					}
					location++;
					continue;
				default:
					//常数和函数过程
					node = createNode();
					break;
				}//switch


				// The depth is recorded before the node is placed in the tree.
				node.setInBrackets(inBrackets);
				//此处注意，preNode代表着前面一个字符节点
				preNode = node;

				if(home==null){
					home = node;
				}else{
					Node tmp = home,prior = null;

					//沿右链查找第一个优先级不低于新节点的位置
					while(tmp!=null  && tmp.getPriority()<node.getPriority()){
						prior = tmp;
						tmp = tmp.getRight();
					}
					//新节点以找到的节点为左子树，并挂到前驱节点的右侧
					node.setLeft(tmp);
					if(prior!=null){
						prior.setRight(node);
					}else{
						home = node;
					}
				}
			}//非空字符
		}//while

		//如果左括号没配对完，则左括号太多
		if(inBrackets>0){
			throw new ReportError("括号不匹配，左括号太多！");
		}
	}

	//使用缺省上下文构造表达式
	public Expression(String str){
		this(null,str);
	}

	//使用上下文构造表达式
	public Expression(Env env,String str){
		this.env = env;
		this.expStr = str;

		// Every scan starts at the beginning of the string.
		location = 0;

		try{
			create();//构造计算树
			optimize();//表达式优化
		}catch(ReportError re){
			// Parse errors keep their type but carry the expression text in their message.
			re.setErrorMsg("表达式"+str+"中"+re.getMessage());
			throw re;
		}catch(Throwable e){
			throw new ReportError("表达式"+str+"中"+e.getMessage(),e);
		}
	}

	//计算表达式的值，通过递归调用home.calculate()完成整个计算树的计算
	public Object calculate(){
		try{
			// An empty or all-whitespace expression builds no tree, so the result is null.
			if(home==null){
				return null;
			}else{
				//递归计算
				return home.calculate();
			}
		}catch(ReportError re){
			re.setErrorMsg("表达式"+expStr+"中"+re.getMessage());
			throw re;
		}catch(Throwable e){
			throw new ReportError("表达式"+expStr+"中"+e.getMessage(),e);
		}
	}

	//获得实际计算字符
	public String getExp(){
		try{
			if(home==null){
				return null;
			}else{
				return home.getExp();
			}
		}catch(ReportError re){
			re.setErrorMsg("表达式"+expStr+"中"+re.getMessage());
			throw re;
		}catch(Throwable e){
			throw new ReportError("表达式"+expStr+"中"+e.getMessage(),e);
		}
	}

	//表达式对象的字符串形式
	public String toString(){
		return expStr;
	}

	//是否可以优化
	public boolean canOptimized(){
		// An empty expression reports false.
		return home!=null?home.canOptimized():false;
	}

	//优化表达式
	public void optimize(){
		if(home!=null){//当树起点不为空时,执行令树优化
			// optimize may return a different node, so the root is replaced with its result.
			home=home.optimize();
		}
	}
}
