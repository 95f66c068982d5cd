/*
 * Fills five parallel 42-slot arrays with year, month, day, weekday code and holiday name, either
 * as a six-week Sunday-first grid around a month or as a run from one date to month end. Both
 * builders go through fill, which overwrites the same arrays and returns this, so the getters show
 * the latest build. Holiday names come from fixed-day, nth-Monday and equinox rules, with
 * substitute and in-between holidays derived from them.
 */
package subroutine;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/**
 * カレンダーの作成：getCalendar は指定月を含む６週×７日（日曜始まり）の42日分、getCalendarDate は指定日から
 * その月末まで（残りは 0・空）の、年・月・日・曜日コード・祝日名。
 * 曜日コードは 1＝日曜 … 7＝土曜。祝日名は「国民の祝日に関する法律」による（振替休日、国民の休日を含む）。
 */
public class SetCalendar {

	/**
	 * Slot i holds the (i+1)th day from the start date; the getters return these arrays
	 * themselves.
	 */
	private int[] calyy = new int[42];
	private int[] calmm = new int[42];
	private int[] caldd = new int[42];
	private int[] calweek = new int[42];
	private String[] calholiday = new String[42];

	// p_yymm	：年月（YYYYMM）。指定月を含む６週（日曜始まり）のカレンダー
	public SetCalendar getCalendar(int p_yymm) {
		LocalDate first = LocalDate.of(p_yymm / 100, p_yymm % 100, 1);
		// 月初日の曜日（日曜＝0）だけ前に戻した日曜日から始める
		return fill(first.minusDays(first.getDayOfWeek().getValue() % 7), 0);
	}

	// 指定日からその月末までを先頭から並べる（Kaigo1020：添字 i が i+1 日、月末より後は 0・空）
	public SetCalendar getCalendarDate(int p_yy, int p_mm, int p_dd) {
		// Starting on the 25th of a 30-day month fills slots 0 to 5 and blanks slots 6 to 41.
		return fill(LocalDate.of(p_yy, p_mm, p_dd), p_mm);
	}

	// p_start から42日分を設定する。p_mm が 0 でなければ、その月以外の日は 0・空にする
	private SetCalendar fill(LocalDate p_start, int p_mm) {
		LocalDate wrkdate = p_start;
		for (int i = 0; i < 42; i++) {
			boolean in = p_mm == 0 || wrkdate.getMonthValue() == p_mm;
			calyy[i] = in ? wrkdate.getYear() : 0;
			calmm[i] = in ? wrkdate.getMonthValue() : 0;
			caldd[i] = in ? wrkdate.getDayOfMonth() : 0;
			// DayOfWeek numbers Monday 1 to Sunday 7, so % 7 + 1 maps Sunday to 1 and Saturday to
			// 7.
			calweek[i] = in ? wrkdate.getDayOfWeek().getValue() % 7 + 1 : 0;
			calholiday[i] = in ? getHoliday(wrkdate) : "";
			wrkdate = wrkdate.plusDays(1);
		}
		return this;
	}

	public int[] getCalyy() {
		return calyy;
	}

	public int[] getCalmm() {
		return calmm;
	}

	public int[] getCaldd() {
		return caldd;
	}

	public int[] getCalweek() {
		return calweek;
	}

	public String[] getCalholiday() {
		return calholiday;
	}

	// 祝日名（祝日でなければ""）
	private static String getHoliday(LocalDate p_date) {
		String name = getNationalHoliday(p_date);
		if (!name.equals("")) {
			return name;
		}
		// 振替休日：日曜日の祝日の後の最初の祝日でない日（2006年まではその翌日の月曜日のみ）
		if (p_date.getYear() >= 1973) {
			LocalDate wrkdate = p_date.minusDays(1);
			while (!getNationalHoliday(wrkdate).equals("")) {
				if (wrkdate.getDayOfWeek() == DayOfWeek.SUNDAY
						&& (p_date.getYear() >= 2007 || wrkdate.plusDays(1).equals(p_date))) {
					return "振替休日";
				}
				wrkdate = wrkdate.minusDays(1);
			}
		}
		// 国民の休日：前日と翌日が祝日である日（日曜日を除く）
		if (p_date.getYear() >= 1986 && p_date.getDayOfWeek() != DayOfWeek.SUNDAY
				&& !getNationalHoliday(p_date.minusDays(1)).equals("")
				&& !getNationalHoliday(p_date.plusDays(1)).equals("")) {
			return "国民の休日";
		}
		return "";
	}

