/*
 * Immutable result for the LIS holding display text, tracking ID and a sample test status. The
 * master-list range ID is not stored; getMlRangeId looks it up from the status on each call.
 */
package main.java.lis.models;

import main.java.lis.constant.DiagnosisConstant;
import main.java.report.constant.SampleTestStatus;

public class LISResult {
	private final String resultForDisp;
	private final SampleTestStatus resStatus;
	private final long trackingId;

	public long getTrackingId() {
		return trackingId;
	}

	public String getResultForDisp() {
		return resultForDisp;
	}

	public DiagnosisConstant.MasterListRangeID getMlRangeId() {
		return DiagnosisConstant.MasterListRangeID.get(resStatus);
	}

	public SampleTestStatus getResStatus() {
		return resStatus;
	}

	public LISResult(String resultForDisp, long trackingId,
			SampleTestStatus resStatus) {
		this.resultForDisp = resultForDisp;
		this.resStatus = resStatus;
		this.trackingId = trackingId;
	}

}
