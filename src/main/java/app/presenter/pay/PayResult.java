package app.presenter.pay;

import java.util.Map;

/**
 * Alipay's payV2 result: the map it returns, read after {@link #parse()}.
 */
public class PayResult {

	private final Map<String, String> rawResult;
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
