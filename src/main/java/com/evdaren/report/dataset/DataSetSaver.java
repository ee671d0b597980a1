/*
 * Background thread that moves queued row blocks from a CachedDataSet into its cache file. It
 * drains the set's queue while holding lock1 and writes the blocks outside the lock, so addRow
 * waits only for the copy. Once the set reports finished, it writes whatever is still queued and
 * ends, and finish joins it.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;

import java.util.ArrayList;

/**
 * 
 * <p>
 * Title: DataSetSaver
 * </p>
 * <p>
 * Description: 数据缓存线程
 * 
 * </p>
 */
class DataSetSaver extends Thread {
	private CachedDataSet ds;

	private volatile boolean notFinished = true;

	ArrayList tmpQueue = new ArrayList();
	/**
	 * Number of blocks written so far.
	 */
	int count = 0;

	///////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////

	public DataSetSaver(CachedDataSet ds) {
		this.ds = ds;
	}

	///////////////////////////////////////////////////////////
	// main method
	///////////////////////////////////////////////////////////

	public void run() {
		try {
			exec();
		} catch (Exception e) {
			// Thrown in this saver thread, not in the thread that calls finish.
			throw new ReportError("缓存数据集数据时出错", e);
		}
	}

	private final void exec() throws Exception {
		Object[][] b = null;
		while (!ds.finished()) {
			synchronized (ds.lock1) {
				while (!ds.finished() && ds.queue.isEmpty()) {
					try {
						// The 100 ms timeout bounds each wait, so a finished flag set without a
						// notify is still noticed.
						ds.lock1.wait(100);
					} catch (InterruptedException ignore) {
					}
				}
				tmpQueue.addAll(ds.queue);
				ds.queue.clear();
			}
			// 写出后立即置空，以便尽早回收已写入的块
			for (int i = 0; i < tmpQueue.size(); i++) {
				b = (Object[][]) tmpQueue.get(i);
				// Each slot is cleared before its block is written, so this list no longer keeps
				// it alive.
				tmpQueue.set(i, null);
				ds.writeBlock(b);
				count++;
			}
			tmpQueue.clear();
		}
		// 结束后写出队列中剩余的块
		for (int i = 0; i < ds.queue.size(); i++) {
			b = (Object[][]) ds.queue.get(i);
			ds.queue.set(i, null);
			ds.writeBlock(b);
			count++;
		}
	}

}
