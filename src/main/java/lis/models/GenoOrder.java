/*
 * Immutable record of one sample order: sample and patient IDs, a barcode, test code, operation,
 * timestamp, operator and tube type, all set once in the constructor and read back through getters
 * with no checks or conversions.
 */
package main.java.lis.models;

import java.sql.Timestamp;

public class GenoOrder {

	private final long sample_id;
	private final String julien_barcode;
	private final long patient_id;
	private final String test_code;
	private final String operation;
	private final Timestamp date_time;
	private final String operator;
	private final String tubeType;

	/**
	 * Arguments are stored as given, so a null string or timestamp is kept and later returned
	 * unchanged by its getter.
	 */
	public GenoOrder(long sample_id, String julien_barcode, long patient_id,
			String test_code, String operation, Timestamp date_time,
			String operator, String tubeType) {
		this.sample_id = sample_id;
		this.julien_barcode = julien_barcode;
		this.test_code = test_code;
		this.operation = operation;
		this.date_time = date_time;
		this.operator = operator;
		this.patient_id = patient_id;
		this.tubeType = tubeType;
	}

	public long getSample_id() {
		return sample_id;
	}

	public String getJulien_barcode() {
		return julien_barcode;
	}

	public String getTest_code() {
		return test_code;
	}

	public String getOperation() {
		return operation;
	}

	public Timestamp getDate_time() {
		return date_time;
	}

	public String getOperator() {
		return operator;
	}

	public long getPatient_id() {
		return patient_id;
	}

	public String getTubeType() {
		return tubeType;
	}
}
