/*
 * Holds a boolean flag that starts false, an int target and a word string, each set and read
 * through plain accessors; toString prints each field on its own line.
 */
package com.solvaro.sensmail.web.module.filtering;

public class FilteringVerifyResult {
	
	/**
	 * Stays false until setFiltering is called, so a newly built result reads as not filtering.
	 */
	private boolean isFiltering = false;
	/**
	 * Defaults to 0 when never set.
	 */
	private int target;
	private String word;

	public boolean isFiltering() {
		return isFiltering;
	}

	public void setFiltering(boolean isFiltering) {
		this.isFiltering = isFiltering;
	}
	
	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	@Override
	public String toString() {
        final String TAB = "\n";
        StringBuffer retValue = new StringBuffer();
        retValue.append("FilteringVerifyResult ( ")
        	.append(super.toString())
        	.append(TAB)
        	
        	.append("isFiltering = ").append(this.isFiltering)
        	.append(TAB)
	        .append("target = ").append(this.target)
	        .append(TAB)
	        .append("word = ").append(this.word)
	        .append(TAB)
	        .append(" )");
        return retValue.toString();
	}
}
