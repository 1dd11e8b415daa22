/*
 * Fills an array of size equal to the enum's current constant count. EQ through CONTAINS get the
 * numbers 1 to 7, and any other constant keeps 0. Each assignment has its own try, so a
 * NoSuchFieldError for one constant skips only that entry.
 */
package unnamed;

class OperatorSwitchMap {
	// case numbers for a switch over FilterOperator, indexed by ordinal
	static final int[] switchMap = new int[FilterOperator.values().length];

	static {
		try {
			switchMap[FilterOperator.EQ.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.NOTEQ.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.GT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.GTE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.LT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.LTE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			switchMap[FilterOperator.CONTAINS.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
