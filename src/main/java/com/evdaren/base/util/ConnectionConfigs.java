/*
 * Splits a configuration string at semicolons with ArgumentTokenizer, builds one ConnectionConfig
 * per piece in the order they appear, and keeps them in an array for callers to read.
 */
package com.evdaren.base.util;

/**
 * 连接配置的定义
 * @see com.evdaren.base.util.ConnectionConfig
 * <PRE>
 * 用在比如本地化，找出所有连接列表的时候
 * 一连接配置的字符串，例如
 * jdbc:oracle:thin:@127.0.0.1:1521:testdb,127.0.0.2;jdbc:microsoft:sqlserver://LOCALHOST:1433;DatabaseName=testdb8,2.0.8,6.6.6
 * 这样的一个字符串如何解析成一个简单明了的数据，这个类负责的就是处理这一级配置信息，然后将这一级的字符串变成一个ConnectionConfigs对象
 * 
 * 内部储存着多个ConnectionConfig对象数组
 * 如果没有；这样的描述，那么数组大小为1
 * </PRE>
 */
public class ConnectionConfigs
{
   /**
    * ConnectionConfig的数组，按出现的顺序排列
    * 如果没有，大小为1
    * 如果有三个；这样的符号前后独立，那么有4个
    */
   private ConnectionConfig[] cfgs;
  
   /**
    * 初始化类 
    * @param _configs：连接配置的字符串描述 
    */
   public ConnectionConfigs(String _configs)
   {
      //按；把所有的连接配置分开
      ArgumentTokenizer st = new ArgumentTokenizer(_configs, ';');
    
      // The array is sized from the token count, so the loop calls nextToken exactly that many
      // times.
      cfgs = new ConnectionConfig[st.countTokens()];
      for (int i = 0; i < cfgs.length; i++)
      {
         // Whitespace around each piece is trimmed before it is parsed.
         String oneConfig = st.nextToken().trim();
         
         cfgs[i] = new ConnectionConfig(oneConfig);
      }
   }
   
   /**
    * 返回ConnectionConfig的数组 
    * @return ConnectionConfig的数组
    */
   public ConnectionConfig[] getConnectionConfigs()
   {
      // The field itself is returned, so callers share this array.
      return cfgs;
   }

}
