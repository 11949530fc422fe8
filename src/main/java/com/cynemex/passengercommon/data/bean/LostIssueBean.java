/*
 * Response type whose data is a LostIssueInfo with two int fields, driverCount and lostArticleId.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class LostIssueBean extends BaseResponse {

	public LostIssueInfo getData() {
		return data;
	}

	public void setData(LostIssueInfo data) {
		this.data = data;
	}

	private LostIssueInfo data;

	/**
	 * A static nested class, so it can be created without a LostIssueBean; its int fields read 0
	 * when never set.
	 */
	public static class LostIssueInfo {

		private int driverCount;
		private int lostArticleId;

		public int getDriverCount() {
			return driverCount;
		}

		public int getLostArticleId() {
			return lostArticleId;
		}

		public void setDriverCount(int driverCount) {
			this.driverCount = driverCount;
		}

		public void setLostArticleId(int lostArticleId) {
			this.lostArticleId = lostArticleId;
		}
	}

}
