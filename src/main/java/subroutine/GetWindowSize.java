/*
 * Adds fixed frame allowances to a content size, chosen by OS name prefix; for example a "windows"
 * name with 450 by 620 gives 466 by 659, a "mac" name gives 450 by 642, and anything else gives
 * 460 by 657.
 */
package subroutine;

/**
 * ウィンドウサイズの計算：表示内容のサイズにＯＳごとの枠（タイトルバーと縁）の大きさを加える。
 */
public class GetWindowSize {

	// p_osName	：ＯＳ名（小文字）
	// p_width	：内容の幅
	// p_height	：内容の高さ
	// 戻り値		：{幅, 高さ}
	public int[] calcSize(String p_osName, int p_width, int p_height) {
		String wrkos = (p_osName == null) ? "" : p_osName;
		int wrkwidth = 10;
		int wrkheight = 37;
		if (wrkos.startsWith("windows")) {
			wrkwidth = 16;
			wrkheight = 39;
		} else if (wrkos.startsWith("mac")) {
			wrkwidth = 0;
			wrkheight = 22;
		}
		return new int[] { p_width + wrkwidth, p_height + wrkheight };
	}
}
