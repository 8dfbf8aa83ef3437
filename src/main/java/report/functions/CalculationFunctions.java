package main.java.report.functions;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.IntStream;

import main.java.common.utils.EventLog;
import main.java.common.utils.EventType;
import main.java.lis.exceptions.CalculationException;

public class CalculationFunctions {

	private static class FreeTestosteroneCalculator {
		private static final double K = 1E09;
		private static final double K_a = 36000;// liters * M^-1 Affinity constant for Albumin
		private static final double ALBUMIN_MOLECULAR_WEIGHT = 69000; // daltons
		private static final double TESTOSTERONE_MOLECULAR_WEIGHT = 288.4; // daltons

		private static final int FREE_TESTOSTERONE_ROOT_DECIMAL_PALCES = 3; // 3 decimal places
		private static final int FREE_TESTOSTERONE_DECIMAL_PALCES = 2; // 2 decimal places

		private static final EventLog eventLog = new EventLog(FreeTestosteroneCalculator.class.getName());

		private static final double[] quadraticEquationRoots(double a, double b, double c) {
			// Since a >= 1e9 and c = -T <= 0, the discriminant is at least b^2. The square root is
			// therefore never NaN, and the division is never by zero.
			double root1 = (-b + Math.sqrt(Math.pow(b, 2) - 4 * a * c)) / (2 * a);
			double root2 = (-b - Math.sqrt(Math.pow(b, 2) - 4 * a * c)) / (2 * a);

			return new double[] { root1, root2 };
		}

		/** Calculates the free testosterone from albumin, SHBG and total testosterone.

		@formatter:off
		@param Albumin_conc      is in grams per deciliter

		@param SHBG_conc         is in nmol/L

		@param Testosterone_conc is in ng/mL

		@throws CalculationException if any input value is less than zero
		@formatter:on                     */
		public static final double calcFreeTestosterone(double Albumin_conc, double SHBG_conc, double Testosterone_conc)
				throws CalculationException {

			double y, a, b, c;
			double T, M;

			// Zero testosterone is tested before the negativity check, so it returns zero even
			// when albumin or SHBG is negative.
			if (Testosterone_conc == 0) {
				return 0;
			} else if (Testosterone_conc < 0 || SHBG_conc < 0 || Albumin_conc < 0) {
				throw new CalculationException("Invalid input value passed in!! Cannot be less than zero!!");
			}

			// y is the factor concerning Coefficent of Affinity K (K_a) for albumin-bound
			// testosterone
			// T is the quantity of testosterone
			// M is the quantity of SBHG-bound testosterone
			y = (K_a * Albumin_conc / (ALBUMIN_MOLECULAR_WEIGHT)) * 10;

			// For example, 5 ng/mL gives 5 / 288.4 * 1e-8 = 1.734e-10.
			T = Testosterone_conc / TESTOSTERONE_MOLECULAR_WEIGHT * 1e-8;

			// The two factors cancel, so M equals SHBG_conc numerically.
			M = SHBG_conc * 1e-9 * 1e9;

			// quadratic equation
			a = K * (1 + y);
			b = M + 1 + y - (T * K);
			c = -T;

			eventLog.fineLog(EventType.DEBUG, "y = " + y);
			eventLog.fineLog(EventType.DEBUG, "a = " + a);
			eventLog.fineLog(EventType.DEBUG, "b = " + b);
			eventLog.fineLog(EventType.DEBUG, "c = " + c);

			double[] free_testosterone_roots = quadraticEquationRoots(a, b, c);

			eventLog.fineLog(EventType.DEBUG, "The roots are = " + Arrays.toString(free_testosterone_roots));

			// A single formatter is reused: first with 3 fraction digits for the scaled root, then
			// with 2 for the result.
			NumberFormat df = DecimalFormat.getInstance(Locale.ROOT);
			df.setGroupingUsed(false);
			df.setRoundingMode(RoundingMode.HALF_UP);
			df.setMinimumFractionDigits(FREE_TESTOSTERONE_ROOT_DECIMAL_PALCES);
			df.setMaximumFractionDigits(FREE_TESTOSTERONE_ROOT_DECIMAL_PALCES);

			// the first root is the one used
			double free_testosterone_formatted_root = Double.parseDouble(df.format(free_testosterone_roots[0] * 1e10));
			// The rounded root is multiplied by 2.884, which equals TESTOSTERONE_MOLECULAR_WEIGHT
			// / 100. The result is therefore rounded twice. For example, a root of 1.23456e-10
			// scales to 1.235, then 1.235 * 2.884 = 3.56174, which formats to 3.56.
			double free_testosterone = free_testosterone_formatted_root * 2.884;

			df.setMinimumFractionDigits(FREE_TESTOSTERONE_DECIMAL_PALCES);
			df.setMaximumFractionDigits(FREE_TESTOSTERONE_DECIMAL_PALCES);

			return Double.parseDouble(df.format(free_testosterone));

		}

	}

