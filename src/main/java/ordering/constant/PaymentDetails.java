/*
 * Carries a payment type from DiagnosisConstant and two flags, one marking a special payment and
 * one marking that a claim was sent out. The constructor sets all three and no setters exist.
 */
package main.java.ordering.constant;

import main.java.lis.constant.DiagnosisConstant;

public class PaymentDetails {
	
	private DiagnosisConstant.PaymentType paymentType;
	
	private boolean is_special_payment;
	
	private boolean is_claim_send_out;
	
	/**
	 * Argument order is the type, then the special-payment flag, then the claim-sent flag.
	 */
	public PaymentDetails(DiagnosisConstant.PaymentType paymentType, boolean is_special_payment, boolean is_claim_send_out){
		this.paymentType = paymentType;
		this.is_special_payment = is_special_payment;
		this.is_claim_send_out = is_claim_send_out;
	}

	public DiagnosisConstant.PaymentType getPaymentType() {
		return paymentType;
	}

	public boolean isSpecialPayment() {
		return is_special_payment;
	}

	public boolean isClaimSentOut() {
		return is_claim_send_out;
	}
	
}
