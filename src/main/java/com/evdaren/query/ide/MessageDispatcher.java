/*
 * Keeps a static registry of MessageAcceptor objects keyed by short id, in an IntHashtable created
 * on the first addRelativeObject call. send rejects a null message with an exception. Otherwise it
 * looks up the acceptor named by the message's consumer id, calls its receive, clears the message
 * and returns the result. When no acceptor is registered under that id, send returns null and
 * leaves the message untouched.
 */
package com.evdaren.query.ide;

import com.evdaren.base.util.IntHashtable;

public class MessageDispatcher {

  public MessageDispatcher() {
  }

  /** 添加对象 */
  public static void addRelativeObject(short ID, MessageAcceptor relativeObject) {

    if (editorObjects == null)
      editorObjects = new IntHashtable();
    editorObjects.put(ID, relativeObject);
  }

  /** 移出对象 */
  public static void removeRelativeObject(short ID) {
    editorObjects.remove(ID);
  }

  public static MessageAcceptor getObject(int producerID) {
    return (MessageAcceptor) editorObjects.get(producerID);
  }

  /** 派发消息 */
  public static Object send(Message msg) throws Throwable {

    if (msg == null) throw new Exception("非法的null命令对象。");

    MessageAcceptor acceptor;
    short id = msg.getConsumer();
    acceptor = getObject(id);
    if (acceptor != null) {
      Object ret = acceptor.receive(msg);

      // 清除对象的属性
      msg.clear();
      return ret;
    }
    return null;
  }

  /** 相关对象表 */
  private static IntHashtable editorObjects = null;

}
