/*
 * Checks SetCalendar's month grid of 42 days starting on a Sunday, with weekday code 1 for Sunday,
 * and the holiday names it places, including substitute and in-between holidays.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SetCalendarTest {

	/** 月の 42 日分（日曜始まり、曜日コード 1＝日曜）と祝日名：振替休日、国民の休日、移動する祝日 */
	@Test
	void monthGridAndHolidays() {
		SetCalendar cal = new SetCalendar().getCalendar(202605);
		// 2026年5月1日は金曜日：4月26日（日）から始まる
		assertEquals(4, cal.getCalmm()[0]);
		assertEquals(26, cal.getCaldd()[0]);
		assertEquals(1, cal.getCalweek()[0]);
		assertEquals(7, cal.getCalweek()[6]);
		assertEquals(6, cal.getCalmm()[41]);
		String[] holiday = cal.getCalholiday();
		assertEquals("憲法記念日", holiday[7]);
		assertEquals("こどもの日", holiday[9]);
		assertEquals("振替休日", holiday[10]);
		assertEquals("", holiday[11]);

		// Grid indexes count from the first day shown. With two days of the previous month in
		// front, day d of the month sits at index d + 1.
		String[] sep = new SetCalendar().getCalendar(202609).getCalholiday();
		// 2026年9月：8月30日から。敬老の日 21日、国民の休日 22日、秋分の日 23日
		assertEquals("敬老の日", sep[22]);
		assertEquals("国民の休日", sep[23]);
		assertEquals("秋分の日", sep[24]);
		// getCalendarDate：添字 i が i+1 日、月末より後は 0
		SetCalendar mar = new SetCalendar().getCalendarDate(2026, 3, 1);
		assertEquals("春分の日", mar.getCalholiday()[19]);
		assertEquals(6, mar.getCalweek()[19]);
		assertEquals(0, mar.getCaldd()[31]);
	}
}
