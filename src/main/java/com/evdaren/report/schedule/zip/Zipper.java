/*
 * Writes a list of files into zip archives, either all into one archive or split across several
 * archives whose summed input sizes are kept near a byte limit. A splitting run keeps a running
 * total of file sizes and opens a new output stream whenever that total has been reset to zero.
 * Each further archive is named from the base name plus an increasing number. The limit and naming
 * state sit in static fields, so creating an instance changes the limit for every instance. The
 * names of the archives written are returned.
 */
package com.evdaren.report.schedule.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zipper {
	//UNLIMITED：不限制压缩包的大小，所有文件压缩到一个包中
	public static int UNLIMITED = -1;

	/**
	 * Counter appended to the base name, restarted at zero by each compress_file call.
	 */
	private static int packageSuffix;

	//压缩文件的缓存大小
	private static int bufferSize = 4096;

	//最大的压缩文件的大小,单位是字节
	private static long maxPackageSize = 100*1024;

	//压缩文件的名字，去掉后缀
	private static String packageName;

	//压缩后的文件名，包括压缩文件的路径；
    ArrayList compressedPackageList;

	/*
	 * zip 类的构造函数：
	 * int maxSize：为UNLIMITED时不限制压缩包大小，否则使用默认的最大压缩包大小
	 */
	public Zipper(int maxSize)
	{
		// Any value other than UNLIMITED, such as 100, gives the 102400-byte default rather than
		// that value.
		if(this.UNLIMITED == maxSize)
			this.maxPackageSize = UNLIMITED;
		else
		    this.maxPackageSize = 100*1024;
	}

	/*
	 * compress_file
	 * ArrayList originalFiles:要压缩的文件列表
	 * String packageArg：包名
	 * 返回生成的压缩包文件名列表
	 */
	public ArrayList compress_file(ArrayList originalFiles,String packageArg)
	{
		this.packageSuffix = 0;
		this.packageName = packageArg;
		this.compressedPackageList = new ArrayList();

		if(UNLIMITED == this.maxPackageSize)
		{
			this.packageName = this.packageName + ".zip";
			compressToOnePackage(originalFiles);
			return compressedPackageList;
		}

		try
		{
			long packageCurSize = 0;
			long fileSize;
			FileOutputStream compressedPackage = null;
			ZipOutputStream out = null;
			packageCurSize = 0;

			ListIterator it = originalFiles.listIterator();
			while(it.hasNext())	{
				if(0 == packageCurSize) {
					if(out != null) {
						out.close();
					}
					packageArg = packageArg + ".zip";
					compressedPackage = new FileOutputStream(packageArg);
					out = new ZipOutputStream(compressedPackage);
                    compressedPackageList.add(packageArg);
				}
				String fileName = (String)it.next();
				File file = new File(fileName);
				fileSize = file.length();
				 packageCurSize += fileSize;
				 // A single file larger than the limit still goes into the current archive, and
				 // the reset total makes the next file open a new one.
				 if(fileSize > maxPackageSize) {
					 packageArg = createNewPackageName();
					 packageCurSize = 0;
				 } else {
					// With files of 60000 and 50000 bytes, the second brings the total to 110000,
					// above 102400. The iterator steps back, so that file is read again, opens
					// package1.zip and is written there.
					if(packageCurSize > maxPackageSize) {
						packageArg = createNewPackageName();
						packageCurSize = 0;
						it.previous();
						continue;
					}
				 }
				compress(out,fileName);
			}
			out.close();
		} catch (Exception e)
		{
			System.out.println("Exception occurred: " + e);
		}
		return compressedPackageList;
	}

	private String createNewPackageName()
	{
		packageSuffix++;
        return this.packageName + Integer.toString(packageSuffix);
	}

	/*
	 * 把所有文件压缩到一个压缩包中
	 */
	private void compressToOnePackage(ArrayList original_files) {
		try
		{
			FileOutputStream compressedPackage = new FileOutputStream(this.packageName);
			ZipOutputStream out = new ZipOutputStream(compressedPackage);
			ListIterator it = original_files.listIterator();
			while(it.hasNext())
			{
				String fileName = (String)it.next();
				compress(out,fileName);
			}
			out.close();
			this.compressedPackageList.add(this.packageName);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * 把一个文件写入压缩包
	 */
	private void compress(ZipOutputStream out,String fileName)
	{
		try
		{
			FileInputStream in = new FileInputStream(fileName);
			// The entry name is the path exactly as given, directories included.
			ZipEntry zipEntry = new ZipEntry(fileName);
			out.putNextEntry(zipEntry);
			byte[] buffer = new byte[bufferSize];
			int n = 0;
			// Reads at most 4096 bytes per pass, which matches bufferSize only while that field
			// keeps its default.
			while((n = in.read(buffer,0,4096)) != -1)
			{
               out.write(buffer, 0, n);
			}
            out.closeEntry();
			in.close();

		} catch(Exception e){
			System.out.println("Failed to compress file: " + fileName + ": " + e);
		}
	}

	//自己测试用
	public static void main(String[] args)
	{
		ArrayList files = new ArrayList();
		files.add(new String("e:/test/1.java"));
		files.add(new String("e:/test/2.java"));
		files.add(new String("e:/test/3.java"));
		files.add(new String("e:/test/4.java"));
		files.add(new String("e:/test/5.java"));
		files.add(new String("e:/test/6.java"));
		files.add(new String("e:/test/7.java"));
		files.add(new String("e:/test/8.java"));
		files.add(new String("e:/test/9.java"));
		files.add(new String("e:/test/10.java"));
		// The first run writes e:/package.zip, then e:/package1.zip and so on. The second writes
		// everything to e:/onePackage.zip.
		Zipper process = new Zipper(100);
		process.compress_file(files,"e:/package");
		process = new Zipper(UNLIMITED);
		process.compress_file(files,"e:/onePackage");
	}
}
