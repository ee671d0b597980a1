package com.evdaren.query.ide;

class Message {

    public void Message() {
        resetCommand();
    }

    public void clear() {
        cmdArgument = null;
    }

    /** 重置消息属性 */
    public void resetCommand() {
        cmdProducer = 0;
        cmdConsumer = 0;
        cmdName = 0;
        cmdArgument = null;
    }

    public void setProducer(short producer) {
        this.cmdProducer = producer;
    }
    public short getProducer() {
        return cmdProducer;
    }

    public void setConsumer(short consumer) {
        this.cmdConsumer = consumer;
    }
    public short getConsumer() {
        return cmdConsumer;
    }

    public void setName(int name) {
        this.cmdName = name;
    }
    public int getName() {
        return cmdName;
    }

    public void setArgument(Object argument) {
        this.cmdArgument = argument;
    }
    public Object getArgument() {
        return cmdArgument;
    }

    // MEMBERS....................................
    // Identifies the producer of the command.
    private short cmdProducer;

    // Identifies the consumer of the command.
    private short cmdConsumer;

    // The name of the command.
     private int cmdName;

    // Can be used to pass arbitrary data with the command.
    private Object cmdArgument;
}
