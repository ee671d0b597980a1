/*
 * Reads back fixed-size blocks of rows that BlockOutputStream wrote to a cache file, so
 * CachedDataSet can reload blocks it no longer holds in memory. read seeks to a block's start
 * offset and decodes BLOCKSIZE rows of getColumnCount values each. Every value is a one-byte type
 * tag followed by its payload, and the tags and layouts must stay in step with
 * BlockOutputStream.write. The file is opened read-only in the constructor and stays open across
 * read calls until close.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

class BlockInputStream {
	CachedDataSet ds = null;
	RandomAccessFile raf = null;

	////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////

	public BlockInputStream(CachedDataSet ds, File file) throws Exception {
		this.ds = ds;
		raf = new RandomAccessFile(file, "r");
	}

	public BlockInputStream(CachedDataSet ds, String filename) throws Exception {
		this.ds = ds;
		raf = new RandomAccessFile(filename, "r");
	}

	/**
	 * Always decodes exactly BLOCKSIZE rows, even for the last block, because the writer pads
	 * unfilled rows with null tags. pos must be an offset recorded in CachedDataSet's index list,
	 * or decoding would start in the middle of a value.
	 */
	public final Object[][] read(long pos) throws Exception {
		int colCount = ds.getColumnCount();
		raf.seek(pos);
		Object[][] data = new Object[CachedDataSet.BLOCKSIZE][colCount];
		for (int i = 0; i < CachedDataSet.BLOCKSIZE; i++) {
			for (int j = 0; j < colCount; j++)
				data[i][j] = readObject();
		}
		return data;
	}

	// 类型标记与BlockOutputStream.write中写入的一致
	private final Object readObject() throws Exception {
		// Tag 0 means null. Strings, BigInteger and byte arrays carry an int length before their
		// bytes, and BigDecimal stores its scale before that length. Any other tag raises
		// ReportError.
		byte type = raf.readByte();
		switch (type) {
			case 1:
				{
					byte[] bytes = new byte[raf.readInt()];
					raf.read(bytes);
					// The same gb2312 charset the writer used to encode the string.
					return new String(bytes, "gb2312");
				}
			case 2:
				{
					long l = raf.readLong();
					double d = Double.longBitsToDouble(l);
					return new Double(d);
				}
			case 3:
				return ObjectCache.getInteger(raf.readInt());
			case 4:
				return new Long(raf.readLong());
			case 5:
				{
					byte[] bytes = new byte[raf.readInt()];
					raf.read(bytes);
					return new BigInteger(bytes);
				}
			case 6:
				{
					int scale = raf.readInt();
					byte[] bytes = new byte[raf.readInt()];
					raf.read(bytes);
					// Rebuilds the value from its unscaled integer and scale, e.g. unscaled 12345
					// with scale 2 gives 123.45.
					return new BigDecimal(new BigInteger(bytes), scale);
				}
			case 7:
				return new Date(raf.readLong());
			case 8:
				{
					byte[] bytes = new byte[raf.readInt()];
					raf.read(bytes);
					return bytes;
				}
			case 9:
				return new Short(raf.readShort());
			case 10:
				return new Byte(raf.readByte());
			case 11:
				return raf.readByte() == 1 ? Boolean.TRUE : Boolean.FALSE;
			case 12:
				int i = raf.readInt();
				float f = Float.intBitsToFloat(i);
				return new Float(f);
			case 0:
				return null;
		}
		throw new ReportError("不可识别的类型" + type);
	}

	public void close() throws Exception {
		raf.close();
	}
}
