/*
 * Response type whose data is a CommentTagBean. That bean holds five CommentTag lists, under the
 * keys five, four, three, two and one.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.CommentTag;

import java.io.Serializable;
import java.util.List;

public class CommentListBean extends BaseResponse {

	/**
	 * Fixes the serialized version of this class; changing it stops instances serialized under the
	 * old value from being read back.
	 */
	private static final long serialVersionUID = 574675330515339125L;

	private CommentTagBean data;

	public CommentTagBean getData() {
		return data;
	}

	public void setData(CommentTagBean data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so every CommentTagBean instance needs an enclosing
	 * CommentListBean. Outside it, it cannot be created with a plain new CommentTagBean(). Each of
	 * its five lists is null until set.
	 */
	public class CommentTagBean implements Serializable {
		private static final long serialVersionUID = -3005883452576043515L;

		private List<CommentTag> five;
		private List<CommentTag> four;
		private List<CommentTag> one;
		private List<CommentTag> three;
		private List<CommentTag> two;

		public List<CommentTag> getFive() {
			return five;
		}

		public List<CommentTag> getFour() {
			return four;
		}

		public List<CommentTag> getOne() {
			return one;
		}

		public List<CommentTag> getThree() {
			return three;
		}

		public List<CommentTag> getTwo() {
			return two;
		}

		public void setFive(List<CommentTag> five) {
			this.five = five;
		}

		public void setFour(List<CommentTag> four) {
			this.four = four;
		}

		public void setOne(List<CommentTag> one) {
			this.one = one;
		}

		public void setThree(List<CommentTag> three) {
			this.three = three;
		}

		public void setTwo(List<CommentTag> two) {
			this.two = two;
		}

	}
}
