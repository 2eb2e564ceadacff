/*
 * Finds each run of consecutive days whose period is "yjq" in the list handed to init, and writes
 * a chart type for each day of those runs into BBTLineChart.fadeTypeMap, keyed by the day's x-axis
 * value. init stores the list in a static field. calculateMenseRanges then scans it once to fill
 * paired start and end index lists, and initBBTLineChartxValue2PeriodMap marks each pair, so the
 * scan must come first. All state is static and is replaced by the next init; clearMemory empties
 * only the index lists, not the map.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class Menses {
	/**
	 * Set by init; every helper reads it by index.
	 */
	private static List<DayUnitDSOutput> dayOutputs;
	/**
	 * Indexes in dayOutputs where a menses range starts.
	 */
	private static List<Integer> menseStartIndexes = new ArrayList<Integer>();
	/**
	 * Indexes in dayOutputs where a menses range ends.
	 */
	private static List<Integer> menseEndIndexes = new ArrayList<Integer>();

	/**
	 * An end is kept only while starts outnumber ends, so each end pairs with the start at the
	 * same position. For periods yjq, yjq, other, yjq at indexes 0 to 3 with valid x values,
	 * starts become 0 and 3 and ends become 1 and 3. An exception stops the scan but keeps what
	 * was found so far.
	 */
	private static void calculateMenseRanges() {
		menseStartIndexes.clear();
		menseEndIndexes.clear();
		try {
			int count = dayOutputs.size();
			for (int i = 0; i < count; ++i) {
				float currentXAxisValue = BBTLineUtil.getXAxisValue((dayOutputs.get(i).date));
				// a range also starts at the first x-axis day and ends at the last one
				if (isMenseStartIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isMenseStartAt(currentXAxisValue, i)) {
					menseStartIndexes.add(i);
				}
				if (isMenseEndIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isMenseEndAt(currentXAxisValue, i)) {
					if (menseStartIndexes.size() > menseEndIndexes.size()) {
						menseEndIndexes.add(i);
					}
				}
			}
		} catch (Exception e) {
			AppLogger.error("出现异常:" + e.getMessage());
		}

	}

	/**
	 * Indexes from start to end inclusive get "yjq" when periodAchieveConfirm is above zero and
	 * "forecast_yjq_future" otherwise. An exception stops the loop, leaving the earlier days
	 * already marked.
	 */
	private static void markMenseDays(int start, int end) {
		try {
			int current = start;
			while (current <= end) {
				DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(current);
				String periodType = dayUnitDSOutput.periodAchieveConfirm > 0? "yjq" : "forecast_yjq_future";
				float xAxisValue = BBTLineUtil.getXAxisValue(dayUnitDSOutput.date);
				BBTLineChart.fadeTypeMap.put(xAxisValue, periodType);
				current++;
			}
		} catch (Exception e) {
			AppLogger.info("出现异常: " + e.getMessage());
		}
	}

	/**
	 * Closes a range at BBTLineChart.maxXAxisDay when that day is "yjq"; a failed lookup yields
	 * false.
	 */
	private static boolean isMenseEndAt(float xAxisValue, int index) {
		try {
			DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
			final int status = AppSession.getInstance().getStatus();
			String period = dayUnitDSOutput.getPeriod(status);
			return xAxisValue == BBTLineChart.maxXAxisDay
					&& period.equals("yjq");
		} catch (Exception e) {
			AppLogger.error("出现异常:" + e.getMessage());
		}
		return false;
	}

	public static void clearMemory() {
		menseStartIndexes.clear();
		menseEndIndexes.clear();
	}

	private static boolean isMenseStartAt(float xAxisValue, int index) {
		String period = null;
		try {
			final int status = AppSession.getInstance().getStatus();
			DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
			period = dayUnitDSOutput.getPeriod(status);
		} catch (Exception e) {
			AppLogger.error("出现异常:" + e.getMessage());
		}
		if (period == null) {
			return false;
		}
		return xAxisValue == 0.5f && period.equals("yjq");
	}

	//得到end位置的下标
	private static boolean isMenseEndIndex(int index) {
		// The last index closes a range if it is "yjq", and these two checks keep get(index + 1)
		// inside the list.
		try {
			final int status = AppSession.getInstance().getStatus();
			DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
			String period = dayUnitDSOutput.getPeriod(status);
			if (index == dayOutputs.size() - 1 && period.equals("yjq")) {
				return true;
			}
			if (index == dayOutputs.size() - 1 && !period.equals("yjq")) {
				return false;
			}
			DayUnitDSOutput dayUnitDSOutputNext = dayOutputs.get(index + 1);
			String nextPeriod = dayUnitDSOutputNext.getPeriod(AppSession.getInstance().getStatus());
			// the last menses day is followed by a day outside the menses period
			if (period.equals("yjq")
					&& !nextPeriod.equals("yjq")) {
				return true;
			}
		} catch (Exception e) {
			AppLogger.error("出现异常: " + e.getMessage());
		}
		return false;
	}

	//得到日期start位置的下标,在dayOutput集合里的下标
	private static boolean isMenseStartIndex(int index) {
		// Index 0 likewise opens a range if it is "yjq", and these checks keep get(index - 1)
		// inside the list.
		try {
			final int status = AppSession.getInstance().getStatus();
			DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
			String period = dayUnitDSOutput.getPeriod(status);
			if (index == 0 && period.equals("yjq")) {
				return true;
			}
			if (index == 0 && !period.equals("yjq")) {
				return false;
			}
			DayUnitDSOutput dayUnitDSOutputPrevious = dayOutputs.get(index - 1);
			String previousPeriod = dayUnitDSOutputPrevious.getPeriod(AppSession.getInstance().getStatus());
			// the first menses day follows a day outside the menses period
			if (period.equals("yjq")
					&& !previousPeriod.equals("yjq")) {
				return true;
			}
		} catch (Exception e) {
			AppLogger.error("出现异常: " + e.getMessage());
		}
		return false;
	}

	public static void init(List<DayUnitDSOutput> dayOutputs) {
		Menses.dayOutputs = dayOutputs;
		calculateMenseRanges();
		initBBTLineChartxValue2PeriodMap();
	}

	/**
	 * Assigns the period type of every menses day in the BBT line chart.
	 */
	public static void initBBTLineChartxValue2PeriodMap() {
		// A start with no matching end makes menseEndIndexes.get(i) throw, which is logged and
		// stops the marking of any later ranges.
		int menseRangeCount = menseStartIndexes.size();
		for (int i = 0; i < menseRangeCount; ++i) {
			try {
				markMenseDays(menseStartIndexes.get(i), menseEndIndexes.get(i));
			} catch (Exception e) {
				AppLogger.info("出现异常: " + e.getMessage());
				break;
			}
		}
	}

	public static boolean isInMenses(long date) {
		float xAxisValue = BBTLineUtil.getXAxisValue(date);
		return BBTLineChart.fadeTypeMap.get(xAxisValue) == "yjq";
	}

}
