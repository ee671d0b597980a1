/*
 * Stores elements in a chain of fixed-size Object arrays linked into a ring, so it can serve as a
 * FIFO queue (put, then get) or a stack (jump, then get). Each block holds blockSize elements plus
 * two link slots: slot blockSize points to the previous block and slot blockSize+1 to the next,
 * and the head block's previous link is the tail. index1 marks the first element in the head block
 * and index2 the next free slot in the tail block; put, jump and get keep these and count in step.
 */
package com.evdaren.base.util;

import java.util.NoSuchElementException;

/**
 * 这是一个动态连续内存的队列/堆栈的实现。
 */
public class Queue {
	
	/**
	 * Elements per block; every array gets two extra slots for the links.
	 */
	private static final int blockSize = 100;
	
	/**
	 * 队列头
	 */
	Object[] head = null;
	
	/**
	 * 队列元素个数
	 */
	int count = 0;
	
	/**
	 * 头部块内存索引
	 */
	int index1 = 0;
	
	/**
	 * 尾部块内存索引
	 */
	int index2 = 0;
	
	
	
	/**
	 * 加入队列尾
	 * @param obj
	 */
	public void put(Object obj){
		// A first block links to itself both ways, so it is both head and tail.
		if (head == null) {
			head = new Object[blockSize+2];
			head[blockSize] = head;
			head[blockSize+1] = head;
			index1 = 0;
			index2 = 0;
		}else if (index2 >= blockSize) {
			// Tail is full: a new block is linked between the old tail and the head and becomes
			// the tail.
			Object[] last = (Object[])head[blockSize];
			Object[] newlast = new Object[blockSize+2];
			head[blockSize] = newlast;
			last[blockSize+1] = newlast;
			newlast[blockSize] = last;
			newlast[blockSize+1] = head;
			index2 = 0;
		}
		
		Object[] last = (Object[])head[blockSize];
		last[index2] = obj;
		index2 ++;
		count ++;
	}
	
	/**
	 * 加入队列头, 即实现堆栈方式
	 * @param obj
	 */
	public void jump(Object obj){
		if (head == null) {
			head = new Object[blockSize+2];
			head[blockSize] = head;
			head[blockSize+1] = head;
			index1 = 0;
			// The element goes into slot 0, so the tail's next free slot is 1.
			index2 = 1;
		}else if (index1 == 0) {
			// No room before index1: a new head block is linked in front of the old one and filled
			// from its last slot downward.
			Object[] last = (Object[])head[blockSize];
			Object[] oldhead = head;
			head = new Object[blockSize+2];
			oldhead[blockSize] = head;
			last[blockSize+1] = head;
			head[blockSize] = last;
			head[blockSize+1] = oldhead;
			index1 = blockSize -1;
		}else {
			index1 --;
		}
		
		head[index1] = obj;
		count ++;
	}
	
	/**
	 * 取出队列头
	 * @return
	 */
	public Object get(){
		if (head == null) {
			throw new NoSuchElementException();
		}else if (head == head[blockSize] && index1 >= index2) {
			throw new NoSuchElementException();
		}
		
		Object obj = head[index1];
		index1 ++;
		// Head block used up: the next block becomes head and the ring links are repaired around
		// it; with one block the next is itself, so both indexes restart at 0 and the block is
		// reused.
		if (index1 >= blockSize) {
			Object[] x = head;
			head = (Object[])head[blockSize+1];
			head[blockSize] = x[blockSize];
			
			Object[] last = (Object[])x[blockSize];
			last[blockSize+1] = head;
			index1 = 0;
			if (x == x[blockSize]) index2 = 0;
		}
		count --;
		return obj;
	}
	
	/**
	 * 取队列头元素，但不从队列中除去
	 * @return
	 */
	public Object peek(){
		if (head == null) {
			throw new NoSuchElementException();
		}else if (head == head[blockSize] && index1 == index2) {
			throw new NoSuchElementException();
		}
		
		return head[index1];
	}

	/**
	 * 取队列指定位置的元素，但不从队列中除去。不建议使用
	 * @return
	 */
	public Object peek(int index){
		if (index < 0 || index >= count) 
			throw new IndexOutOfBoundsException();
		
		// Maps the position to a block counted from the head, e.g. index1 0, count 104, peek(100)
		// gives block 1 and average 1, so the search starts at tail block (0+103)/100 = 1, takes
		// no steps and returns slot 0.
		index += index1;
		int block = index/blockSize;
		int average = count / blockSize /2 +1;
		Object[] obj = null;
		if (block < average) {
			obj = head;
			for (int i=0; i<block; i++) {
				obj = (Object[])obj[blockSize+1];
			}
		}else{
			// 从尾部块向前查找
			obj = (Object[])head[blockSize];
			for (int i=(index1+count-1)/blockSize; i>block; i--) {
				obj = (Object[])obj[blockSize];
			}
		}
		return obj[index%blockSize];
	}
	
