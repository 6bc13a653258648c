/*
 * Holds the position of a connection sequence as a bare integer counter that callers move with
 * setNextStep, setBeforeStep or setCurrentStep and reset with initStep; the step constants name
 * the values 0 to 11.
 */
package app.billing.sync;

public class ConnectStepTracker {

	public static final int ConnectStatusStepStart = 0;
	public static final int ConnectStatusStepVERSION = 1;
	public static final int ConnectStatusStepASSET = 2;
	public static final int ConnectStatusStepASSETDownload = 3;
	public static final int ConnectStatusStepCHECKKEY = 4;
	public static final int ConnectStatusStepLOGIN = 5;
	public static final int ConnectStatusStepCLOUD = 6;
	public static final int ConnectStatusStepPUSH = 7;
	public static final int ConnectStatusStepStartGoogleInApp = 8;
	public static final int ConnectStatusStepSendPurchaseList = 9;
	public static final int ConnectStatusStepPurchaseList = 10;
	public static final int ConnectStatusStepEnd = 11;

	/**
	 * isFinished compares against this, so the tracker reports finished from step 9
	 * (ConnectStatusStepSendPurchaseList) onward, before ConnectStatusStepEnd is reached.
	 */
	public static final int COUNT_FINAL_STEP = 9;

	private int currentStep = 0;

	public boolean isFirstConnect = true;

	public int getCurrentStep() {
		return currentStep;
	}

	public void initStep() {
		currentStep = 0;
	}

	public boolean isFinished() {

		if (currentStep >= COUNT_FINAL_STEP) {
			return true;
		} else {
			return false;
		}
	}

	public void setBeforeStep() {
		currentStep--;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public void setNextStep() {
		currentStep++;
	}

}
