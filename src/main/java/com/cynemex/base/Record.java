/*
 * Serializable value holder for a count, a timestamp, a level and an enabled flag, kept in
 * package-visible fields. The three-value constructor leaves enabled false. The boolean
 * constructor leaves count, timestamp and level at zero.
 */
package com.cynemex.base;

import java.io.Serializable;

public class Record implements Serializable{
	
	int count;
	long timestamp;
	int level;
	boolean enabled; 
	public Record(int count,long timestamp,int level){
		this.count = count;
		this.timestamp = timestamp;
		this.level = level;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public boolean isEnabled() {
		return enabled;
	}

	public void setTimestamp(long timestamp) {
	    this.timestamp = timestamp;
	}

	public long getTimestamp() {
	    return timestamp;
	}

	public int getLevel() {
	    return level;
	}

	public void setLevel(int level) {
	    this.level = level;
	}

	public Record(boolean enabled){
		this.enabled = enabled;
	}
}
