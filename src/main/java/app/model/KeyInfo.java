package app.model;

/**
 * One key of the key list that KeyListParser reads.
 */
public class KeyInfo {
	private String tid;
	private String keyIndex;
	private String keyTid;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}

	public void setKeyTid(String keyTid) {
		this.keyTid = keyTid;
	}
}
