/*
 * Groups two nested types: an empty bean with no members, and an immutable record holding an int
 * value, an int state and a date string.
 */
package com.jalnolor.shecare.base.event;

public class MenstrualLogs {

	public static class EmptyBean {
	}

	public static class MlRecord {

		private int mlValue;

		private int mlState;

		private String dateRecord;

		/**
		 * Arguments come as state, value, then date, unlike the field order; swapping the two ints
		 * still compiles.
		 */
		public MlRecord(int mlState, int mlValue, String dateRecord) {
			this.mlState = mlState;
			this.mlValue = mlValue;
			this.dateRecord = dateRecord;
		}

		public String getDateRecord() {
			return dateRecord;
		}

		public int getMlState() {
			return mlState;
		}

		public int getMlValue() {
			return mlValue;
		}
	}
}
