/*
 * Stores dataset rows in 100-row blocks that a background DataSetSaver thread writes to a
 * temporary file, keeping only soft references to the blocks in memory. addRow fills the current
 * block and, on the first row of each new block, puts the full one on a queue guarded by lock1;
 * writeBlock writes a block, records its file position in indexList and adds its soft reference to
 * dataList. finish must be called after the last addRow: it queues the partial block, signals and
 * joins the saver, and closes the output stream. After finish, getRowData can read any row,
 * reloading collected blocks from the file.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.LongArrayList;
import com.evdaren.base.util.ReportError;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * <p>
 * Title: CachedDataSet
 * </p>
 * <p>
 * Description: 行存储 延迟加载, 数据按块缓存到临时文件
 * 
 * </p>
 */
public class CachedDataSet extends DataSet {
	/**
	 * Rows per block, also the divisor that maps a 1-based row number to its block and its slot
	 * within it.
	 */
	static final int BLOCKSIZE = 100;
	// 用于存放正在写入磁盘的缓存块
	Object lock1 = new Object();
	/**
	 * Full blocks waiting to be written; the adding thread and the saver thread both reach it, so
	 * access goes through lock1.
	 */
	ArrayList queue;

	// 每个块在缓存文件中的起始位置
	private LongArrayList indexList;
	// 仅用于写入磁盘前的一个缓存
	private Object[][] block;
	private File dataFile;

	private ReferenceQueue rq;

	private BlockOutputStream bos;
	private BlockInputStream bis;
	private DataSetSaver saver;

	/**
	 * Volatile so a change made by one thread is seen by the others, including callers of
	 * finished().
	 */
	private volatile boolean finished = false;

	///////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////

	public CachedDataSet(int rowCount, int colCount) throws Exception {
		colNameList = new ArrayList(colCount);
		colNameList.add("__row"); // __ 为内置变量
		dataList = new ArrayList(rowCount / BLOCKSIZE + 1);
		indexList = new LongArrayList(rowCount / BLOCKSIZE + 1);
		// Seeded with 0 so entry k is the position read for block k: block 0 starts the file, and
		// each writeBlock appends the value bos.write returns.
		indexList.addLong(0);
		queue = new ArrayList();
		rootGroup = new Group(this, rowCount, true);
		setCurrentGroup(getRootGroup());
		dataFile = TmpFile.make();

		rq = new ReferenceQueue();

		// 启动缓存线程
		saver = new DataSetSaver(this);
		saver.start();
	}

	public CachedDataSet() throws Exception {
		// 默认100行,10列
		this(BLOCKSIZE, 10);
	}

	protected void finalize() throws Throwable {
		if (!finished) {
			finished = true;
			synchronized (lock1) {
				lock1.notify();
			}
			// 关闭缓存读写输入输出流
			if (bos != null) {
				bos.close();
			}
		}
		if (bis != null)
			bis.close();
	}

	/**
	 * 此函数不会抛出异常
	 */
	public Row addRow() {
		allRowCount++;
		// 每block行集中执行一次
		// 如果使用缓存,则每100行执行将block进行缓存
		Row row = new Row(this, allRowCount);
		// True for rows 1, 101, 201 and so on; at row 101 the block holding rows 1-100 is queued
		// and a fresh one allocated, while row 1 only allocates.
		if (allRowCount % BLOCKSIZE == 1) {
			if (allRowCount > BLOCKSIZE) {
				// 将当前block放入队列
				addBlockToQueue();
				// 防止硬盘速度过慢,被其他线程淹没
				while (queue.size() > 500) {
					try {
						Thread.currentThread().sleep(200);
					} catch (InterruptedException ignore) {
					}
				}
			}
			// The row width is fixed here from the current column count.
			block = new Object[BLOCKSIZE][getColumnCount()];
		}
		rootGroup.addRow(row);
		return row;
	}