	// 国民の祝日（振替休日、国民の休日を除く）
	private static String getNationalHoliday(LocalDate p_date) {
		int yy = p_date.getYear();
		int mm = p_date.getMonthValue();
		int dd = p_date.getDayOfMonth();
		switch (mm) {
		case 1:
			if (dd == 1) return "元日";
			if (yy >= 2000 ? p_date.equals(nthMonday(yy, 1, 2)) : dd == 15) return "成人の日";
			break;
		case 2:
			if (dd == 11 && yy >= 1967) return "建国記念の日";
			if (dd == 23 && yy >= 2020) return "天皇誕生日";
			break;
		case 3:
			// For p_yy − 1980 = 44: 20.8431 + 10.6565 − 11 = 20.50, floored to 20, so the 20th
			// matches.
			if (dd == equinox(yy, 20.8431)) return "春分の日";
			break;
		case 4:
			if (dd == 29) return yy >= 2007 ? "昭和の日" : (yy >= 1989 ? "みどりの日" : "天皇誕生日");
			break;
		case 5:
			if (dd == 1 && yy == 2019) return "天皇の即位の日";
			if (dd == 3) return "憲法記念日";
			if (dd == 4 && yy >= 2007) return "みどりの日";
			if (dd == 5) return "こどもの日";
			break;
		case 7:
			// These fixed exceptions come first, and the third-Monday rule below excludes those
			// years, so only the moved dates match.
			if (yy == 2020 && dd == 23 || yy == 2021 && dd == 22) return "海の日";
			if (yy == 2020 && dd == 24 || yy == 2021 && dd == 23) return "スポーツの日";
			if (yy >= 2003 && yy != 2020 && yy != 2021 && p_date.equals(nthMonday(yy, 7, 3))) return "海の日";
			if (yy >= 1996 && yy < 2003 && dd == 20) return "海の日";
			break;
		case 8:
			if (yy == 2020 && dd == 10 || yy == 2021 && dd == 8) return "山の日";
			if (yy >= 2016 && yy != 2020 && yy != 2021 && dd == 11) return "山の日";
			break;
		case 9:
			if (yy >= 2003 ? p_date.equals(nthMonday(yy, 9, 3)) : (dd == 15 && yy >= 1966)) return "敬老の日";
			if (dd == equinox(yy, 23.2488)) return "秋分の日";
			break;
		case 10:
			if (yy == 2019 && dd == 22) return "即位礼正殿の儀の行われる日";
			if (yy >= 2022 && p_date.equals(nthMonday(yy, 10, 2))) return "スポーツの日";
			if (yy >= 2000 && yy < 2020 && p_date.equals(nthMonday(yy, 10, 2))) return "体育の日";
			if (yy >= 1966 && yy < 2000 && dd == 10) return "体育の日";
			break;
		case 11:
			if (dd == 3) return "文化の日";
			if (dd == 23) return "勤労感謝の日";
			break;
		case 12:
			if (dd == 23 && yy >= 1989 && yy < 2019) return "天皇誕生日";
			break;
		default:
			break;
		}
		return "";
	}

	// 第ｎ月曜日
	private static LocalDate nthMonday(int p_yy, int p_mm, int p_nth) {
		// When the month starts on a Monday, the second Monday is the 8th.
		return LocalDate.of(p_yy, p_mm, 1).with(TemporalAdjusters.dayOfWeekInMonth(p_nth, DayOfWeek.MONDAY));
	}

	// 春分日・秋分日（1980年～2099年の近似式）
	private static int equinox(int p_yy, double p_base) {
		return (int) Math.floor(p_base + 0.242194 * (p_yy - 1980) - Math.floor((p_yy - 1980) / 4.0));
	}
}
