/*
 * Serializes CachedDataSet row blocks into the cache file in the format BlockInputStream reads.
 * Each write emits BLOCKSIZE rows of colCount values, each a one-byte type tag followed by the
 * value's bytes. It returns the total number of bytes written so far, which CachedDataSet records
 * as the start offset of the next block. Output is buffered, so only the flush at the end of write
 * puts a block's bytes into the file.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

class BlockOutputStream {
	CachedDataSet ds = null;
	DataOutputStream dos = null;
	int colCount = 0;

	////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////

	public BlockOutputStream(CachedDataSet ds, File file) throws Exception {
		this.ds = ds;
		// The column count is captured once here, and every later write emits this many values per
		// row.
		colCount = ds.getColumnCount();
		//将数据序列化存储
		dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file), 50 * 1024));
	}

	//仅用于将一个二维对象数组写入文件，返回写入后的文件长度
	public final int write(Object[][] data) throws Exception {
		// Every row of the block is written, so a last block holding fewer rows is padded with
		// null-tagged values. This keeps each block the fixed size that BlockInputStream.read
		// expects.
		for (int i = 0; i < CachedDataSet.BLOCKSIZE; i++) {
			for (int j = 0; j < colCount; j++) {
				Object value = data[i][j];
				// The order of these instanceof checks sets the tag numbering that
				// BlockInputStream.readObject decodes. A new type needs matching branches on both
				// sides, and an unmatched class throws ReportError.
				if (value == null) {
					dos.writeByte(0);
				}
				else if (value instanceof String) {
					dos.writeByte(1);
					byte[] bytes = ((String) value).getBytes("gb2312");
					dos.writeInt(bytes.length);
					dos.write(bytes);
				}
				else if (value instanceof Double) {
					dos.writeByte(2);
					double d = ((Double) value).doubleValue();
					long l = Double.doubleToLongBits(d);
					dos.writeLong(l);
				}
				else if (value instanceof Integer) {
					dos.writeByte(3);
					dos.writeInt(((Integer) value).intValue());
				}
				else if (value instanceof Long) {
					dos.writeByte(4);
					dos.writeLong(((Long) value).longValue());
				}
				else if (value instanceof BigInteger) {
					dos.writeByte(5);
					byte[] bytes = ((BigInteger) value).toByteArray();
					dos.writeInt(bytes.length);
					dos.write(bytes);
				}
				else if (value instanceof BigDecimal) {
					dos.writeByte(6);
					BigDecimal bd = (BigDecimal) value;
					// A BigDecimal is written as its scale, then the length and two's-complement
					// bytes of its unscaled value, e.g. 123.45 gives scale 2 and unscaled 12345.
					byte[] bytes = bd.unscaledValue().toByteArray();
					dos.writeInt(bd.scale());
					dos.writeInt(bytes.length);
					dos.write(bytes);
				}
				else if (value instanceof Date) {
					dos.writeByte(7);
					dos.writeLong(((Date) value).getTime());
				}
				else if (value instanceof byte[]) {
					dos.writeByte(8);
					byte[] bytes = (byte[]) value;
					dos.writeInt(bytes.length);
					dos.write(bytes);
				}
				else if (value instanceof Short) {
					dos.writeByte(9);
					dos.writeShort(((Short) value).shortValue());
				}
				else if (value instanceof Byte) {
					dos.writeByte(10);
					dos.writeByte(((Byte) value).byteValue());
				}
				else if (value instanceof Boolean) {
					dos.writeByte(11);
					dos.writeByte(((Boolean) value).booleanValue() ? 1 : 0);
				}
				else if (value instanceof Float) {
					dos.writeByte(12);
					float f = ((Float) value).floatValue();
					int bits = Float.floatToIntBits(f);
					dos.writeInt(bits);
				}
				else
					throw new ReportError("不认识的数据类型:" + value.getClass().getName());
			}
		}
		dos.flush();
		// size() is the running byte count since the stream was opened, not the size of this
		// block. If the first block takes 4000 bytes and the second 3500, the calls return 4000
		// and then 7500.
		return dos.size();
	}

	public void close() throws Exception {
		dos.close();
	}
}