	/**
	 * 缓存数据集不支持设置数据，调用即抛出异常
	 * 
	 * @param row
	 * @param col
	 * @param data
	 */
	public void setData(int row, int col, Object data) {
		throw new ReportError("缓存数据集不能重新设置数据");
	}

	/**
	 * 只读，不可设置
	 * 
	 * @param row
	 *            int
	 * @return Object[]
	 */
	public final Object[] getRowData(int row) {
		// 在缓存模式仅能返回只读数据
		Object[][] data;
		// row-1得到真实index，0-(blockSize-1)
		int block = (row - 1) / BLOCKSIZE;

		// After finish every block is reachable through dataList; for example row 250 gives block
		// 2 and slot 49. Before finish only rows of the block still being filled can be read.
		if (finished) {
			SoftReference sr = (SoftReference) dataList.get(block);
			data = (Object[][]) sr.get();
			// The garbage collector cleared the soft reference, so the block is read back from its
			// recorded file position and wrapped again.
			if (data == null) {
				try {
					if (bis == null)
						bis = new BlockInputStream(this, dataFile);
					// 读取数据
					data = bis.read(indexList.getLong(block));
					System.err.println("read block " + block);

				} catch (Exception e) {
					throw new ReportError("从缓存中取数据时出错", e);
				}
				// 生成新的引用
				dataList.set(block, new SoftReference(data));
			}
			return data[(row - 1) % BLOCKSIZE];
		}
		else {
			return this.block[(row - 1) % BLOCKSIZE];
		}
	}

	private void addBlockToQueue() {
		synchronized (lock1) {
			queue.add(block);
			lock1.notify();
			// Cleared so finish does not queue the same block a second time.
			block = null;
		}
	}

	public final void finish() {
		if (finished)
			return;
		// 最后的一些记录
		if (block != null)
			addBlockToQueue();

		try {
			//通知缓存线程结束
			synchronized (lock1) {
				// Wakes the saver; finished is set next, and join waits for that thread to end
				// before the output stream is closed.
				lock1.notify();
			}
			finished = true;
			saver.join();
			bos.close();
		} catch (Exception e) {
		}

		queue = null;
		bos = null;
		saver = null;

		// The index is built only once every row has been added.
		if (dataIndex != null)
			dataIndex.create();
	}

	final boolean finished() {
		return finished;
	}

	public final void writeBlock(Object[][] block) {
		try {
			if (bos == null)
				bos = new BlockOutputStream(this, dataFile);
			// The position is appended before the soft reference, so indexList and dataList stay
			// aligned by block number.
			indexList.addLong(bos.write(block));

		} catch (Exception e) {
			throw new ReportError("写数据集缓存时出错", e);
		}
		// 成功则生成软引用
		dataList.add(new SoftReference(block));
	}

	public static void main(String[] args) {
		try {
			long time = System.currentTimeMillis();
			CachedDataSet ds = new CachedDataSet();
			ds.addColumn("int");
			ds.addColumn("name");
			ds.addColumn("date");
			ds.addColumn("dec1");
			ds.addColumn("dec2");

			// Loads a million rows, finishes, then times reads at scattered row numbers, which may
			// reload blocks from the file.
			for (int i = 0; i < 1000000; i++) {
				Row row = ds.addRow();
				row.setData(1, new Integer(i));
				row.setData(2, new String("abc"));
				row.setData(3, new Date());
				row.setData(4, new BigDecimal(100.4 * i));
				row.setData(5, new BigDecimal(2313.4 * i));
			}
			ds.finish();
			long time1 = System.currentTimeMillis();
			System.out.println("time1 = " + (time1 - time) / 1000.0);

			int[] query = new int[] { 1000, 3599, 34322, 52422, 32, 993433,
					33293, 423901, 394933 };

			for (int i = 0; i < query.length; i++) {
				Object[] row = ds.getRowData(query[i]);
				System.err.println(row[0] + "\t" + row[1] + "\t" + row[2]
						+ "\t" + row[3]);
			}

			System.out.println("time2 = " + (System.currentTimeMillis() - time1) / 1000.0);
			ds = null;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
