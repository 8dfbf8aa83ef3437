/*
 * Holds one wellness kit as read from or written to the database: the sample id, two barcodes,
 * status, type and the patient the kit belongs to. Every field is set once through the constructor
 * and only read afterwards, because there are no setters.
 */
package main.java.com.vibrantwl.wellness_kits;

import main.java.com.vibrantwl.wellness_kits.WellnessEnum.KitStatus;
import main.java.com.vibrantwl.wellness_kits.WellnessEnum.KitType;
import main.java.report.constant.PatientDetailsParams;

public class WellnessKitParams {

	private long sampleId;
	private String julienBarcode;
	private KitStatus kitStatus;
	private KitType kitType;
	private String shipmentBarcode;
	private PatientDetailsParams patientDetails;
	
	public long getSampleId() {
		return sampleId;
	}

	public String getJulienBarcode() {
		return julienBarcode;
	}
	
	public KitStatus getKitStatus() {
		return kitStatus;
	}

	public KitType getKitType() {
		return kitType;
	}

	public String getShipmentBarcode() {
		return shipmentBarcode;
	}

	public PatientDetailsParams getPatientDetails() {
		return patientDetails;
	}



	/**
	 * insertKitToDatabase reads the type and status codes of every kit it stores. A null shipment
	 * barcode is written as SQL NULL.
	 */
	public WellnessKitParams( long sampleId, String julienBarcode, KitStatus kitStatus, KitType kitType, String shipmentBarcode, PatientDetailsParams patientDetails){
		
		this.sampleId = sampleId;
		this.julienBarcode = julienBarcode;
		this.kitStatus = kitStatus;
		this.kitType = kitType;
		this.shipmentBarcode = shipmentBarcode;
		this.patientDetails = patientDetails;
	}
	
}
