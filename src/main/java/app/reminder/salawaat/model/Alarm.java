/*
 * Plain data holder for one stored alarm, with public fields that the services read directly and
 * int flags that default to 0.
 */
package app.reminder.salawaat.model;

public class Alarm {
	public long ALARM_ID;
	public long REPEATING_ALARM_MILLISECOND,ALARM_MILLISECOND;
	public int HOUR, MINUTE;
	public String ALARM_DESCRIPTION;

	public int IS_ON = 0;
	public int VIBRATE = 0;
	public int SNOOZE = 0;
	public String AM_PM = "AM";
	/**
	 * An empty DAYS matches none of the services' day checks, so such an alarm never posts a
	 * notification.
	 */
	public String DAYS = "";
	public int SLEEP_CYCLE = 0;
	public int FLASH_LIGHT = 0;
}
