/*
 * Converts minutes since midnight to clock text and back; 1440 becomes "24:00" rather than
 * wrapping.
 */
package subroutine;

/**
 * 時間の変換：０時からの分と時刻文字列（HH:MM）の相互変換。
 */
public class SetTime {

	// 分 → "HH:MM"（例：540 → "09:00"）
	public String minutetotime(int p_minute) {
		return String.format("%02d:%02d", p_minute / 60, p_minute % 60);
	}

	// 分 → "H:MM"（時は前ゼロなし。例：540 → "9:00"、90 → "1:30"）
	public String minutetotime1(int p_minute) {
		return String.format("%d:%02d", p_minute / 60, p_minute % 60);
	}

	// "HH:MM"（または "H:MM"）→ 分（例："09:30" → 570）
	public int timetominute(String p_time) {
		// Text without a colon leaves one part, so wkhm[1] throws ArrayIndexOutOfBoundsException;
		// non-digits throw NumberFormatException.
		String[] wkhm = p_time.trim().split(":", -1);
		return Integer.parseInt(wkhm[0].trim()) * 60 + Integer.parseInt(wkhm[1].trim());
	}
}