	/**
	 * Zero passes this check. NaN, infinities, negatives and exactly 999999 are rejected.
	 */
	private static void checkIsValidDouble(Double value, String message) throws CalculationException {
		if (value.isNaN() || value.isInfinite() || value < 0 || value == -999999 || value == 999999) {
			throw new CalculationException(message);
		}
	}

	public static final Double getEGFRValue(double Cystatin_C_val) throws CalculationException {
		checkIsValidDouble(Cystatin_C_val, "Cystatin value " + Cystatin_C_val + " is invalid!");

		// A value of 0 passes the check and is rejected here, since Math.pow(0, -1.19) returns positive infinity.
		if (Cystatin_C_val == 0) {
			throw new CalculationException("The Cystatin C value is 0!");
		}

		return 76.7 * Math.pow(Cystatin_C_val, -1.19);
	}

	public static final Double getTIBCValue(double UIBC_val, double IRON_val) throws CalculationException {
		checkIsValidDouble(UIBC_val, "UIBC value " + UIBC_val + " is invalid!");
		checkIsValidDouble(IRON_val, "Iron value " + IRON_val + " is invalid!");

		return (UIBC_val + IRON_val);
	}

	public static final Double getBUNCreatinieRatio(double BUN_val, double Creatinine_val) throws CalculationException {
		checkIsValidDouble(BUN_val, "BUN value " + BUN_val + " is invalid!");
		checkIsValidDouble(Creatinine_val, "Creatinine value " + Creatinine_val + " is invalid!");

		if (Creatinine_val == 0) {
			throw new CalculationException("The Creatinine value is 0!");
		}

		// Math.round rounds halves up. For example, 29 / 2 = 14.5 becomes 15.
		return (double) (Math.round(BUN_val / Creatinine_val));
	}

	public static final Double getFreePSAPercent(double Free_PSA_val, double PSA_Total_val)
			throws CalculationException {
		checkIsValidDouble(Free_PSA_val, "Free PSA value " + Free_PSA_val + " is invalid!");
		checkIsValidDouble(PSA_Total_val, "PSA Total value " + PSA_Total_val + " is invalid!");

		if (PSA_Total_val == 0) {
			throw new CalculationException("The PSA Total value is 0!");
		}

		return (Free_PSA_val * 100 / PSA_Total_val);
	}

	public static final Double getTransferrinSatnPercent(double UIBC_val, double IRON_val) throws CalculationException {
		checkIsValidDouble(UIBC_val, "UIBC value " + UIBC_val + " is invalid!");
		checkIsValidDouble(IRON_val, "Iron value " + IRON_val + " is invalid!");

		// Both parts are already non-negative, so TIBC is 0 only when both inputs are 0.
		double TIBC = getTIBCValue(UIBC_val, IRON_val);

		if (TIBC == 0) {
			throw new CalculationException("The TIBC value is 0!");
		}

		return (IRON_val * 100 / TIBC);
	}

	public static final Double getAPOB_APOA1_Ratio(double APO_B_Val, double APO_A1_Val) throws CalculationException {
		checkIsValidDouble(APO_B_Val, "APO_B value " + APO_B_Val + " is invalid!");
		checkIsValidDouble(APO_A1_Val, "APO_A1 value " + APO_A1_Val + " is invalid!");

		if (APO_A1_Val == 0) {
			throw new CalculationException("The APO_A1 value is 0!");
		}

		return (APO_B_Val / APO_A1_Val);
	}

	public static final Double getFreeTestosterone(double Albumin_val, double SHBG_val, double Testosterone_val)
			throws CalculationException {
		checkIsValidDouble(SHBG_val, "SHBG value " + SHBG_val + " is invalid!");
		checkIsValidDouble(Albumin_val, "Albumin value " + Albumin_val + " is invalid!");
		checkIsValidDouble(Testosterone_val, "Testosterone value " + Testosterone_val + " is invalid!");

		// Inputs are validated here before the unchecked inner calculation. A zero testosterone
		// passes and yields zero.
		return FreeTestosteroneCalculator.calcFreeTestosterone(Albumin_val, SHBG_val, Testosterone_val);
	}

	/**
	 * This main method is used for generating an output
	 * 
	 * @param args Command line arguments
	 */
	public static void main(String[] args) {
		// Every iteration uses the same fixed inputs, so the same line is printed 100 times.
		IntStream.range(0, 100).forEach(nbr -> {
			double Albumin_conc = 0.01; // gram per deciliter
			double SHBG_conc = 0.1; // nmol/L
			double Testosterone_conc = 1500;// ng/mL
			// This value is printed only if the calculation throws.
			double free_testosterone = Double.MIN_NORMAL;
			try {
				free_testosterone = FreeTestosteroneCalculator.calcFreeTestosterone(Albumin_conc, SHBG_conc,
						Testosterone_conc);
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println(Testosterone_conc + "," + free_testosterone);

		});

	}

}
