/*
 * Serializable holder for a push message's task, order, message and lost-article ids, all stored
 * as strings. Its helpers interpret two of them: isNewOrder reads task, and getIntLostArticleId
 * parses lostArticleId.
 */
package com.cynemex.passengercommon.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class JPushMsgBean implements Serializable {

	private static final long serialVersionUID = -6610185107290184887L;

	private String	task;
	private String	orderId;
	private String	messageId;
	private String	lostArticleId;
	
	// ==========================================================================

	/** 是否是新单 */
	public boolean isNewOrder(){
		// Only the exact task "1" counts as a new order. Null or empty returns false early, and
		// "01" or " 1" also return false.
		if(TextUtils.isEmpty(task))
			return false;
		return "1".equals(task);
	}

	// ==========================================================================

	/** 获取最新寻物信息Id */
	public String getLostArticleId() {
		return lostArticleId;
	}

	/** 获取最新寻物信息Id*/
	public int getIntLostArticleId() {
		// Empty, null or non-numeric text such as "abc" all yield 0, so 0 also stands for a
		// missing id.
		if (TextUtils.isEmpty(lostArticleId))
			return 0;
		try {
			// The boxed Integer is unboxed to int. A value outside the int range throws
			// NumberFormatException, which the catch turns into 0.
			return Integer.valueOf(lostArticleId);
		}catch (Exception e){
			return 0;
		}

	}


	public String getMessageId() {
		return messageId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTask() {
		return task;
	}

	public void setLostArticleId(String lostArticleId) {
		this.lostArticleId = lostArticleId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTask(String task) {
		this.task = task;
	}

	@Override
	public String toString() {
		return "JPushMsgBean{" +
				"task='" + task + '\'' +
				", orderId='" + orderId + '\'' +
				", messageId='" + messageId + '\'' +
				", lostArticleId='" + lostArticleId + '\'' +
				'}';
	}
}
