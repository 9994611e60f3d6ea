/*
 * Units accepted by /lban, each a case-insensitive token with its length in milliseconds.
 */
package me.Pelvivex.Lookup.Bans;

public enum BanTime {

	SECOND("sec", 1000),
	MINUTE("min", 60 * 1000),
	HOUR("hour", 60 * 60 * 1000),
	DAY("day", 24 * 60 * 60 * 1000),
	/**
	 * 24L keeps this in long, since 30 days is 2592000000 ms, past int range.
	 */
	MONTH("month", 24L * 60 * 60 * 1000 * 30);
	
	private String letter;
	private long milliseconds;
	private BanTime(String letter, long milliseconds) {
		this.letter = letter;
		this.milliseconds = milliseconds;
	}
	public String getLetter() {
		return letter;
	}
	public long getMilliseconds() {
		return milliseconds;
	}
	
}
