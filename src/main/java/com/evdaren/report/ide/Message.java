/*
 * Carries one command between IDE parts: producer and consumer codes, an int command name and an
 * argument object, with MessageDispatcher routing each message by its consumer code.
 */
package com.evdaren.report.ide;

class Message {
	//命令的发送者
	private short cmdProducer;

	//命令的接收者
	private short cmdConsumer;

	//命令的名字
	private int cmdName;

	//命令的参数,可以是一个对象句柄，也可以是数字或字符串等。
	private Object cmdArgument;

	public void Message() {
		resetCommand();
	}

	/**
	 * Drops only the argument and keeps the routing fields, so the message no longer holds the
	 * argument object after dispatch.
	 */
	public void clear() {
		cmdArgument = null;
	}

	/**
	 * Zeroes every field; no MSG_ code equals 0.
	 */
	public void resetCommand() {
		cmdProducer = 0;
		cmdConsumer = 0;
		cmdName = 0;
		cmdArgument = null;
	}

	public void setProducer(short cp) {
		cmdProducer = cp;
	}

	public short getProducer() {
		return cmdProducer;
	}

	public void setConsumer(short cc) {
		cmdConsumer = cc;
	}

	public short getConsumer() {
		return cmdConsumer;
	}

	public void setName(int command) {
		this.cmdName = command;
	}

	public int getName() {
		return cmdName;
	}

	public void setArgument(Object args) {
		cmdArgument = args;
	}

	public Object getArgument() {
		return cmdArgument;
	}
}
