/*
 * Wraps a list of LHData records for one request, each holding flags, positions, timestamps and
 * names for one entry. The list is created empty with the object, so callers may add to getList()
 * directly or swap in their own list with setList. Apart from lhApiVersion, which starts at 2,
 * every LHData field keeps its Java default until set.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.ArrayList;

public class LhPaperReq {

	/**
	 * Not null on a fresh object. getList returns this same list, not a copy, so additions through
	 * the getter change the request, and setList(null) would make getList return null.
	 */
	private ArrayList<LHData> list = new ArrayList<LHData>();

	public ArrayList<LHData> getList() {
		return list;
	}

	public void setList(ArrayList<LHData> list) {
		this.list = list;
	}

	/**
	 * Static nested, so instances are made without an outer object, as new LhPaperReq.LHData().
	 */
	public static class LHData {
		private int lhAiAnalysisType;
		/**
		 * The long time fields carry no unit in their type. The class only stores what callers
		 * set, and unset ones read as 0.
		 */
		private long datetime;
		private int lhOperation;
		private int lhSource;
		private long gmtCreateDatetime;
		/**
		 * The only field with an initializer: a new LHData returns 2 from getLhApiVersion until
		 * setLhApiVersion overrides it.
		 */
		private int lhApiVersion = 2;
		private int lhDel;
		private int lhTcLocationChanged;
		private int lhPage;
		private int lhAutoScanTime;
		private int lhBrand;
		private int lhFlipped;
		/**
		 * Free-form strings that start null; nothing here parses or checks their content.
		 */
		private String lhOriImagePoints;
		private String lhImgName;
		private String lhUniqueId;
		private int lhResult;
		/**
		 * Doubles start at 0.0, so an unset position reads the same as a real 0.0 value.
		 */
		private double lhLocationC;
		private double lhLocationT;
		private double lhAmbiguity;
		private long gmtModifiedDatetime;

		public long getDatetime() {
			return datetime;
		}

		public long getGmtCreateDatetime() {
			return gmtCreateDatetime;
		}

		public long getGmtModifiedDatetime() {
			return gmtModifiedDatetime;
		}

		public int getLhAiAnalysisType() {
			return lhAiAnalysisType;
		}

		public double getLhAmbiguity() {
			return lhAmbiguity;
		}

		public int getLhApiVersion() {
			return lhApiVersion;
		}

		public int getLhAutoScanTime() {
			return lhAutoScanTime;
		}

		public int getLhBrand() {
			return lhBrand;
		}

		public int getLhDel() {
			return lhDel;
		}

		public int getLhFlipped() {
			return lhFlipped;
		}

		public String getLhImgName() {
			return lhImgName;
		}

		public double getLhLocationC() {
			return lhLocationC;
		}

		public double getLhLocationT() {
			return lhLocationT;
		}

		public int getLhOperation() {
			return lhOperation;
		}

		public String getLhOriImagePoints() {
			return lhOriImagePoints;
		}

		public int getLhPage() {
			return lhPage;
		}

		public int getLhResult() {
			return lhResult;
		}

		public int getLhSource() {
			return lhSource;
		}

		public int getLhTcLocationChanged() {
			return lhTcLocationChanged;
		}

		public String getLhUniqueId() {
			return lhUniqueId;
		}

		public void setDatetime(long datetime) {
			this.datetime = datetime;
		}

		public void setGmtCreateDatetime(long gmtCreateDatetime) {
			this.gmtCreateDatetime = gmtCreateDatetime;
		}

		public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
			this.gmtModifiedDatetime = gmtModifiedDatetime;
		}

		public void setLhAiAnalysisType(int lhAiAnalysisType) {
			this.lhAiAnalysisType = lhAiAnalysisType;
		}

		public void setLhAmbiguity(double lhAmbiguity) {
			this.lhAmbiguity = lhAmbiguity;
		}

		public void setLhApiVersion(int lhApiVersion) {
			this.lhApiVersion = lhApiVersion;
		}

		public void setLhAutoScanTime(int lhAutoScanTime) {
			this.lhAutoScanTime = lhAutoScanTime;
		}

		public void setLhBrand(int lhBrand) {
			this.lhBrand = lhBrand;
		}

		public void setLhDel(int lhDel) {
			this.lhDel = lhDel;
		}

		public void setLhFlipped(int lhFlipped) {
			this.lhFlipped = lhFlipped;
		}

		public void setLhImgName(String lhImgName) {
			this.lhImgName = lhImgName;
		}

		public void setLhLocationC(double lhLocationC) {
			this.lhLocationC = lhLocationC;
		}

		public void setLhLocationT(double lhLocationT) {
			this.lhLocationT = lhLocationT;
		}

		public void setLhOperation(int lhOperation) {
			this.lhOperation = lhOperation;
		}

		public void setLhOriImagePoints(String lhOriImagePoints) {
			this.lhOriImagePoints = lhOriImagePoints;
		}

		public void setLhPage(int lhPage) {
			this.lhPage = lhPage;
		}

		public void setLhResult(int lhResult) {
			this.lhResult = lhResult;
		}

		public void setLhSource(int lhSource) {
			this.lhSource = lhSource;
		}

		public void setLhTcLocationChanged(int lhTcLocationChanged) {
			this.lhTcLocationChanged = lhTcLocationChanged;
		}

		public void setLhUniqueId(String lhUniqueId) {
			this.lhUniqueId = lhUniqueId;
		}
	}
}
