/*
 * Converts an amount between BYTE, KB, MB and GB in steps of 1024. The two-argument constructor
 * turns the amount into bytes, then keeps a rounded integer in the largest unit the value reaches.
 * getFileSize expands that integer back to bytes through converterByte and divides it into the
 * unit asked for. A size of 0 means unlimited and is marked with UNIT_UNLIMIT.
 */
package com.solvaro.sensmail.web.common.model;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSize {
	private Logger logger = LoggerFactory.getLogger(FileSize.class);
	
	public final static String UNIT_BYTE = "BYTE";
	public final static String UNIT_KB = "KB";
	public final static String UNIT_MB = "MB";
	public final static String UNIT_GB = "GB";
	public final static String UNIT_TB = "TB";
	public final static String UNIT_UNLIMIT = "0";
	/**
	 * UNIT_LIST offers only BYTE through GB; it leaves out TB and the unlimited code.
	 */
	public final static List<FileSizeUnit> UNIT_LIST = Arrays.asList(
			new FileSizeUnit(UNIT_BYTE, "BYTE"),
			new FileSizeUnit(UNIT_KB, "KB"), 
			new FileSizeUnit(UNIT_MB, "MB"),
			new FileSizeUnit(UNIT_GB, "GB")
	);
	/**
	 * These are written as float literals but stay exact, because 1024, 2^20 and 2^30 are powers
	 * of two.
	 */
	public final static double KB_SIZE = 1024.0f;	// 1kb
	public final static double MB_SIZE = 1048576.0f;	// 1mb
	public final static double GB_SIZE = 1073741824.0f;	// 1gb
	
	private Integer size;	// 용량
	/**
	 * The no-arg constructor leaves size null. Set it before calling getFileSize, which unboxes
	 * it.
	 */
	private String unit = UNIT_GB;	// 단위
	

	public FileSize() {
		
	}
	
	public FileSize(long size, String unit) {
		// Zero means unlimited: size 0 with the UNIT_UNLIMIT marker.
		if(size == 0) {
			this.size = 0;
			this.unit = UNIT_UNLIMIT;
		}else {
			
			// A unit converterByte does not recognise gives 0 bytes, so the result becomes 0 BYTE.
			double fileSize = converterByte(size, unit);
			
			// The largest unit the byte value reaches is picked. Example: 1536 KB is 1572864
			// bytes, divided by 1048576 gives 1.5 MB, which rounds to 2 MB.
			if(fileSize < KB_SIZE) {
				this.unit = UNIT_BYTE;
			}else if(fileSize >= GB_SIZE) {
				fileSize = fileSize / GB_SIZE;
				this.unit = UNIT_GB;
			}else if(fileSize >= MB_SIZE) {
				fileSize = fileSize / MB_SIZE;
				this.unit = UNIT_MB;
			}else if(fileSize >= KB_SIZE) {
				fileSize = fileSize / KB_SIZE;
				this.unit = UNIT_KB;
			}
			// The "##" pattern has no grouping and uses DecimalFormat's default HALF_EVEN
			// rounding, so 1.5 gives "2" and 2.5 also gives "2". A result above the int range
			// makes parseInt throw NumberFormatException.
			DecimalFormat dec = new DecimalFormat("##"); 
			this.size =Integer.parseInt(dec.format(fileSize)); 
		}
	}

	
	public String getUnit() {
		return unit;
	}


	public void setUnit(String unit) {
		this.unit = unit;
	}


	/**
	 * Example: size 50 MB is 52428800 bytes, divided by 1024 gives 51200 for UNIT_KB.
	 */
	public long getFileSize(String unit) {
		if(UNIT_UNLIMIT.equals(this.unit)) {
			return 0;
		}
		// Zero or negative sizes come back unchanged, without conversion.
		if(size <= 0) return size;
		
		double fileSize = converterByte(size, this.unit);
		
		// Any other unit, BYTE included, leaves the value in bytes.
		if(UNIT_KB.equals(unit)) {
			fileSize = fileSize / KB_SIZE;
		}else if(UNIT_MB.equals(unit)) {
			fileSize = fileSize / MB_SIZE;
		}else if(UNIT_GB.equals(unit)) {
			fileSize = fileSize / GB_SIZE;
		}
		
		DecimalFormat dec = new DecimalFormat("##"); 
		return Long.parseLong(dec.format(fileSize));
	}
	
	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	/**
	 * UNIT_UNLIMIT, TB and unknown units all give 0 here.
	 */
	private double converterByte(long filesize, String unit) {
		double result = 0;
		if(UNIT_BYTE.equals(unit)) {
			result = (double)filesize;
		}else if(UNIT_KB.equals(unit)) {
			result = (double)filesize * KB_SIZE;
		}else if(UNIT_MB.equals(unit)) {
			result = (double)filesize * MB_SIZE;
		}else if(UNIT_GB.equals(unit)) {
			result = (double)filesize * GB_SIZE;
		}
		return result;
	}
	
	/**
	 * Prints "51200KB", following the 50 MB example traced above.
	 */
	public static void main(String args[]) {
		FileSize fileSize = new FileSize(50, UNIT_MB);
		System.out.println(fileSize.getFileSize(UNIT_KB)+"KB");
	}
}