	/**
	 * 清空队列
	 */
	public void clear(){
		// Only head is dropped; the next put or jump rebuilds a block and resets the indexes.
		this.head = null;
		count = 0;
	}
	
	public boolean isEmpty(){
		return count == 0;
	}
	
	/**
	 * 取队列元素个数
	 * @return
	 */
	public int size(){
		return count;
	}
	
	
	
	/**
	 * Times a large array allocation, fills 104 elements so a second block is needed, reads one by
	 * position, then drains after a put and a jump.
	 */
	public static void main(String[] argv){
		long h = System.currentTimeMillis();
		
		java.lang.Object[] test = new java.lang.Object[1000000]; 
		long j = System.currentTimeMillis();
		System.out.println((j-h));
		
		Queue q = new Queue();
		q.put(" ** 0");
		q.put(" ** 1");
		q.put(" ** 2");
		q.put(" ** 3");
		q.put(" ** 4");
		q.put(" ** 5");
		q.put(" ** 6");
		q.put(" ** 7");
		q.put(" ** 8");
		q.put(" ** 9");
		
		q.put(" ** 10");
		q.put(" ** 11");
		q.put(" ** 12");
		q.put(" ** 13");
		q.put(" ** 14");
		q.put(" ** 15");
		q.put(" ** 16");
		q.put(" ** 17");
		q.put(" ** 18");
		q.put(" ** 19");
		
		q.put(" ** 20");
		q.put(" ** 21");
		q.put(" ** 22");
		q.put(" ** 23");
		q.put(" ** 24");
		q.put(" ** 25");
		q.put(" ** 26");
		q.put(" ** 27");
		q.put(" ** 28");
		q.put(" ** 29");

		q.put(" ** 30");
		q.put(" ** 31");
		q.put(" ** 32");
		q.put(" ** 33");
		q.put(" ** 34");
		q.put(" ** 35");
		q.put(" ** 36");
		q.put(" ** 37");
		q.put(" ** 38");
		q.put(" ** 39");

		q.put(" ** 40");
		q.put(" ** 41");
		q.put(" ** 42");
		q.put(" ** 43");
		q.put(" ** 44");
		q.put(" ** 45");
		q.put(" ** 46");
		q.put(" ** 47");
		q.put(" ** 48");
		q.put(" ** 49");

		q.put(" ** 50");
		q.put(" ** 51");
		q.put(" ** 52");
		q.put(" ** 53");
		q.put(" ** 54");
		q.put(" ** 55");
		q.put(" ** 56");
		q.put(" ** 57");
		q.put(" ** 58");
		q.put(" ** 59");

		q.put(" ** 60");
		q.put(" ** 61");
		q.put(" ** 62");
		q.put(" ** 63");
		q.put(" ** 64");
		q.put(" ** 65");
		q.put(" ** 66");
		q.put(" ** 67");
		q.put(" ** 68");
		q.put(" ** 69");

		q.put(" ** 70");
		q.put(" ** 71");
		q.put(" ** 72");
		q.put(" ** 73");
		q.put(" ** 74");
		q.put(" ** 75");
		q.put(" ** 76");
		q.put(" ** 77");
		q.put(" ** 78");
		q.put(" ** 79");

		q.put(" ** 80");
		q.put(" ** 81");
		q.put(" ** 82");
		q.put(" ** 83");
		q.put(" ** 84");
		q.put(" ** 85");
		q.put(" ** 86");
		q.put(" ** 87");
		q.put(" ** 88");
		q.put(" ** 89");

		q.put(" ** 90");
		q.put(" ** 91");
		q.put(" ** 92");
		q.put(" ** 93");
		q.put(" ** 94");
		q.put(" ** 95");
		q.put(" ** 96");
		q.put(" ** 97");
		q.put(" ** 98");
		q.put(" ** 99");
	
		q.put(" ** 100");
		q.put(" ** 101");
		q.put(" ** 102");
		q.put(" ** 103");
		
		System.out.println(" 100 ===== "+q.peek(100));

		for(int i=0; i<50; i++){
			System.out.println(q.get());
		}
		
		q.put(" dddddd ");
		q.jump("jump");
		
		while(!q.isEmpty()){
			System.out.println(q.get());
		}
		
		long k = System.currentTimeMillis();
		System.out.println(k-j);
	}
}
